package net.dorlevik.cabdriver.socket.bean;

/**
 * 终端心跳
 */
public class U0002 extends P905 {
}
