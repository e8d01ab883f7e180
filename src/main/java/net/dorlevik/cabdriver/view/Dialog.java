/*
 * Shows modal dialogs for the driver app: timed text messages, a text message whose button leads
 * to order evaluation, and yes/no confirmations. showTextMsg asks UiManager for the current
 * activity and posts a ShowTextMsg runnable to that activity's handler, and the runnable builds
 * the timed dialog there. The timed dialog closes on its button or when its Timer fires, and each
 * path cancels the Timer. showSureDialog closes on either button, and on confirm it runs one
 * action chosen by its flag: an HTTP call, an order step, deleting driver data, or ending the
 * process.
 */
package net.dorlevik.cabdriver.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.dorlevik.R;
import net.dorlevik.SpeechApp;
import net.dorlevik.cabdriver.activity.GrabOrderSuccessActivity;
import net.dorlevik.cabdriver.activity.HomepageActivity;
import net.dorlevik.cabdriver.common.ActName;
import net.dorlevik.cabdriver.dao.DbManager;
import net.dorlevik.cabdriver.http.interaction.HttpService;
import net.dorlevik.cabdriver.service.OrderManager;
import net.dorlevik.cabdriver.service.UiManager;
import net.dorlevik.cabdriver.utils.CommonTools;

public class Dialog {

	/**
	 * 显示文本信息
	 * @param message 消息文本
	 * @param duration 显示时长
	 */
	public void showTextMsg(String message, int duration) {
		// Only the homepage and the order page are handled; for any other current activity, or
		// none, the message is dropped and no dialog appears.
		ActName name = UiManager.getInstance().getCurActivityName();
		
		if (ActName.HOMEPAGE == name) {// 首页
			HomepageActivity.getInstance().getHandler()
				.post(new ShowTextMsg(HomepageActivity.getInstance(), message, duration));
		} else if (ActName.ORDER == name) {// 订单页
			GrabOrderSuccessActivity.getInstance().getHandler()
				.post(new ShowTextMsg(GrabOrderSuccessActivity.getInstance(), message, duration));
		}
	}
	
	/** 显示文本信息 */
	class ShowTextMsg implements Runnable {
		/**
		 * Holds the arguments from construction until the handler runs the runnable, which passes
		 * them on unchanged.
		 */
		private Context myContext;
		private String myText;
		private int myTime;
		
		public ShowTextMsg(Context cont, String text, int time) {
			myContext = cont;
			myText = text;
			myTime = time;
		}

		@Override
		public void run() {
			showTextDialog(myContext, myText, myTime);
		}
	}
	
	/**
	 * 显示文本对话框
	 * @param context 上下文对象
	 * @param content 对话框内容
	 * @param duration 显示时长
	 */
	private void showTextDialog(Context context, String content, int duration) {
		// Shows the dialog first, then replaces its window content with the custom layout; the
		// same order is used in all three builders here.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();//创建对话框
		alertDialog.setCancelable(false);//通过点击硬件上的返回键，dialog不消失
		alertDialog.setCanceledOnTouchOutside(false);//通过点击dialog区域外部，dialog不消失
		alertDialog.show();//显示dialog
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.text_message_alert);//设置窗口里的内容
		window.setGravity(Gravity.CENTER);//设置窗口的Gravity
		TextView dialogContent = (TextView) window.findViewById(R.id.text_message_content);//设置dialog Content
		dialogContent.setText(content);
		Button cancelButton = (Button) window.findViewById(R.id.text_message_cancel);
		// Each dialog gets its own Timer; both closing paths call cancel() on it, which ends its
		// thread.
		final Timer timer  = new Timer();
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the timer before dismissing, so the scheduled task does not fire after a
				// manual close.
				timer.cancel();
				if (null != alertDialog && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
        /** 定时器 */
        final TimerTask task  = new TimerTask() {
            @Override  
            public void run() {
    			// The button may already have closed the dialog, so dismiss only if it is still
    			// showing.
    			if (null != alertDialog && alertDialog.isShowing()) {
    				alertDialog.dismiss();
    			}
    			timer.cancel();
            }  
        };
        // The duration is in seconds; for example, 3 becomes a 3000 ms delay before the dialog
        // closes itself.
        timer.schedule(task, duration * 1000);
	}
	
	/**
	 * 显示文本对话框
	 * @param ctx 上下文对象
	 * @param txt 对话框内容
	 */
	private void showTextDialog(Context ctx, String txt) {
		// Untimed variant that stays open until its button is pressed; it is reached only when
		// stopping the fee finds nothing to bill.
		final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();//创建对话框
		alertDialog.setCancelable(false);//通过点击硬件上的返回键，dialog不消失
		alertDialog.setCanceledOnTouchOutside(false);//通过点击dialog区域外部，dialog不消失
		alertDialog.show();//显示dialog
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.text_message_alert);//设置窗口里的内容
		window.setGravity(Gravity.CENTER);//设置窗口的Gravity
		TextView dialogContent = (TextView) window.findViewById(R.id.text_message_content);//设置dialog Content
		dialogContent.setText(txt);
		Button cancelButton = (Button)window.findViewById(R.id.text_message_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != alertDialog  &&  alertDialog.isShowing()) {
					alertDialog.dismiss();
					// Runs only while the dialog is still showing, so a second tap cannot finish
					// the order twice.
					OrderManager.getInstance().finishOrder(true);//前往订单评价
				}
			}
		});
	}

	/**
	 * 弹出二次确认对话框
	 * @param message 对话框信息
	 * @param flag 确认标识
	 *			     1：用户上班
	 *				 2：用户下班
	 *				 3：司机取消订单
	 *				 4：顾客到达，停止计价
	 *				 5:	删除司机信息退出程序
	 *				 6：释放唤醒锁并结束进程
	 */
	public void showSureDialog(Context context, String message, final int flag) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.second_sure_dialog);
		Button cancel = (Button) window.findViewById(R.id.second_sure_cancel);
		Button sure = (Button) window.findViewById(R.id.second_sure_sure);
		TextView info = (TextView) window.findViewById(R.id.second_sure_text);
		info.setText(message);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog before running the action, so it is gone even when the action
				// exits or kills the process.
				dialog.dismiss();
				if (flag == 1) {// 用户上班
					// A failing duty call is only printed; the user gets no further feedback
					// because the dialog is already closed.
					try {
						HttpService.getInstance().userOnDuty();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (flag == 2) {// 用户下班
					try {
						HttpService.getInstance().offDuty();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (flag == 3) {// 司机取消订单
					OrderManager.getInstance().driverCancelOrder();
				} else if (flag == 4) {// 停止计价
					// A false result shows the untimed message on the order page instance,
					// whichever context opened this dialog.
					boolean isOK = OrderManager.getInstance().stopFee();
					if (!isOK) {
						showTextDialog(GrabOrderSuccessActivity.getInstance(), "本次计费无计费信息！");
					}
				} else if (flag == 5) {// 删除司机信息退出程序
					// Clears the stored driver record before the app exits.
					DbManager.getInstance().deleteDriverInfo();
					SpeechApp.getInstance().exit();
				} else if (flag == 6) {// 释放唤醒锁并结束进程
					CommonTools.releaseWakeLock();
					// Releases the wake lock and then ends this process; a flag outside 1–6 only
					// closes the dialog.
					Process.killProcess(Process.myPid());
				}
			}
		});
	}
}
