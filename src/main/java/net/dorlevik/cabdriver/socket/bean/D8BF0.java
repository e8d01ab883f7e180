package net.dorlevik.cabdriver.socket.bean;

/**
 * 平台业务消息
 */
public class D8BF0 extends P905 {
}
