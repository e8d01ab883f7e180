/*
 * Handles the FeeReport.do reply. A zero error code is only logged, a nonzero one is ignored and a
 * network failure shows a toast; billing state is not changed here.
 */
package net.dorlevik.cabdriver.http.action;

import android.util.Log;

import com.google.gson.Gson;

import net.dorlevik.cabdriver.http.bean.response.FeeResult;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.service.UiManager;

public class FeeReportAction extends HttpAction<FeeResult> {

	@Override
	public void onFail(Exception cause) {
		UiManager.getInstance().showToast("网络异常，计费同步失败！");

	}

	@Override
	public void onSucc(FeeResult feeResult) {
		if (feeResult.getErrCode() == 0) {
			Log.i("FEERESULT", "计费同步成功");
		}
	}

	@Override
	public FeeResult decode(String json) {
		return new Gson().fromJson(json, FeeResult.class);
	}

	@Override
	public String getUrl() {
		return "FeeReport.do";
	}

}
