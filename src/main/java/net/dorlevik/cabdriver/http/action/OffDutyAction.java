/*
 * Handles the DriverOffDuty.do reply. On success it clears the location-thread flag and records
 * off duty in both the stored driver row and DriverConst. It also clears the automatic-login flag,
 * closes the socket connection and tells the UI to leave the working screen. An error code or a
 * network failure only shows a toast.
 */
package net.dorlevik.cabdriver.http.action;

import com.google.gson.Gson;

import net.dorlevik.cabdriver.common.Constants;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.dao.bean.DriverInfo;
import net.dorlevik.cabdriver.http.bean.response.OffDuty;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.socket.interaction.SocketManager;

public class OffDutyAction extends HttpAction<OffDuty>{
    @Override
    public void onFail(Exception cause) {
        UiManager.getInstance().showToast("网络异常，下班请求失败！");
        cause.printStackTrace();
    }

    @Override
    public void onSucc(OffDuty offDuty) {
        if (offDuty.getErrCode()==0) {
            UiManager.getInstance().showToast("下班成功！");
            Constants.LOCATIONTHREAD = false;

            // 把下班状态更新到数据库中的
            DriverInfo driverInfo = DbManager.getInstance().getDriverInfo();
            driverInfo.onduty = 0;
            DbManager.getInstance().updateDriverInfo(driverInfo);
            DriverConst.onduty = 0; // 用于判断是否在线

            // 自动登录的标记
            DriverConst.recovery = false;

            // 链接断开
            SocketManager.getInstance().disConnect();
            // 通知移除界面
            UiManager.getInstance().goOffWork();


        } else {
            UiManager.getInstance().showToast(offDuty.getErrMsg());
        }
    }

    @Override
    public OffDuty decode(String json) {
        return new Gson().fromJson(json, OffDuty.class);
    }

    @Override
    public String getUrl() {
        return "DriverOffDuty.do";
    }
}
