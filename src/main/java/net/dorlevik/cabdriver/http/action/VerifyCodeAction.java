/*
 * Handles the reply to a verification-code request. Gson parses the JSON; on error code 0 the code
 * is kept in DriverConst.verifyCode and shown in the UI, otherwise the server's message is shown,
 * and a network failure shows a fixed toast.
 */
package net.dorlevik.cabdriver.http.action;

import android.util.Log;

import com.google.gson.Gson;

import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.http.bean.response.VerifyCode;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.service.UiManager;

public class VerifyCodeAction extends HttpAction<VerifyCode> {

	@Override
	public VerifyCode decode(String src) {
		Gson parse = new Gson();
		return parse.fromJson(src, VerifyCode.class);
	}

	@Override
	public void onSucc(VerifyCode resp) {
		if (resp.getErrCode() == 0) {
			// Stored so autoLogin can send it again later together with DriverConst.mobile.
			DriverConst.verifyCode = resp.getVerifyCode();
			UiManager.getInstance().showToast("获取验证码成功");
			Log.i("TAG","当前获取的验证码：***");
			UiManager.getInstance().showVCode(resp.getVerifyCode());
		} else {
			UiManager.getInstance().showToast(resp.getErrMsg());
		}
	}

	@Override
	public String getUrl() {
		return "GetVerifyCode.do";
	}

	@Override
	public void onFail(Exception e) {
		UiManager.getInstance().showToast("网络异常，获取验证码失败！");
		Log.i("TAG","获取验证码请求失败！");
	}

}
