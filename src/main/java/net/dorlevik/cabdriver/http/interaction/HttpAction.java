/*
 * Bridges the xUtils RequestCallBack to typed handlers. onSuccess decodes the body and passes it
 * to onSucc, and any exception from decode or onSucc goes to onFail, as do transport failures from
 * onFailure.
 */
package net.dorlevik.cabdriver.http.interaction;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class HttpAction<T> extends RequestCallBack<String> {
	public abstract T decode(String src);

	public abstract void onSucc(T resp);

	public abstract void onFail(Exception e);

	/**
	 * Relative path that HttpService.sendRequest appends to Constants.SERVICE_URL.
	 */
	public abstract String getUrl();

	@Override
	public final void onFailure(HttpException cause, String content) {
		onFail(cause);
	}

	@Override
	public final void onSuccess(ResponseInfo<String> resp) {
		try {
			T object = decode(resp.result);
			onSucc(object);
		} catch (Exception e) {
			onFail(e);
		}
	}
}
