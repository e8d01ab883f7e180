/*
 * Handles the DriverLogin.do reply for both manual login and automatic login at startup, told
 * apart by DriverConst.recovery. On success it copies the account details into DriverConst and
 * stores the mobile and verification code as the local driver row. It then either resumes duty or
 * moves to the home screen. On failure it shows the error and, for automatic login, returns to the
 * login screen.
 */
package net.dorlevik.cabdriver.http.action;

import android.util.Log;

import com.google.gson.Gson;

import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.dao.bean.DriverInfo;
import net.dorlevik.cabdriver.http.bean.response.Login;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.UiManager;

public class LoginAction extends HttpAction<Login> {

	@Override
	public void onFail(Exception cause) {
		cause.printStackTrace();
		if (!DriverConst.recovery) {
			UiManager.getInstance().showToast("网络异常，登录失败！");
		} else {
			UiManager.getInstance().splashAToLoginA();
		}
		DriverConst.recovery = false;
	}

	@Override
	public void onSucc(Login login) {

		if (login.getErrCode() == 0) {  
			
			DriverConst.carNo = login.getCarNo();
			DriverConst.compId = login.getCompId();
			DriverConst.compName = login.getCompName();
			DriverConst.driverLevel = login.getDriverLevel();
			DriverConst.driverName = login.getDriverName();
			DriverConst.isuId = login.getIsuId();
			DriverConst.svrId = login.getSvrId();

			Log.i("carNo", login.getCarNo());
			Log.i("compId", login.getCompId());
			Log.i("isuid", login.getIsuId());
			Log.i("svrId", login.getSvrId());

			UiManager.getInstance().showToast("登录成功");

			Log.i("TAG", "登录成功！");

			// A fresh object has onduty 0, so the stored duty flag is reset even when
			// DriverConst.onduty is 1. DriverConst must already hold mobile and verifyCode before
			// the request.
			DriverInfo driverInfo = new DriverInfo();

			driverInfo.mobile = DriverConst.mobile;
			driverInfo.verifyCode = DriverConst.verifyCode;
			Log.i("TAG", "保存前的司机电话" + driverInfo.mobile);
			Log.i("TAG", "保存后验证码");
			DbManager.getInstance().saveDriverInfo(driverInfo);

			// On this branch recovery stays true, while every other path in this class clears it.
			if (DriverConst.recovery && DriverConst.onduty == 1) {
				try {
					HttpService.getInstance().autoOnDuty();
					Log.i("TAG", "我是自动上班");
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				if (DriverConst.recovery) {
					// 自动登录
					UiManager.getInstance().splashAToHomepageA();
					Log.i("TAG", "我是自动登录");
				} else {
					UiManager.getInstance().loginACTToHomepageACT();
					Log.i("TAG", "我是手动登录");
				}
				DriverConst.recovery = false;
			}
		} else {
			if (!DriverConst.recovery) {
				// 手动登录失败
				UiManager.getInstance().showToast(login.getErrMsg());
			} else {
				UiManager.getInstance().splashAToLoginA();
				UiManager.getInstance().showToast(login.getErrMsg());
			}

			DriverConst.recovery = false;
		}

	}

	@Override
	public Login decode(String json) {

		return new Gson().fromJson(json, Login.class);
	}

	@Override
	public String getUrl() {
		return "DriverLogin.do";
	}

}
