package net.dorlevik.cabdriver.socket.bean;

/**
 * 终端业务消息
 */
public class U0B04 extends P905 {
}
