/*
 * Runs the compulsory-insurance (交强险) quote page. It restores the saved checkbox state and the
 * last quote from BizCardPrefs and shows the amounts, and when the box is toggled it either posts
 * to premiumHandler, sends a new getDetailedQuote request or shows the cached quote again. For
 * some city codes it first opens a popup that collects vehicle-and-vessel tax details. Each
 * getDetailedQuote reply is saved with the parameters that produced it, so the next request and
 * the next visit start from that state. The listener, popup and response handlers share
 * needsQuote, businessSelected and the cached quote, and views must be bound before preferences
 * are applied.
 */
package com.velratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.datepicker.YearOnlyPicker;
import com.velratix.android.datepicker.WheelDatePicker2;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.WheelPickerDialog;
import com.velratix.android.tool.PickerType;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.AmountWheelController;
import com.velratix.android.view.NavigationPanel;

/**
 * 交强险报价页
 */
public class NewInsurPremiumCountActivity extends SlideBaseActivity {
	/**
	 * Starts true and is cleared only at the end of loadPreferences, after the saved state has
	 * been applied to the views.
	 */
	private boolean initializing = true;
	/**
	 * Parsed from the saved "getCityConfig" string; it stays an empty object if parsing fails, so
	 * every opt lookup then returns its default.
	 */
	private SafeJsonObject cityConfigJson = new SafeJsonObject();
	/**
	 * Last getDetailedQuote reply, loaded from prefs and replaced on each reply; shown again when
	 * the box is unchecked without a new request.
	 */
	private String detailedQuoteJson = "";
	/**
	 * For user level above 4 this is taken from "mDetailedQuoteJsonCacheStr" instead; onResponse
	 * writes it back under that key unchanged.
	 */
	private String detailedQuoteCacheStr = "";
	// 单价
	String premiumText="";
	// 是否选择了交强险（true表示选择了）
	public boolean jiaoQiangChecked = false;
	// 交强险及车船税
	private TextView moneyJiaoQiangText, moneyCarBoatTaxText,businessMoneyText;
	// 明细
	private TextView jiaoQiangFeeText, carBoatMoneyText, stampTaxText;
	
	// 印花税
	private LinearLayout stampTaxLayout;
	private TextView originalPriceText;
	private TextView marketPriceText;
	
	private LinearLayout wheelViewRoot;//跳动数字布局
	AmountWheelController wheelView;
	/**
	 * Read once from "business_select". It decides whether the stored detailedQuoteJson is sent
	 * and whether unchecking the box sends a new request.
	 */
	private boolean businessSelected;
	
	/**
	 * 补充信息弹出窗口相关
	 */
	// 弹窗视图布局
	public View popupView;
	/**
	 * Static, so every instance of this page shares it; it is written each time initPopupWindow
	 * builds a new popup.
	 */
	public static int screenWidth = 0;
	// 弹窗的宽度
	private int popupWidth;
	public static int screenHeight = 0;
	// 弹窗
	public PopupWindow popupWindow;
	// 购车发票日期布局
	LinearLayout billLayout;
	TableRow carTypeRow, lastYearTaxNoRow, nameRow, energyRow,taxOfficeRow,zuoluoquyuRow;
	TextView carTypeText,  billDateText, billWeekText, energyText,taxOfficeText,boroughText;
	EditText lastYearTaxNoInput, nameInput;

	/**
	 * Receives message what=1 when the box becomes checked (see onJiaoQiangToggled).
	 */
	Handler premiumHandler = new PremiumHandler(this);

	CheckBox jiaoQiangCheckBox;// 交强险复选框
	
	/**
	 * 获取弹窗中的组件视图
	 * 
	 */
	private void bindViews(View parent) {
		// All lookups run against the inflated popup view, not the activity layout, so these
		// fields are null until initPopupWindow has run.
		carTypeRow = (TableRow) parent.findViewById(R.id.tr_cartype);
		lastYearTaxNoRow = (TableRow) parent.findViewById(R.id.tr_lastyearTaxNo);
		nameRow = (TableRow) parent.findViewById(R.id.tr_name);
		energyRow = (TableRow) parent.findViewById(R.id.tr_energy);
		billLayout = (LinearLayout) parent.findViewById(R.id.ll_bill);
		taxOfficeRow=(TableRow) parent.findViewById(R.id.tr_shuiwujiguan);
		zuoluoquyuRow=(TableRow) parent.findViewById(R.id.tr_zuoluoquyu);
		
		carTypeText = (TextView) parent.findViewById(R.id.tv_cartype);
		lastYearTaxNoInput = (EditText) parent.findViewById(R.id.et_lastyearTaxNo);
		nameInput = (EditText) parent.findViewById(R.id.et_name);
		energyText = (TextView) parent.findViewById(R.id.tv_energy);
		billDateText = (TextView) parent.findViewById(R.id.tv_bill_monthAndDay);
		billWeekText = (TextView) parent.findViewById(R.id.tv_bill_monthAndDay_week);
		 taxOfficeText=(TextView) parent.findViewById(R.id.tv_shuiwujiguan);
		boroughText=(TextView) parent.findViewById(R.id.tv_zuoluoquyu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before loadPreferences, because loadPreferences sets the state and
		// listener of jiaoQiangCheckBox and writes into the price views.
		super.onCreate(savedInstanceState);
		loadLayout(R.layout.newinsur_premiumcount, true);
		initViews();
		loadPreferences();
	}

	
	/**
	 * Builds and sends a getDetailedQuote request. tpf selects the flag "1"/"0" and the request
	 * mode 101/102, which onResponse uses to drop replies that no longer match the box.
	 * carBoatTaxJson is handed with the saved base JSON to AppUtils.copyJsonFields. Nothing is
	 * sent when checkNetwork fails, and a JSONException from the saved JSON also ends the call
	 * without sending.
	 */
	void requestDetailedQuote(boolean tpf, String carBoatTaxJson) {
		try {
			if (checkNetwork()) {
				String insuranceInfoJson = BizCardPrefs
						.getPrefs().getString("insuranceInfoJson",
								"");
				// Starts from the insuranceInfoJson saved by the previous reply, which already
				// holds the tpf/type/user fields added here; the puts below overwrite them.
				SafeJsonObject json = new SafeJsonObject(insuranceInfoJson);
				AppUtils.copyJsonFields(carBoatTaxJson, json);
				BaseRequest request = new BaseRequest();
				if (tpf) {
					json.put("tpf", "1");
					request.setMode(101);
				} else {
					json.put("tpf", "0");
					request.setMode(102);
				}
				String delQuoteJson = "";
				// With commercial insurance the stored detailedQuoteJson goes along. Without it
				// the request is marked type "3" and sends an empty detailedQuoteJson.
				if (businessSelected) {
					delQuoteJson = BizCardPrefs
							.getPrefs().getString("detailedQuoteJson",
									"");
				} else {
					// 单选交强险
					json.put("type", "3");
				}
				json.put("user", "2");
				// The loading state starts before send; the reply arrives through handleResponse
				// and onResponse, which read these params back from the request.
				sendLoadingStart();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("insuranceInfoJson", json.toString());
				params.put("brandAutoModeJson", BizCardPrefs.getPrefs()
						.getString("brandAutoModeJson", ""));
				params.put("detailedQuoteJson", delQuoteJson);
				request.send(handler, "getDetailedQuote", params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void loadPreferences() {
		businessSelected = BizCardPrefs.getPrefs()
				.getBoolean("business_select", false);
		String getCityConfig = BizCardPrefs.getPrefs().getString("getCityConfig", "");
		try {
			cityConfigJson = new SafeJsonObject(getCityConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 4及以上
		if (UserLevelStore.getLevel() >= 4) {
			BizCardPrefs.getPrefs()
					.getBoolean("cb_jiaoqiang_selected", false);
			jiaoQiangCheckBox.setChecked(BizCardPrefs.getPrefs()
					.getBoolean("cb_jiaoqiang_selected", false));
		}
		// 4及以上
		if (UserLevelStore.getLevel() >= 4 && BizCardPrefs.getPrefs()
				.getBoolean("cb_jiaoqiang_selected", false)) {
			needsQuote = true;
		}
		// 设置复选按钮选择时间的监听以实现车船税计算功能
		PremiumCheckListener mPremiumCheckListener = new PremiumCheckListener(
				this);
		jiaoQiangCheckBox.setOnCheckedChangeListener(mPremiumCheckListener);

		// 有本地报价显示
		detailedQuoteJson = BizCardPrefs.getPrefs()
				.getString("getDetailedQuote", "");
		detailedQuoteCacheStr = BizCardPrefs.getPrefs()
				.getString("getDetailedQuote", "");
		Log.i("log",detailedQuoteJson);
		if (UserLevelStore.getLevel()>4) {
			detailedQuoteCacheStr=BizCardPrefs.getPrefs().getString("mDetailedQuoteJsonCacheStr", "");
		}
		// 更新价格数据
		showPremiums(detailedQuoteJson, businessSelected);
		initializing = false;
	}

	
	private void initViews() {
		setTitleText("交强险报价");
		// / 交强险报价数据 
		moneyJiaoQiangText = (TextView) findViewById(R.id.tv_moneyJiaoQiang);
		moneyCarBoatTaxText = (TextView) findViewById(R.id.tv_moneyCarBoatTax);
		businessMoneyText= (TextView) findViewById(R.id.tv_businessMoney);
		jiaoQiangFeeText = (TextView) findViewById(R.id.tv_jiaoqiangMoney);
		carBoatMoneyText = (TextView) findViewById(R.id.tv_chechuanMoney);
		stampTaxLayout = (LinearLayout) findViewById(R.id.ll_yinhua);
		stampTaxText = (TextView) findViewById(R.id.tv_yinhuaMoney);
		
		// 跳动数字
		
		wheelViewRoot=(LinearLayout) findViewById(R.id.ll_numWheelViewRoot);
		// PremiumRunnable is posted to run 2 seconds after the views are bound, on the wheel
		// root's message queue.
		wheelViewRoot.postDelayed(new PremiumRunnable(this),2000);
		wheelView=new AmountWheelController(context,wheelViewRoot);
		originalPriceText = (TextView) findViewById(R.id.tv_yuanjia);
		marketPriceText = (TextView) findViewById(R.id.tv_shichangjia);
		jiaoQiangCheckBox = (CheckBox) findViewById(R.id.cb_jiaoqiang);
	}

	//需要发送报价请求
	boolean needsQuote = false;
	/**
	 * Filled by nothing here; showPopup and initPopupWindow use their own local arrays.
	 */
	public int[] locationXY = new int[2];
	/**
	 * Holds the popup's tax details as JSON after a successful submitPopupForm.
	 */
	String premiumJson ="";

	/**
	 * 部分城市先弹出车船税补充信息窗口，其余城市直接请求报价
	 */
	final void resolveQuoteFlow() {
		// Codes 110100 and 120100 always open the popup. Code 310100 opens it only when
		// "new_car_checked" is set. Every other code sends a tpf request at once with no tax
		// details.
		String cityCode = BizCardPrefs.getPrefs()
				.getString("city_code", "");
		if (("310100".equals(cityCode) && BizCardPrefs.getPrefs()
				.getBoolean("new_car_checked", false))
				|| "110100".equals(cityCode) ||
				"120100".equals(cityCode)) {
			needsQuote = false;
			showPopup();

		} else {
			needsQuote = true;
			requestDetailedQuote(true, "");
		}
	}

	/**
	 * Checks the city's singleSubmitted rule before moving on. Rules 1 and 3 require compulsory
	 * insurance. Rule 4 requires it or commercial insurance. Any other value, including a missing
	 * one (optInt gives 0), passes. A saved config that failed to parse leaves cityConfigJson
	 * empty, so nothing is checked.
	 */
	private void goToNextStep() {
		int singleSubmitted = cityConfigJson
				.optInt("singleSubmitted");
		if (singleSubmitted == 1) {
			if (!jiaoQiangCheckBox.isChecked()) {
				showToast("请选择交强险");
				return; 
			}
		} else if (singleSubmitted == 3) {
			if (!jiaoQiangCheckBox.isChecked()) {
				showToast("请选择交强险");
				return;
			}
		} else if (singleSubmitted == 4) {
			// 没有商业险并且没有选择交强险
			if (!businessSelected && !jiaoQiangCheckBox.isChecked()) {
				showToast("商业险和交强险必须选择一个");
				return; 
			}
		}

		UserLevelStore.applyLevel(5);
		NavigationPanel.selectedIndex = 4;
		BizCardPrefs.getEditor().putInt(
				"mPosition", NavigationPanel.selectedIndex);
		BizCardPrefs.getEditor().commit();
		startActivity(new Intent(context,
				RecognizeeInfoActivity.class));
	}

	/**
	 * Builds the popup once and reuses it. The width puts the popup's right edge on the checkbox's
	 * right edge when showPopup applies its x offset. Example: screen 1080, box x 900, box width
	 * 60 gives 2·900 − 1080 + 180 − 10 = 890. Offset −890 + 60 = −830 puts the left edge at 70 and
	 * the right edge at 960 = 900 + 60.
	 */
	private void initPopupWindow() {
		// 如果尚未初始化，初始化弹出窗口
		if (popupWindow == null) {
			// 初始化布局
			LayoutInflater inflater = LayoutInflater.from(context);
			popupView = inflater.inflate(R.layout.newinsur_premiumcount_dialog,
					null);
			bindViews(popupView);
			// Visibility must be set before the popup is used, because submitPopupForm validates
			// and collects only the rows that are visible.
			updateFieldVisibility();
			// 获取窗口属性和窗口触屏的位置来设置弹窗向左(右)动画的初始位置和结束位置
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context)
					.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			NewInsurPremiumCountActivity.screenWidth = metrics.widthPixels;
			NewInsurPremiumCountActivity.screenHeight = metrics.heightPixels;

			int[] location = new int[2];
			// 获取在整个屏幕内的绝对坐标
			jiaoQiangCheckBox.getLocationOnScreen(location);
			// 宽度为固定组件的宽度加上屏幕宽度之差
			this.popupWidth = location[0]
					- (screenWidth - location[0])
					+ (jiaoQiangCheckBox.getWidth() * 3) - 10;
			popupWindow = new PopupWindow(popupView, popupWidth,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.transparent));
			popupWindow.setOutsideTouchable(false);
			// A focusable popup with INPUT_METHOD_NEEDED lets the two EditTexts receive keyboard
			// input.
			popupWindow.setFocusable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// popupWindow的滑动动画
			popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
			// 弹窗消失监听
			popupWindow.setOnDismissListener(new PremiumDismissListener(this));
		}
	}

	/**
	 * Shows the rows each city code needs. For 120100 the tax-number, tax-office and borough rows
	 * appear only when the city config's vehicleTax is "02". For any other code no visibility is
	 * changed, so the rows keep their layout defaults.
	 */
	private void updateFieldVisibility() {
		// 根据城市选择性显示相关组件
		String cityCode = BizCardPrefs.getPrefs()
				.getString("city_code", "");
		String vehicleTaxType="";
		if ("110100".equals(cityCode)) {
			carTypeRow.setVisibility(View.GONE);
			lastYearTaxNoRow.setVisibility(View.GONE);
			nameRow.setVisibility(View.VISIBLE);
			energyRow.setVisibility(View.VISIBLE);
			billLayout.setVisibility(View.GONE);
			taxOfficeRow.setVisibility(View.GONE);
			zuoluoquyuRow.setVisibility(View.GONE);
		} else if ("310100".equals(cityCode)) {
			carTypeRow.setVisibility(View.GONE);
			lastYearTaxNoRow.setVisibility(View.GONE);
			nameRow.setVisibility(View.GONE);
			energyRow.setVisibility(View.GONE);
			billLayout.setVisibility(View.VISIBLE);
			taxOfficeRow.setVisibility(View.GONE);
			zuoluoquyuRow.setVisibility(View.GONE);
		} else if ("120100".equals(cityCode)) {
			carTypeRow.setVisibility(View.VISIBLE);
			nameRow.setVisibility(View.GONE);
			energyRow.setVisibility(View.GONE);
			billLayout.setVisibility(View.GONE);
			 vehicleTaxType=cityConfigJson.optString("vehicleTax");
			if("02".equals(vehicleTaxType)){
				lastYearTaxNoRow.setVisibility(View.VISIBLE);
				taxOfficeRow.setVisibility(View.VISIBLE);
				zuoluoquyuRow.setVisibility(View.VISIBLE);
			}else{
				lastYearTaxNoRow.setVisibility(View.GONE);
				taxOfficeRow.setVisibility(View.GONE);
				zuoluoquyuRow.setVisibility(View.GONE);
			}
		}

	}

	/*提交车船税*/
	private void submitPopupForm() throws JSONException {
		// Rows are checked in a fixed order, and the first empty field shows its toast and
		// returns. The popup then stays open and premiumJson and needsQuote keep their old values.
		SafeJsonObject json = new SafeJsonObject();
		String value = null;
		// 车型判断
		if (carTypeRow.getVisibility() == View.VISIBLE) {
			String[] carKeys = context.getResources().getStringArray(
					R.array.cartype_list_key);
			String[] carValues = context.getResources().getStringArray(
					R.array.cartype_list_value);
			String key = carTypeText.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				showToast("请选择车辆类型");
				return;
			}
			value = lookupCode(carKeys, carValues, key);
			json.put("vehicleStyle", value);
		}
		// 完税证号判断
		if (lastYearTaxNoRow.getVisibility() == View.VISIBLE) {
			String lastyearTaxNo = lastYearTaxNoInput.getText().toString()
					.trim();
			if (TextUtils.isEmpty(lastyearTaxNo)) {
				showToast("请输入完税证号");
				return;
			}
			json.put("payNo", lastyearTaxNo);
		}
		// 姓名判断
		if (nameRow.getVisibility() == View.VISIBLE) {
			String name = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入姓名");
				return;
			}
			// The name must be one or more characters, all in the CJK range U+4E00 to U+9FA5;
			// spaces, Latin letters or digits are rejected.
			if(!name.matches("^[\u4e00-\u9fa5]{1,}$")){  
				showToast("姓名必须为中文，请重新输入");
				return;
			}  
			json.put("personnelName", name);
		}
		if (energyRow.getVisibility() == View.VISIBLE) {
			String[] energyKeys = context.getResources().getStringArray(
					R.array.energy_list_key);
			String[] energyValues = context.getResources().getStringArray(
					R.array.energy_list_value);
			String energyName = energyText.getText().toString().trim();
			if (TextUtils.isEmpty(energyName)) {
				showToast("请选择能源种类");
				return;
			}
			value = lookupCode(energyKeys, energyValues, energyName);
			// Uses the same "vehicleStyle" key as the car-type row. For 110100 the car-type row is
			// hidden, so the key carries the energy code.
			json.put("vehicleStyle", value);
		}

		if (billLayout.getVisibility() == View.VISIBLE) {
			String billDate = billDateText.getText().toString().trim();
			if (TextUtils.isEmpty(billDate)) {
				showToast("请选择日期");
				return;
			}
			json.put("certificateDate", billDate);
		}
		// 税务机关判断
		if (taxOfficeRow.getVisibility() == View.VISIBLE) {
			String[] texOffice = context.getResources().getStringArray(
					R.array.shuiwujiguan_list_key);
			String[] texOfficeCode = context.getResources().getStringArray(
					R.array.shuiwujiguan_list_value);
			String taxOfficeName = taxOfficeText.getText()
					.toString().trim();
			if (TextUtils.isEmpty(taxOfficeName)) {
				showToast("请选择税务机关");
				return;
			}
			value = lookupCode(texOffice, texOfficeCode,
					taxOfficeName);
			json.put("certDepartmentCode", value);
		}
		if (zuoluoquyuRow.getVisibility() == View.VISIBLE) {
			String[] boroughKeys = context.getResources().getStringArray(
					R.array.zuoluoquyu_list_key);
			String[] boroughValues = context.getResources().getStringArray(
					R.array.zuoluoquyu_list_value);
			String boroughName = boroughText.getText().toString().trim();
			if (TextUtils.isEmpty(boroughName)) {
				showToast("请选择坐落区域");
				return;
			}
			value = lookupCode(boroughKeys, boroughValues,
					boroughName);
			json.put("boroughAndCounty", value);
		}
		// 保存补充信息（车船税）
		premiumJson = json.toString();
		needsQuote = true;
		// 关闭弹窗
		dismissPopup();
	}

	/**
	 * Linear search that uses the first exact match in keys and returns the value at the same
	 * index, so values must be ordered like keys and be at least as long. Example: keys {"A","B"},
	 * values {"01","02"}, key "B" returns "02". An unknown key returns "".
	 */
	String lookupCode(String[] keys, String[] values, String key) {
		int pos = -1;
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(key)) {
				pos = i;
				break;
			}
		}
		return pos == -1 ? "" : values[pos];
	}

	/**
	 * Reads the first element of a JSON array. Without needsBusiness and with the compulsory box
	 * clear every amount stays 0, so zeros are shown. Missing fields give NaN through optDouble.
	 * The stamp-tax row is hidden only when the amount is exactly 0.
	 */
	void showPremiums(String json, boolean needsBusiness) {
		if (!TextUtils.isEmpty(json)) {
			try {
				// Only the first element of the array is read; a reply that is not a JSON array
				// ends in the catch and leaves the views as they were.
				JSONArray jsonlist = new JSONArray(json);
				SafeJsonObject premiumJsonObj = new SafeJsonObject(jsonlist.optString(0));
				// 这几个值是显示价格，赋值
				float premium = 0;
				float forcePremium = 0;
				float businessPremium=0;
				float vehicleTaxAmount = 0;
				float stampTax = 0;
				
				float totalDiscountPremium = 0;

				if (needsBusiness || jiaoQiangCheckBox.isChecked()) {
					premium = (float) premiumJsonObj
							.optDouble("premium");
					businessPremium=(float)premiumJsonObj
							.optDouble("businessPremium");
					  forcePremium = (float) premiumJsonObj
							.optDouble("forcePremium");
					vehicleTaxAmount = (float) premiumJsonObj
							.optDouble("vehicleTaxAmount");
					stampTax = (float) premiumJsonObj
							.optDouble("stampTax");
					

					totalDiscountPremium = (float) premiumJsonObj
							.optDouble("totalDiscountPremium");

				}

				moneyJiaoQiangText.setText("￥" + AppUtils.formatFloat(forcePremium));
				moneyCarBoatTaxText.setText("￥" + AppUtils.formatFloat(vehicleTaxAmount));
				businessMoneyText.setText("￥" + AppUtils.formatFloat(businessPremium));
				jiaoQiangFeeText.setText("￥" + AppUtils.formatFloat(forcePremium));
				carBoatMoneyText.setText("￥" + AppUtils.formatFloat(vehicleTaxAmount));

				if (stampTax == 0) {
					stampTaxLayout.setVisibility(View.GONE);
				} else {
					stampTaxLayout.setVisibility(View.VISIBLE);
				}
				stampTaxText.setText("￥" + AppUtils.formatFloat(stampTax));

				// The original price is built from premium and totalDiscountPremium through
				// AppUtils.addFloats and drawn struck through, with the discount shown as the
				// saving. Example: premium 950 and discount 50 show 原价 1000 and 为您省去 50.
				float origPremium = AppUtils.addFloats(premium, totalDiscountPremium);
				wheelView.setAmount(AppUtils.formatFloat(premium));
				// Kept as the plain float string, separate from the formatted text given to the
				// wheel.
				premiumText=String.valueOf(premium);
				originalPriceText.setText("原价：￥" + AppUtils.formatFloat(origPremium));
				originalPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				marketPriceText
						.setText("为您省去：￥" + AppUtils.formatFloat(totalDiscountPremium));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 服务器返回结果
	 * 
	 */
	@Override
	public boolean handleResponse(BaseRequest request) {
		// Returns true only when the request is OK and the base class accepts the reply.
		boolean handled = false;
		if (isRequestOk(request)) {
			// When the base class rejects an otherwise OK reply, and also when the request fails,
			// the box is flipped back and the saved selection is cleared. This undoes the toggle
			// that started the request. The listener is off meanwhile, so the flip sends no new
			// request (a server that keeps refusing would be asked again and again).
			handled = super.handleResponse(request);
			if (!handled) {
				jiaoQiangCheckBox.setOnCheckedChangeListener(null);
				jiaoQiangCheckBox.setChecked(!jiaoQiangCheckBox.isChecked());
				jiaoQiangCheckBox.setOnCheckedChangeListener(new PremiumCheckListener(this));
				BizCardPrefs.getEditor().putBoolean(
						"cb_jiaoqiang_selected", false);
				BizCardPrefs.getEditor().commit();
			}
		} else {
			jiaoQiangCheckBox.setOnCheckedChangeListener(null);
			jiaoQiangCheckBox.setChecked(!jiaoQiangCheckBox.isChecked());
			jiaoQiangCheckBox.setOnCheckedChangeListener(new PremiumCheckListener(this));
			BizCardPrefs.getEditor().putBoolean(
					"cb_jiaoqiang_selected", false);
			BizCardPrefs.getEditor().commit();
		}
		return handled;
	}

	@Override
	public void onResponse(BaseRequest request) {
		// Only getDetailedQuote replies are acted on; a getCityInsuranceAmount reply is ignored.
		String result = request.getRawResponse();
		String methodName = request.getMethodName();
		
		if ("getCityInsuranceAmount".equals(methodName)) {
			
		} else if ("getDetailedQuote".equals(methodName)) {
			// The reply and the three params that produced it are saved. The next
			// requestDetailedQuote therefore starts from the JSON sent last, and the next visit
			// shows this reply from loadPreferences.
			BizCardPrefs.getEditor().putString(
					"getDetailedQuote", result);
			detailedQuoteJson = result;
			BizCardPrefs.getEditor().putString("mDetailedQuoteJsonCacheStr", detailedQuoteCacheStr);
			BizCardPrefs.getEditor()
					.putString("insuranceInfoJson",
							(String) request.getParams().get(
									"insuranceInfoJson"));
			BizCardPrefs.getEditor()
					.putString("brandAutoModeJson",
							(String) request.getParams().get(
									"brandAutoModeJson"));
			BizCardPrefs.getEditor()
					.putString("detailedQuoteJson",
							(String) request.getParams().get(
									"detailedQuoteJson"));
			BizCardPrefs.getEditor().commit();
			// Mode 101 came from a checked box and 102 from an unchecked one. A reply is drawn
			// only if the box is still in that state, so a reply to an earlier toggle does not
			// overwrite the view after the user has toggled again. It is still saved above either
			// way.
			if (request.getMode() == 101) {
				if (jiaoQiangCheckBox.isChecked()) {
					showPremiums(result, true);
				}
			} else if (request.getMode() == 102) {
				if (!jiaoQiangCheckBox.isChecked()) {
					showPremiums(result, true);
				}
			}
		}
	}

	/**
	 * 复选框选中状态切换
	 */
	protected void onJiaoQiangToggled(boolean isChecked) {
		BizCardPrefs.getEditor().putBoolean(
				"cb_jiaoqiang_selected", isChecked);
		BizCardPrefs.getEditor().commit();
		if(isChecked) {
			Message message = new Message();
			message.what = 1;
			premiumHandler.sendMessage(message);
		}else {
			// A new tpf=0 request is sent only when a quote flow has started (needsQuote) and
			// commercial insurance is selected. Otherwise the last cached reply is redrawn, and
			// nothing changes if there is none.
			if (needsQuote&&businessSelected) {
				// 发送请求 重新获取报价 不需要车船税
				requestDetailedQuote(false, "");
			} else {
				// 使用原报价
				if (!TextUtils.isEmpty(detailedQuoteJson)) {
					showPremiums(detailedQuoteJson, businessSelected);
				}
			}
			
		}

	}



	/**
	 * 显示补充信息窗口
	 */
	public void showPopup() {
		// 初始化与交强险关联的弹出窗口
		initPopupWindow();
		Log.i("cb_ischecked", jiaoQiangChecked + "show");
		int[] location = new int[2];
		jiaoQiangCheckBox.getLocationOnScreen(location);
		
		popupWindow.showAsDropDown(jiaoQiangCheckBox, -popupWidth
				+ jiaoQiangCheckBox.getWidth(), -10);
		popupWindow.update();
		
	}

	/**
	 * 关闭补充信息窗口
	 */
	public void dismissPopup() {
		// The popup is created lazily, so it may not exist yet when this is called.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 with extras starts a request. The "car_boat_tax_json" extra goes in
		// as the tax details with tpf true; the local premiumJson hides the field of the same
		// name, which stays unchanged.
		if (resultCode == 101) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String premiumJson = bundle.getString("car_boat_tax_json");
				requestDetailedQuote(true, premiumJson);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_service:
			AppDialogs.callHotline(context);
			break;
		// 下一步
		case R.id.btn_next:
			goToNextStep();
			break;
		// Each picker case builds a dialog bound to the text view that submitPopupForm later reads
		// and turns into a code through lookupCode.
		case R.id.tr_cartype:
			// 初始化车船税补充信息的车型信息
			String[] carKeys = context.getResources().getStringArray(
					R.array.cartype_list_key);
			YearOnlyPicker carTypeAdapter = new YearOnlyPicker(carKeys);
			WheelPickerDialog cardialog = new WheelPickerDialog(context,
					PickerType.KEY_VALUE, carTypeText, carTypeAdapter);
			cardialog.setTitle("选择车辆类型");
			break;
		case R.id.tr_energy:
			// 初始化车船税补充信息的车辆能源种类信息
			String[] energyKeys = context.getResources().getStringArray(
					R.array.energy_list_key);
			YearOnlyPicker energyAdapter = new YearOnlyPicker(energyKeys);
			WheelPickerDialog dialog = new WheelPickerDialog(context,
					PickerType.KEY_VALUE, energyText, energyAdapter);
			dialog.setTitle("选择车辆能源种类");
			break;
		case R.id.rl_bill:
			// 初始化车船税补充信息的购车发票日期信息
			WheelDatePicker2 billDatePicker = new WheelDatePicker2(billWeekText);
			WheelPickerDialog dateDialog = new WheelPickerDialog(context,
					PickerType.YEAR_MONTH_DAY_TIME, billDateText, billDatePicker);
			dateDialog.setTitle("选择购车发票日期");
			break;
		case R.id.tr_shuiwujiguan:
			String[] shuiJiguanKeys = context.getResources().getStringArray(
					R.array.shuiwujiguan_list_key);
			YearOnlyPicker jiguanAdapter = new YearOnlyPicker(
					shuiJiguanKeys);
			WheelPickerDialog shuiJiguanDialog = new WheelPickerDialog(
					context, PickerType.KEY_VALUE, taxOfficeText, jiguanAdapter);
			shuiJiguanDialog.setTitle("选择税务机关");
			break;
		case R.id.tr_zuoluoquyu:
			String[] zuoluoquyuKeys = context.getResources().getStringArray(
					R.array.zuoluoquyu_list_key);
			YearOnlyPicker zuoluoquyuAdapter = new YearOnlyPicker(
					zuoluoquyuKeys);
			WheelPickerDialog zuoluoquyuDialog = new WheelPickerDialog(
					context, PickerType.KEY_VALUE, boroughText, zuoluoquyuAdapter);
			zuoluoquyuDialog.setTitle("选择坐落区域");
			break;
		// submitPopupForm validates and saves the popup fields; a JSONException from building the
		// JSON is only printed and the popup stays open.
		case R.id.btn_pop_next:
			// 车船税补充信息提交按钮监听事件
			try {
				submitPopupForm();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
