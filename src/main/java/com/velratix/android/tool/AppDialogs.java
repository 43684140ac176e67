/*
 * Static entry points that put up the app's confirmation and menu dialogs and send the user
 * onward. Each method builds a MessageDialog or MenuDialog and hands it one of this package's
 * listener classes, which hold the context and order data and do the navigation when a button or
 * item is chosen. The payment helpers all funnel into goToPayDetailedWithBack, filling in empty
 * strings and a canGoBack default where the caller gives none. Many paths cast the context to
 * Activity inside the listeners, so callers should pass an activity, not the application context.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.velratix.android.R;
import com.velratix.android.activity.JsActivity;
import com.velratix.android.activity.MyTianPinActivity;
import com.velratix.android.activity.PayActivity;
import com.velratix.android.view.MenuDialog;
import com.velratix.android.view.MessageDialog;

public class AppDialogs {
	
    public AppDialogs(){}

	/**
	 * Shows msg with a positive button that only closes the dialog; the negative listener is null.
	 */
	public static void showMessage(Context context, String msg, String s1) {
		new MessageDialog(context, msg,
				new DialogDismissListener() , null);
	}
	
	/**
	 * The numbers come from the hotline_dlgselect resource array; CallHotlineListener dials only
	 * when the menu reports index 0.
	 */
	public static void callHotline(final Context con) {
		String hotlineList[] = con.getResources().getStringArray(
				R.array.hotline_dlgselect);
		MenuDialog.showMenuDialog(con, "拨打热线", hotlineList, null,
				new CallHotlineListener(hotlineList, con));
	}

	
		
		/**
		 * Certificate number and licence code go through as empty strings, and the user cannot go
		 * back from the pay page.
		 */
		public static void goToPay(final Context con, String ecInsureId,
		 		String premium) {
		 	goToPayDetailedWithBack(con, ecInsureId, premium, "", "", false);
			}
		
		/**
	     * 跳转支付（不可返回）
	     * @param con
	     * @param ecInsureId
	     * @param premium
	     */
		public static void goToPayDetailed(final Context con, String ecInsureId,
				String premium, String certificateNo, String vehicleLicenceCode) {
			goToPayDetailedWithBack(con, ecInsureId, premium, certificateNo,
					vehicleLicenceCode, false);
		}
		

		/**
		 * When called from MyTianPinActivity the pay page is opened directly,
		 * otherwise the user is asked to confirm first.
		 * 
		 * @param con
		 * @param ecInsureId
		 * @param premium
		 * @param certificateNo
		 * @param vehicleLicenceCode
		 * @param canGoBack
		 */
		public static void goToPayDetailedWithBack(final Context con,
				String ecInsureId, String premium, String certificateNo,
				String vehicleLicenceCode, boolean canGoBack) {
			// The direct path and PayConfirmListener put the same five extras and request code
			// 105, so PayActivity gets identical input either way.
			if (con instanceof MyTianPinActivity) {
				Intent intent = new Intent(con, PayActivity.class);
				intent.putExtra("canGoBack", canGoBack);
				intent.putExtra("ecInsureId", ecInsureId);
				intent.putExtra("premium", premium);
				intent.putExtra("certificateNo", certificateNo);
				intent.putExtra("vehicleLicenceCode", vehicleLicenceCode);
				((Activity) con).startActivityForResult(intent, 105);
			} else {
				// Confirm opens PayActivity; cancel opens MyTianPinActivity with the certificate
				// and licence data instead.
				new MessageDialog(con, "订单状态为待支付，确认支付？",
						new PayConfirmListener(con, canGoBack, ecInsureId,
								premium, certificateNo, vehicleLicenceCode),
						new PayCancelListener(con, certificateNo,
								vehicleLicenceCode, canGoBack));
			}
		}
		
		  /**
		   * Same as goToPay, but the caller chooses canGoBack.
		   */
		  public static void goToPayWithBack(final Context context, String ecInsureId,
			      String premium, boolean canGoBack) {
		    goToPayDetailedWithBack(context, ecInsureId, premium, "", "", canGoBack);
		  }
		  
		  /**
		   * Same menu as callHotline, but with a caller-supplied array instead of the resource
		   * array.
		   */
		  public static void callHotlineList(final Context con, final String[] hotlineList) {
			    MenuDialog.showMenuDialog(con, "拨打热线", hotlineList, null, new CallHotlineArrayListener(hotlineList, con));
			  }
		  
		  public static void confirmReturnHome(final Context con) {
		    new MessageDialog(con, "确定返回到主页？", new ReturnHomeListener(con), new DismissListener());

		  }
		  

		  /**
		   * Confirm opens OrderDetailActivity for this order; there is no cancel listener.
		   */
		  public static void showOrderStatus(Context con, final String status,
			      final String ecInsureId, final String premium, final String applyTime,
			      boolean canNotGoBack) {
			    StringBuffer prompt = new StringBuffer();
			    prompt.append("订单状态为&nbsp;")
			        .append("<font color=\"#ff0000\" size=\"17\">")
			        .append("<b>").append(status).append("</b>").append("</font>")
			        .append("&nbsp;<br>").append("可以在“我的嘉禾”中查询此订单,")
			        .append("点击确定查看此订单详情。");

			        // Touching outside does not close the dialog, so the user has to press the
			        // button.
			        new MessageDialog(con,
			            Html.fromHtml(prompt.toString()),
			            new OrderDetailListener(con, ecInsureId, premium, applyTime,
			                canNotGoBack), null).setTouchOutsideCancelable(false);

			  }

		  /**
		   * ExitAppListener shuts the app down only for menu index 0.
		   */
		  public static void confirmExit(Context con) {
		    MenuDialog.showMenuDialog(con, "确认退出", null, "退出",
		        new ExitAppListener(con));
		  }
		  
		  /**
		   * Yes opens the system location settings with request code 101; no only closes the
		   * prompt.
		   */
		  public static void promptLocationService(Context con) {
		    new MessageDialog(con, "是否开启定位服务？", new OpenLocationSettingsListener(con),
		        new CancelLocationListener());
		  }
		  
		  public static void openInsuranceTerms(Context con) {
		    // The cast throws ClassCastException if con is not an Activity.
		    final Activity ownerActivity = (Activity) con;
		    Intent intent = new Intent(ownerActivity, JsActivity.class);
		    intent.putExtra("url", "file:///android_asset/regintelligence.htm");
		    // Passes the caller's simple class name so JsActivity can tell where it was opened
		    // from.
		    intent.putExtra("activity_from", ownerActivity.getClass()
		        .getSimpleName());
		    intent.putExtra("title", "嘉禾车险保险条款");
		    ownerActivity.startActivity(intent);

		  }

}
