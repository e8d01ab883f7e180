package net.dorlevik.cabdriver.enums;

/**
 * Driver-side order states; OnCarInfoAction sets RUNNING once boarding succeeds.
 */
public enum OrderStatus {
    IDLE,			// 无状态
    QUERYCOMPETE,	// 查询抢单
    COMPETING,		// 抢单中
    APPOINTING,		// 预约单等待
    ORDERED,		// 已预约
    RUNNING,		// 在途中
    PAYING,			// 等待支付
    FINASH;			// 结束
}
