/*
 * Handles the GetOrderStatus.do reply. It acts only when the request succeeds with a status of 9,
 * which it passes to OrderManager as a payment success.
 */
package net.dorlevik.cabdriver.http.action;

import android.util.Log;

import com.google.gson.Gson;

import net.dorlevik.cabdriver.http.bean.response.OrderResult;
import net.dorlevik.cabdriver.http.interaction.HttpAction;
import net.dorlevik.cabdriver.service.OrderManager;

public class GetOrderStatusAction extends HttpAction<OrderResult>{

	@Override
	public void onFail(Exception cause) {
		// A network failure is only logged; nothing retries here.
		Log.i("orderStatus", "网络连接错误！");
	}

	@Override
	public void onSucc(OrderResult orderResult) {

		if (orderResult.getErrCode() == 0) {
			
			if (orderResult.getOrderStatus().getOrderStatus() == 9) {
				OrderManager.getInstance().paySucc();
			}
		} else {
			Log.e("orderStatus", orderResult.getErrMsg());
		}

	}

	@Override
	public OrderResult decode(String json) {
		return new Gson().fromJson(json, OrderResult.class);

	}

	@Override
	public String getUrl() {
		return "GetOrderStatus.do";
	}

}
