/*
 * Shows the last confirmation step of the renewal flow and submits the policy. onCreate renders
 * the special-terms text from the stored quote, plus a signature line built from the insured
 * person's name and today's date. When the agreement box is ticked, submitInsure merges the stored
 * insurance, insured-person and delivery JSON into one object. It then sends that object as
 * postInsure together with the stored brand and quote JSON. onResponse reads the first element of
 * the returned array. A payable policy goes to payment with the certificateNo captured at submit
 * time, and other known statuses open a status dialog.
 */
package com.velratix.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class OldEnsureInfoActivity extends OldSlidBaseActivity {
	private TextView contentView, signText;

	private CheckBox agreeCheck;
	
	/**
	 * Set by submitInsure before the request and read by onResponse, so the payment call uses the
	 * number from the submitted data.
	 */
	private String certificateNo = "";

	/**
	 * The steps of the renewal flow store their data under keys with this prefix;
	 * EnsureInfoActivity, the new-customer flow's last step, reads them without it.
	 */
	String keyPrefix = "old";

	/**
	 * Maps a policy status code to its display label by testing each code in turn; any code not
	 * listed, 5 included, returns null.
	 */
	private String getStatusText(String statusCode) {

		String statusText = null;

		if ("0".equalsIgnoreCase(statusCode)) {
			statusText = "下发修改";
		}
		if ("1".equalsIgnoreCase(statusCode)) {
			statusText = "暂存";
		}
		if ("2".equalsIgnoreCase(statusCode)) {
			statusText = "待审批";
		}

		if ("3".equalsIgnoreCase(statusCode)) {
			statusText = "审批退回";
		}

		if ("4".equalsIgnoreCase(statusCode)) {
			statusText = "已出单";
		}

		if ("6".equalsIgnoreCase(statusCode)) {
			statusText = "支付完成";
		}

		if ("7".equalsIgnoreCase(statusCode)) {
			statusText = "待实收";
		}

		if ("8".equalsIgnoreCase(statusCode)) {
			statusText = "无效";
		}

		if ("-999".equalsIgnoreCase(statusCode)) {
			statusText = "已删除";
		}

		if ("99".equalsIgnoreCase(statusCode)) {
			statusText = "正在出单";
		}
		return statusText;
	}

	@Override
	public boolean handleResponse(BaseRequest request) {
		// A failed request returns false here without reaching the base handler; a good one is
		// passed on to it.
		if (isRequestOk(request)) {

		} else {
			return false;
		}
		return super.handleResponse(request);
	}

	@Override
	public void onResponse(BaseRequest request) {
		String responseJson = request.getRawResponse();
		request.getMode();
		String methodName = request.getMethodName();
		// Only the postInsure reply is handled; the response is a JSON array whose first element
		// carries the result.
		if ("postInsure".equals(methodName)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(responseJson);
				SafeJsonObject responseJsonObject = new SafeJsonObject(
						jsonArray.optString(0));
				String messageCode = responseJsonObject.optString("statusCode");
				// Any statusCode other than 002 shows the request's own message instead.
				if ("002".equals(messageCode)) {
					String applyPolicyStatus = responseJsonObject
							.optString("applyPolicyStatus");
					String ecInsureId = responseJsonObject
							.optString("ecInsureId");
					String premium = responseJsonObject.optString("premium");
					// Status 5 leads to payment, which needs the vehicle object's licence code
					// along with the id, premium and certificateNo.
					if ("5".equals(applyPolicyStatus)) {
						SafeJsonObject vehicle = responseJsonObject.getJsonObject("vehicle");
						String vehicleLicenceCode = vehicle.optString("vehicleLicenceCode");
						AppDialogs.goToPayDetailed(context,
								ecInsureId, premium,certificateNo,vehicleLicenceCode);
					} else {
						final String statusText = getStatusText(applyPolicyStatus);
						// Codes that getStatusText does not know map to null, so no dialog appears
						// for them.
						if (!TextUtils.isEmpty(statusText)) {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							// The dialog is given the current device date in yyyy-MM-dd form, not
							// a date from the response.
							String format = simpleDateFormat.format(new Date());
							AppDialogs.showOrderStatus(
									context, statusText, ecInsureId, premium,
									format, true);

						}
					}
				} else {
					showAlertOk(request.getMessage());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_next:
				// The submit only goes out when the terms box is ticked; otherwise an alert asks
				// the user to accept the terms.
				if (agreeCheck.isChecked()) {
					submitInsure();
				} else {
					showAlertOk("请选择接受上述条款");
					
				}
				break;
			case R.id.btn_tiaokuan:
				AppDialogs.openInsuranceTerms(context);
				break;
			case R.id.btn_service:
				AppDialogs.callHotline(context);
				break;
			default:
				break;
		}
	}

	private void initViews() {
		setTitleText("投保信息确认");

		contentView = (TextView) findViewById(R.id.tv_content);
		signText = (TextView) findViewById(R.id.tv_toubaoSign);

		agreeCheck = (CheckBox) findViewById(R.id.cb_agree);

	}

	/**
	 * Builds the terms text from the first element of the stored quote
	 * array and the signature line from the insured person's name.
	 */
	private void showTermsAndSignature() throws JSONException {
		// With the prefix these keys become oldrecognizee_info_json and oldgetDetailedQuote; the
		// first is the same key the delivery step reads for its fallback.
		String oldCollected = BizCardPrefs.getPrefs().getString(
				keyPrefix + "recognizee_info_json", "");

		String savedQuoteJson = BizCardPrefs.getPrefs().getString(
				keyPrefix + "getDetailedQuote", "");

		if (!TextUtils.isEmpty(savedQuoteJson)) {

			JSONArray jsonArray1 = new JSONArray(savedQuoteJson);
			SafeJsonObject safeJsonObject = new SafeJsonObject(
					jsonArray1.optString(0));

			String bizAlterableSpecialPromise = safeJsonObject
					.optString("bizAlterableSpecialPromise");
			String forcenAlterableSpecialPromise = safeJsonObject
					.optString("forceAlterableSpecialPromise");

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("<font color=\"#ff0000\" size=\"17\"><b>")
					.append("商业险特别约定").append("</b></font><br>&nbsp;&nbsp;");
			// An empty promise is replaced by the placeholder so each heading is always followed
			// by body text.
			if (TextUtils.isEmpty(bizAlterableSpecialPromise)) {
				bizAlterableSpecialPromise = "无";
			}
			stringBuffer.append(bizAlterableSpecialPromise).append(
					"<br><br>");

			stringBuffer.append("<font color=\"#ff0000\" size=\"17\"><b>")
					.append("交强险特别约定").append("</b></font><br>&nbsp;&nbsp;");
			if (TextUtils.isEmpty(forcenAlterableSpecialPromise)) {
				forcenAlterableSpecialPromise = "无";
			}
			stringBuffer.append(forcenAlterableSpecialPromise).append(
					"<br><br>");
			stringBuffer
					.append("<font color=\"#ff0000\" size=\"17\"><b>")
					.append("投保人声明")
					.append("</b></font><br>&nbsp;&nbsp;")
					.append("保险人已将投保险种对应的保险条款(包括责任免除部分)向本人作了明确说明，本人已充分理解，上述所填写的内容均属事实，同意签订本保险合同。");

			// Html.fromHtml turns the font and break tags into styled text; without a saved quote
			// the content view keeps whatever the layout gave it.
			contentView.setText(Html.fromHtml(stringBuffer.toString()));
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		String date = format.format(new Date());
		// The signature line is only set when insured-person data exists, and the date uses the
		// yyyy年MM月dd日 pattern.
		if (!TextUtils.isEmpty(oldCollected)) {
			SafeJsonObject recognizeeJson = new SafeJsonObject(oldCollected);
			String personnelName = recognizeeJson.optString("personnelName", "");
			signText.setText(" 投保人签字(盖章)：" + personnelName + "  " + date);

		}
	}

	private void submitInsure() {
		try {
			// Nothing is read or sent when checkNetwork returns false.
			if (checkNetwork()) {
				String insuranceInfoJson = BizCardPrefs.getPrefs().getString(
						keyPrefix + "insuranceInfoJson", "");
				SafeJsonObject safeJsonObject = new SafeJsonObject(
						insuranceInfoJson);
				// Each submission sets user and rcode to 2 on the base insurance object before the
				// merge.
				safeJsonObject.put("user", "2");
				safeJsonObject.put("rcode", "2");
				String recognizeeInfoJson = BizCardPrefs.getPrefs().getString(
						keyPrefix + "recognizee_info_json", "");
				String deliveryAddressJson = BizCardPrefs.getPrefs().getString(
						keyPrefix + "deliveryaddress_info_json", "");

				// Insured-person fields are merged first, then delivery fields, into the same
				// object.
				AppUtils.copyJsonFields(recognizeeInfoJson, safeJsonObject);
				AppUtils.copyJsonFields(deliveryAddressJson, safeJsonObject);
				// Read after the merge: the new customer's is only in the insured person's data.
				certificateNo = safeJsonObject.optString("certificateNo");
				// The loading indicator starts only after the JSON is built, so a JSONException
				// above skips both it and the request.
				sendLoadingStart();

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("insuranceInfoJson", safeJsonObject.toString());
				map.put("brandAutoModeJson",
						BizCardPrefs.getPrefs().getString(keyPrefix + "brandAutoModeJson", ""));
				map.put("detailedQuoteJson",
						BizCardPrefs.getPrefs().getString(keyPrefix + "detailedQuoteJson", ""));
				BaseRequest baseRequest = new BaseRequest();
				// The request carries 20000 as its timeout, and onResponse picks the reply out by
				// the method name postInsure.
				baseRequest.sendWithTimeout(handler, "postInsure", map, 20000);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be bound before showTermsAndSignature fills them.
		inflateLayout(R.layout.oldpolicy_ensure, true);
		initViews();
		try {
			showTermsAndSignature();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
