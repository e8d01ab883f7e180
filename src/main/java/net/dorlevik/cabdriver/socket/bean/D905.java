package net.dorlevik.cabdriver.socket.bean;

/**
 * 没有专门解码器的平台消息
 */
public class D905 extends P905 {
}
