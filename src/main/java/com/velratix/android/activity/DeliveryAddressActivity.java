/*
 * Collects the delivery details for a policy and forwards them to EnsureInfoActivity: receiver
 * name and mobile, invoice title, delivery date, address and postcode. On creation the form is
 * prefilled from preferences. The date row opens a picker bounded by dates from the stored city
 * config. Pressing next validates each field in order and stops at the first failure with a toast;
 * on success it saves the JSON to preferences and passes it in the intent.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.datepicker.WheelDatePicker;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.DateUtils;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.view.NavigationPanel;

import org.json.JSONException;

public class DeliveryAddressActivity extends SlideBaseActivity {
	EditText    invoiceEdit;
	EditText    addressEdit;
	EditText    postcodeEdit;
	EditText    nameEdit;
	EditText    phoneEdit;
	TextView deliveryDateText;
	TextView deliveryWeekText;
	RelativeLayout deliveryDateLayout;

	/**
	 * Prefill order: a saved delivery JSON fills every field. Without one, the insured person's
	 * name fills both name and invoice and their mobile fills the phone. Without that either,
	 * car_owner_name fills name and invoice.
	 */
	private void fillSavedInfo() throws JSONException {
		String strJson = BizCardPrefs.getPrefs().getString("deliveryaddress_info_json", "");
		SafeJsonObject savedJson;
		if (!TextUtils.isEmpty(strJson)) {
			savedJson = new SafeJsonObject(strJson);
			nameEdit.setText(savedJson.optString("receiveName", ""));
			phoneEdit.setText(savedJson.optString("receiveMobile", ""));
			invoiceEdit.setText(savedJson.optString("invoice", ""));
			final String deliveryDate = savedJson.optString("sendDate", "");
			deliveryDateText.setText(deliveryDate);
	        // The weekday label is computed from the saved date, so it matches the date shown.
	        this.deliveryWeekText.setText(DateUtils.getWeekdayName(this.context, deliveryDate));
			addressEdit.setText(savedJson.optString("receiveAddress", ""));
			postcodeEdit.setText(savedJson.optString("receivePostcode", ""));
		} else {
			strJson = BizCardPrefs.getPrefs().getString("recognizee_info_json", "");
			if (!TextUtils.isEmpty(strJson)) {
				final SafeJsonObject insuredJson = new SafeJsonObject(strJson);
				final String personnelName = insuredJson.optString("personnelName", "");
				final String insuredMobilePhone = insuredJson.optString("insuredMobilePhone", "");
				nameEdit.setText(personnelName);
				invoiceEdit.setText(personnelName);
				phoneEdit.setText(insuredMobilePhone);
			}
			else {
				final String owner = BizCardPrefs.getPrefs().getString("car_owner_name", "");
				nameEdit.setText(owner);
				invoiceEdit.setText(owner);
			}
		}
	}

	/**
	 * Each value is put into the JSON only after it passes its check, and the next activity starts
	 * only once all six pass; a failure leaves the screen open with a toast.
	 */
	private void submitDeliveryAddress() throws JSONException {
		final SafeJsonObject deliveryAddressJsonObject = new SafeJsonObject();
		final String name = this.nameEdit.getText().toString().trim();
		final String phone = this.phoneEdit.getText().toString().trim();
		final String invoice = this.invoiceEdit.getText().toString().trim();
		final String deliveryDate = this.deliveryDateText.getText().toString().trim();
		final String address = this.addressEdit.getText().toString().trim();
		final String postcode = this.postcodeEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
		} else if (!name.matches("^[\u4e00-\u9fa5]{1,}$")) {
			showToast("姓名必须为中文，请重新输入");
		} else {
			deliveryAddressJsonObject.put("receiveName", name);
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码");
			} else if (!phone.matches("^[1][3-9][0-9]{9}$")) {
				showToast("手机号码不规范，请重新输入");
			} else {
				deliveryAddressJsonObject.put("receiveMobile", phone);
				if (TextUtils.isEmpty(invoice)) {
					showToast("请输入发票抬头");
				} else {
					deliveryAddressJsonObject.put("invoice", invoice);
					if (TextUtils.isEmpty(deliveryDate)) {
						showToast("请选择送单日期");
					} else {
						deliveryAddressJsonObject.put("sendDate", deliveryDate);
						if (TextUtils.isEmpty(address)) {
							showToast("请输入 送单地址");
						} else if (!address.matches("^[\u4e00-\u9fa5a-zA-Z0-9\\s]{6,}$") || address.matches("^[a-zA-Z]{1,}$")
								|| address.matches("^[0-9]{1,}$")
								|| address.matches("^[\u4e00-\u9fa5]{1,}$")
								|| address.matches("^[a-zA-Z0-9]{1,}$")
								|| address.matches("^[a-zA-Z\u4e00-\u9fa5]{1,}$")) {
							showToast("送单地址地址必须为6位以上，且包含中文和数字！");
						} else {
							deliveryAddressJsonObject.put("receiveAddress", address);
							if (TextUtils.isEmpty(postcode)) {
								showToast("请输入邮编");
							} else if (!postcode.matches("^[0-9]{6}$")) {
								showToast("邮编不规范，请重新输入");
							} else {
								deliveryAddressJsonObject.put("receivePostcode", postcode);
								// Navigation index 6 is set and also stored under mPosition.
								UserLevelStore.applyLevel(7);
								NavigationPanel.selectedIndex = 6;
								BizCardPrefs.getEditor().putInt("mPosition",
														NavigationPanel.selectedIndex);
								final Intent intent = new Intent(context, EnsureInfoActivity.class);
								// The same JSON goes both to preferences, where it drives the next
								// prefill, and into the intent extra.
								BizCardPrefs.getEditor().putString(
										"deliveryaddress_info_json",
										deliveryAddressJsonObject.toString());
								BizCardPrefs.getEditor().commit();
								intent.putExtra(
										"deliveryaddress_info_json",
										deliveryAddressJsonObject.toString());
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	}

	private void initViews() {
		setTitleText("送单地址");
		nameEdit = (EditText) this.findViewById(R.id.et_name);
		phoneEdit = (EditText) this.findViewById(R.id.et_phoneNum);
		invoiceEdit = (EditText) this.findViewById(R.id.et_fapiao);
		deliveryDateLayout = (RelativeLayout) this.findViewById(R.id.rl_songdan);
		deliveryDateText = (TextView) this.findViewById(R.id.tv_songdan_monthAndDay);
		deliveryWeekText = (TextView) this.findViewById(R.id.tv_songdan_monthAndDay_week);
		addressEdit = (EditText) this.findViewById(R.id.et_address);
		postcodeEdit = (EditText) this.findViewById(R.id.et_postcode);

	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_service:
			AppDialogs.callHotline(context);
			break;
		case R.id.btn_next:
			try {
				submitDeliveryAddress();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_songdan:
			try {
				// The range comes from the city config that ClaimQueryActivity stored under
				// getCityConfig. The picker opens only when both start and end dates are present,
				// and the non-working days are handed to the adapter with them.
				final String getCityConfig = BizCardPrefs.getPrefs().getString("getCityConfig", "");
				final SafeJsonObject jsonObject = new SafeJsonObject(getCityConfig);
				final String startDay = jsonObject.optString("distributionStartDate");
				final String endDay	  = jsonObject.optString("distributionEndDate");
				final String nonDay	  = jsonObject.optString("distributionNonWorkingDays");
				if(!TextUtils.isEmpty(startDay) && !TextUtils.isEmpty(endDay)){
				    // The adapter receives the weekday view, while the dialog receives
				    // deliveryDateText, so a picked date can update both labels.
				    WheelDatePicker adapter = new WheelDatePicker(this.deliveryWeekText);
				    adapter.setDateRange(startDay,endDay,nonDay);
				    new WheelPickerDialog(context, PickerType.YEAR_MONTH_DAY_TIME, deliveryDateText,adapter)
				    	.setTitle("选择送单日期");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		default:
			break;
		}
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be looked up before fillSavedInfo writes into them.
		loadLayout(R.layout.policy_address, true);
		initViews();
		try {
			fillSavedInfo();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
