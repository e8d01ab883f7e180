/*
 * Handles the ExecuteOrder.do reply when a passenger boards. On success it turns the idle lamp
 * off, sends a U0200 message, saves the boarding position and builds a position snapshot for
 * OrderManager. It then starts the taxi meter with the server's fee strategy and marks the order
 * RUNNING. On failure it speaks a prompt to cancel the order and also shows it on screen.
 */
package net.dorlevik.cabdriver.http.action;

import com.google.gson.Gson;

import java.util.Date;

import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.enums.OrderStatus;
import net.dorlevik.cabdriver.http.bean.response.OnCarInfo;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.FeeThread;
import net.dorlevik.cabdriver.service.LocationService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.StatusManager;
import net.dorlevik.cabdriver.service.TaxiMeter;
import net.dorlevik.cabdriver.service.TaxiMeterService;
import net.dorlevik.cabdriver.service.TtsManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.bean.U0200Pos;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;
import net.dorlevik.cabdriver.vo.LocationData;

public class OnCarInfoAction extends HttpAction<OnCarInfo> {
    @Override
    public void onFail(Exception cause) {
        UiManager.getInstance().showToast("网络异常，上车请求失败");
    }

    @Override
    public void onSucc(OnCarInfo onCarInfo) {
        if (onCarInfo.getErrCode() == 0) {
            StatusManager.getInstance().setIdleLampOn(false);
            //发送U0200消息
            SocketManager.getInstance().sendU0200();

            //获取GPS位置数据信息
            LocationData locationData = LocationService.getInstance().getGpslocationdata();
            //上车位置保存
            // 上车点的位置保存
            DbManager.getInstance().saveOnCarLocation();
            // Status bits: state0 is 1 when a GPS fix exists and state4 is 1 while the order is
            // still ORDERED. state8 is set to 1. state9 is 0 while the idle lamp reads on and 1
            // otherwise, and the lamp was set off at the top of this branch.
            U0200Pos emptyForHave = new U0200Pos();
            emptyForHave.setState0(LocationService.getInstance().isLocated() ? 1 : 0);
            emptyForHave.setState4(OrderManager.getInstance().getStatus() == OrderStatus.ORDERED ? 1 : 0);
            emptyForHave.setState8(1);
            emptyForHave.setState9(StatusManager.getInstance().getIdleLampOn() ? 0 : 1);
            emptyForHave.setLatitude(locationData.getLatitude());
            emptyForHave.setLongitude(locationData.getLongitude());
            emptyForHave.setSpeed(locationData.getSpeed());
            // The heading is truncated toward zero, so 359.7 becomes 359; the time is built from
            // the GPS milliseconds.
            emptyForHave.setDirection(new Float(locationData.getHead()).intValue());
            emptyForHave.setTime(new Date(locationData.getGpstime()));

            OrderManager.getInstance().setEmptyForHave(emptyForHave);

            //开始计费，实际计费开始时上报计费并启动计费线程
            TaxiMeterService.getInstance().startBilling(onCarInfo.getFeeStrategy(), new TaxiMeter.TaxiMeterListener() {
                @Override
                public void onRealBilling() {
                    try {
                        HttpService.getInstance().feeReportStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new FeeThread().start();
                }
            });
            UiManager.getInstance().getOnSure();
            // RUNNING is set last, so the state4 bit computed above still read the earlier order
            // status.
            OrderManager.getInstance().setStatus(OrderStatus.RUNNING);
        } else {
            TtsManager.getInstance().speak("无法开始计费，请取消订单！");
            UiManager.getInstance().showTextMsg("无法开始计费，请取消订单！", 30);
        }


    }

    @Override
    public OnCarInfo decode(String json) {
        return new Gson().fromJson(json, OnCarInfo.class);
    }

    @Override
    public String getUrl() {
        return "ExecuteOrder.do";
    }
}
