/*
 * Handles the CheckVersion.do reply. It compares the installed version code with the server's
 * minimum and current versions, then forces an upgrade, offers one, or lets the splash screen go
 * on loading.
 */
package net.dorlevik.cabdriver.http.action;

import com.google.gson.Gson;

import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.http.bean.response.CheckVersionResponse;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.utils.FunUtils;

public class CheckVersionAction extends HttpAction<CheckVersionResponse> {


	@Override
	public void onFail(Exception cause) {

		UiManager.getInstance().showToast("网络异常，获取版本号失败！");
		UiManager.getInstance().SplashALoading();

	}

	@Override
	public void onSucc(CheckVersionResponse checkVersion) {
		// A nonzero error code skips the checks and goes on loading. Example with installed code
		// 5: a minimum of 6 forces an upgrade. A minimum of 4 with a current version of 6 offers
		// one. A minimum of 4 with a current version of 5 goes on loading.
		if (checkVersion.getErrCode() == 0) {
			int version = FunUtils.getVersionCode(SpeechApp.getInstance());
			if (checkVersion.getMinVersion() > version) {
				UiManager.getInstance().forcedUpgrade(checkVersion.getUrl());
				return;
			} else if (checkVersion.getCurVersion() > version) {
				UiManager.getInstance().needUpgrade(checkVersion.getUrl());
				return;
			}
		}
		UiManager.getInstance().SplashALoading();
	}

	@Override
	public CheckVersionResponse decode(String json) {
		return new Gson().fromJson(json, CheckVersionResponse.class);
	}

	@Override
	public String getUrl() {
		return "CheckVersion.do";
	}

}
