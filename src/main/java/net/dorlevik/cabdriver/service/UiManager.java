/*
 * Routes events from other code, including the socket message actions, to the app's screens. Most
 * public methods wrap a call to a SplashActivity, LoginActivity, HomepageActivity or
 * GrabOrderSuccessActivity method in a Runnable and post it to that activity's handler. The screen
 * method then runs later on the handler's thread rather than on the caller's. The inner Runnable
 * classes hold the arguments until they run. The single instance keeps the current page name set
 * through setCurActivityName, which the network, location, go-off-work and finish-back calls read
 * to pick a target or to do nothing; toasts, text dialogs and one shared progress dialog are shown
 * directly.
 */
package net.dorlevik.cabdriver.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.activity.GrabOrderSuccessActivity;
import net.dorlevik.cabdriver.activity.HomepageActivity;
import net.dorlevik.cabdriver.activity.LoginActivity;
import net.dorlevik.cabdriver.activity.SplashActivity;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.socket.bean.D8B01;
import net.dorlevik.cabdriver.view.Dialog;
import net.dorlevik.cabdriver.vo.FeeInfo;

public class UiManager {

	/**
	 * Holds the download address from forcedUpgrade until the splash handler runs it, then hands
	 * it to SplashActivity.forcedUpgrade.
	 */
	class ForcedUpgrade implements Runnable {
		private String url;

		public ForcedUpgrade(String url) {
			this.url = url;
		}

		public void run() {
			SplashActivity.getInstance().forcedUpgrade(url);
		}
	}

	/**
	 * The activity's getInstance is called once when posting and again inside run, so the update
	 * goes to whichever instance is current when the Runnable executes.
	 */
	class GrabOrderSuccess implements Runnable {
		private D8B01 d8b01;

		public GrabOrderSuccess(D8B01 d8b01) {
			this.d8b01 = d8b01;
		}

		public void run() {
			HomepageActivity.getInstance().grabOrderSuccess(d8b01);
		}
	}

	class NeedUpgrade implements Runnable {
		private String url;

		public NeedUpgrade(String url) {
			this.url = url;
		}

		public void run() {
			SplashActivity.getInstance().needUpgrade(url);
		}
	}

	class OrderTip implements Runnable {
		private String address;

		public OrderTip(String address) {
			this.address = address;
		}

		public void run() {
			HomepageActivity.getInstance().orderTip(address);
		}
	}

	class ShowVerificationCode implements Runnable {
		private String code;

		public ShowVerificationCode(String code) {
			this.code = code;
		}

		public void run() {
			LoginActivity.getInstance().setCode(code);
		}
	}

	/**
	 * Carries the work flag for splashAToHomepageA(boolean); the no-argument overload posts its
	 * own anonymous Runnable that always passes false.
	 */
	class SplashAToHomepageA implements Runnable {
		boolean isWork;

		public SplashAToHomepageA(boolean work) {
			isWork = work;
		}

		public void run() {
			SplashActivity.getInstance().splashAToHomepageA(isWork);
		}
	}

	/**
	 * Carries both the grab result and the fee info so HomepageActivity receives them together;
	 * ToGrabOrderSuccessAPaying differs only in which HomepageActivity method it calls.
	 */
	class ToGrabOrderSuccessAGeton implements Runnable {
		private D8B01 d8b01;
		private FeeInfo feeInfo;

		public ToGrabOrderSuccessAGeton(D8B01 d8b01, FeeInfo feeInfo) {
			this.d8b01 = d8b01;
			this.feeInfo = feeInfo;
		}

		public void run() {
			HomepageActivity.getInstance().toGrabOrderSuccessAGeton(d8b01,
					feeInfo);
		}
	}

	class ToGrabOrderSuccessAPaying implements Runnable {
		private D8B01 d8b01;
		private FeeInfo feeInfo;

		public ToGrabOrderSuccessAPaying(D8B01 d8b01, FeeInfo feeInfo) {
			this.d8b01 = d8b01;
			this.feeInfo = feeInfo;
		}

		public void run() {
			HomepageActivity.getInstance().toGrabOrderSuccessAPaying(d8b01,
					feeInfo);
		}
	}

	class UpdateFees implements Runnable {
		private FeeInfo feeInfo;

		public UpdateFees(FeeInfo feeInfo) {
			this.feeInfo = feeInfo;
		}

		public void run() {
			GrabOrderSuccessActivity.getInstance().updateFees(feeInfo);
		}
	}

	// 根据当前页面更新位置定位状态页面上显示
	class UpdateLocation implements Runnable {
		private boolean isLocationAvailable;

		public UpdateLocation(boolean isLocationAvailable) {
			this.isLocationAvailable = isLocationAvailable;
		}

		/**
		 * Reads curActivityName again when it runs, not when posted. If the page changed in
		 * between, the update goes to the activity that is now current, and if the page is neither
		 * HOMEPAGE nor ORDER, or is still null, nothing is updated.
		 */
		public void run() {
			if (ActName.HOMEPAGE == curActivityName) {
				HomepageActivity.getInstance().updateLocation(isLocationAvailable);
			} else if (ActName.ORDER == curActivityName) {
				GrabOrderSuccessActivity.getInstance().updateLocation(isLocationAvailable);
			}
		}
	}

	// 根据当前页面更新网络连接状态页面上显示
	class UpdateNetwork implements Runnable {
		private boolean isNetworkAvailable;

		public UpdateNetwork(boolean isNetworkAvailable) {
			this.isNetworkAvailable = isNetworkAvailable;
		}

		/**
		 * Same run-time page check as UpdateLocation, so a page switch between post and run
		 * changes the target.
		 */
		public void run() {
			if (ActName.HOMEPAGE == curActivityName) {
				HomepageActivity.getInstance().updateNetwork(isNetworkAvailable);
			} else if (ActName.ORDER == curActivityName) {
				GrabOrderSuccessActivity.getInstance().updateNetwork(isNetworkAvailable);
			}
		}
	}

	/* 单例 */
	private static UiManager instance = null;
	/* 当前活动页面名称 */
	private ActName curActivityName;
	/* 用于加载对话框 */
	private static ProgressDialog progressDialog;

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private UiManager() {
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards, so every caller
	 * shares one curActivityName.
	 */
	public static UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}

		return instance;
	}

	/**
	 * Uses the application object from SpeechApp as the context, so a toast can be shown without
	 * any activity reference.
	 */
	public void showToast(String text) {
		Toast.makeText(SpeechApp.getInstance(), text, Toast.LENGTH_SHORT)
				.show();
	}

	public void showLongToast(String text) {
		Toast.makeText(SpeechApp.getInstance(), text, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * SplashActivity.getInstance() must already return an activity with a handler at call time,
	 * because the post goes through it.
	 */
	public void forcedUpgrade(String url) {
		SplashActivity.getInstance().getHandler()
				.post(new ForcedUpgrade(url));
	}

	public void needUpgrade(String url) {
		SplashActivity.getInstance().getHandler()
				.post(new NeedUpgrade(url));
	}

	public void SplashALoading() {
		SplashActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				SplashActivity.getInstance().init();
			}
		});
	}

	public void splashAToLoginA() {
		SplashActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				SplashActivity.getInstance().splashAToLoginA();
			}
		});
	}

	/**
	 * Behaves like splashAToHomepageA(false).
	 */
	public void splashAToHomepageA() {
		SplashActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				SplashActivity.getInstance().splashAToHomepageA(false);
			}
		});
	}

	public void splashAToHomepageA(boolean work) {
		SplashActivity.getInstance().getHandler()
				.post(new SplashAToHomepageA(work));
	}

	public void showVCode(String code) {
		LoginActivity.getInstance().getHandler()
				.post(new ShowVerificationCode(code));
	}

	public void loginACTToHomepageACT() {
		LoginActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				LoginActivity.getInstance().loginAToHomepageA();
			}
		});
	}

	public void goToWork() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				HomepageActivity.getInstance().goToWork();
			}
		});
	}

	public void goOffWork() {
		// Posts only while the home page is current; otherwise the request is dropped, not queued
		// for later.
		if (ActName.HOMEPAGE == curActivityName) {
			HomepageActivity.getInstance().getHandler().post(new Runnable() {
				public void run() {
					HomepageActivity.getInstance().goOffWork();
				}
			});
		}
	}

	public void orderTip(String address) {
		HomepageActivity.getInstance().getHandler()
				.post(new OrderTip(address));
	}

	public void grabingOrder() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				HomepageActivity.getInstance().grabingOrder();
			}
		});
	}

	public void grabOrderSuccess(D8B01 d8b01) {
		HomepageActivity.getInstance().getHandler()
				.post(new GrabOrderSuccess(d8b01));
	}

	public void toGrabOrderSuccessAPaying(D8B01 d8b01, FeeInfo feeInfo) {
		HomepageActivity.getInstance().getHandler()
				.post(new ToGrabOrderSuccessAPaying(d8b01, feeInfo));
	}

	public void toGrabOrderSuccessAGeton(D8B01 d8b01, FeeInfo feeInfo) {
		HomepageActivity.getInstance().getHandler()
				.post(new ToGrabOrderSuccessAGeton(d8b01, feeInfo));
	}

	/**
	 * Named as a recovery, but the call it makes is HomepageActivity.orderAfterGUIChange.
	 */
	public void grabOrderRecovery() {
		HomepageActivity.getInstance().getHandler().post(new Runnable() {
			public void run() {
				HomepageActivity.getInstance().orderAfterGUIChange();
			}
		});
	}

	public void getOnSure() {
		GrabOrderSuccessActivity.getInstance().getHandler()
				.post(new Runnable() {
					public void run() {
						GrabOrderSuccessActivity.getInstance().getOnSure();
					}
				});
	}

	public void updateFees(FeeInfo feeInfo) {
		GrabOrderSuccessActivity.getInstance().getHandler()
				.post(new UpdateFees(feeInfo));
	}

	public void getOffSure() {
		GrabOrderSuccessActivity.getInstance().getHandler()
				.post(new Runnable() {
					public void run() {
						GrabOrderSuccessActivity.getInstance().getOffSure();
					}
				});
	}

	public void paySuccess() {
		GrabOrderSuccessActivity.getInstance().getHandler()
				.post(new Runnable() {
					public void run() {
						GrabOrderSuccessActivity.getInstance().paySuccess();
					}
				});
	}

	public void finishBack() {
		// Runs only while the order page is current; on any other page, or before a page is set,
		// nothing happens.
		if (ActName.ORDER == curActivityName) {
			GrabOrderSuccessActivity.getInstance().getHandler()
					.post(new Runnable() {
						public void run() {
							GrabOrderSuccessActivity.getInstance().finishBack();
						}
					});
		}
	}

	// 根据当前页面更新网络连接状态页面上显示
	public void updateNetwork(boolean isNetworkAvailable) {
		// Chooses the handler of the current page; with another page or a null name the update is
		// dropped. Both branches post the same UpdateNetwork, which checks the page again when it
		// runs.
		if (ActName.HOMEPAGE == curActivityName) {
			HomepageActivity.getInstance().getHandler()
					.post(new UpdateNetwork(isNetworkAvailable));
		} else if (ActName.ORDER == curActivityName) {
			GrabOrderSuccessActivity.getInstance().getHandler()
					.post(new UpdateNetwork(isNetworkAvailable));
		}
	}

	// 根据当前页面更新位置定位状态页面上显示
	public void updateLocation(boolean isLocationAvailable) {
		if (ActName.HOMEPAGE == curActivityName) {
			HomepageActivity.getInstance().getHandler()
					.post(new UpdateLocation(isLocationAvailable));
		} else if (ActName.ORDER == curActivityName) {
			GrabOrderSuccessActivity.getInstance().getHandler()
					.post(new UpdateLocation(isLocationAvailable));
		}
	}

	public void showBusiness() {
	}

	public void showUndoBusiness() {
	}

	/**
	 * Builds a new Dialog for each message and passes the time through unchanged; D8300Action
	 * supplies Constants.CLOSE_D8300_AFTER here.
	 */
	public void showTextMsg(String message, final int time) {
		new Dialog().showTextMsg(message, time);
	}

	public ActName getCurActivityName() {
		return curActivityName;
	}

	/**
	 * Nothing else in this class assigns curActivityName, so the page-dependent methods rely on
	 * callers of this setter to keep it current.
	 */
	public void setCurActivityName(ActName curActivityName) {
		this.curActivityName = curActivityName;
	}

	/**
	 * Static, so one dialog reference is shared app-wide. Any previous spinner is cancelled before
	 * the new one replaces it, and a touch outside the dialog does not close it.
	 */
	public static void showProgress(Context context, String message) {
		cancelProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing before the first showProgress. The reference is kept after cancel, so later
	 * calls cancel that same dialog again.
	 */
	public static void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
}
