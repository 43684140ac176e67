/*
 * Shows one motor policy in detail from a JSON string and a policy type passed in the launching
 * intent. onCreate reads the extras and binds the views, then fillPolicyData copies the policy,
 * vehicle, duty, rate-ratio and payment fields into them, inflating one table row per duty and per
 * ratio entry. The policy type decides which rows are added: the 交强 type gets vehicle-tax and
 * late-fee duty rows and a ratio table that ends in a total row, while the 商业 type fills the
 * separate business ratio table. ratioProduct is shared state that the 交强 ratio rows multiply into
 * so that the total row can show it.
 */
package com.velratix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONException;

public class PolicyDetailActivity extends ParentActivity {
	private TextView applicantText;
	private TextView insuredNameText;
	private TextView insurancePeriodText;
	private TextView totalInsuredAmountText;
	private TextView totalPremiumText;
	private TextView beginTimeText;
	private TextView policyStatusText;
	private TextView licencePlateText;
	private TextView usageText;
	private TextView engineNoText;
	private TextView frameNoText;
	private TextView modelNameText;
	private TextView vehicleTypeText;
	private TextView tonnageText;
	private TextView seatsText;
	private TextView firstRegisterDateText;
	private TextView vehicleOwnerText;
	private TableLayout dutyTable;// 保险责任列表
	private TextView dutyTitleText;

	private TableLayout jiaoqiangRatioTable;// 交强 费率浮动表
	private TableLayout businessRatioTable;// 商业 费率浮动表
	private TextView paidPremiumText;
	private TextView arrearageText;// 欠缴保费
	private TextView payTimeText;
	private TextView paymentModeText;// 付款方式
	private TextView jiaoqiangDeclareText;// 交强 费率浮动声明
	private TextView businessDeclareText;// 商业 费率浮动声明

	/**
	 * Read from the OrderQueryType extra; it picks the row set in fillPolicyData, and its code
	 * indexes the declaration strings.
	 */
	private PolicyType policyType; 
	/**
	 * Running product of the ratioTP values of the 交强 ratio rows; it starts at 1 so that it stays
	 * neutral until a row multiplies into it.
	 */
	private double ratioProduct = 1;
	private View jiaoqiangRatioLayout;// 交强 费率浮动 item的容器控件
	private View businessRatioLayout;
	/**
	 * Parsed from the JsonString extra; it stays null if the extra is missing, empty or fails to
	 * parse.
	 */
	private SafeJsonObject policyJson;

	/**
	 * Inflates one 交强 ratio row with name, reason and coefficient, folds the coefficient into
	 * ratioProduct, appends the row to jiaoqiangRatioTable and makes the section visible.
	 */
	private void addJiaoqiangRatioRow(SafeJsonObject obj) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.policy_feilvfudong_jiaoqiang_info_item, null);
		TextView mingceng = (TextView) itemView
				.findViewById(R.id.tv_xishumingceng);
		TextView yuanyin = (TextView) itemView
				.findViewById(R.id.tv_yuanyin);
		TextView xishu = (TextView) itemView
				.findViewById(R.id.tv_xishu);

		String mingcengName = obj.optString("ratioName");
		String yuanyinDesc = obj.optString("reasonDesc");

		// 如果超过6个字 ,分两行显示
		if (mingcengName.length() > 6) {
			mingcengName = mingcengName.subSequence(0,
					mingcengName.length() / 2)
					+ "\n"
					+ mingcengName.subSequence((mingcengName.length() / 2),
							mingcengName.length());
		}

		// The reason text is split the same way; text of 6 characters or fewer stays on one line.
		if (yuanyinDesc.length() > 6) {
			yuanyinDesc = yuanyinDesc.subSequence(0, yuanyinDesc.length() / 2)
					+ "\n"
					+ yuanyinDesc.subSequence((yuanyinDesc.length() / 2),
							yuanyinDesc.length());
		}

		mingceng.setText(mingcengName);
		yuanyin.setText(yuanyinDesc);
		// An empty ratioTP (the placeholder row) counts as 1.
		ratioProduct *= obj.optDouble("ratioTP", 1);
		// The cell shows the raw ratioTP text, while the product above uses its numeric value.
		xishu.setText(obj.optString("ratioTP"));

		jiaoqiangRatioTable.addView(itemView);
		jiaoqiangRatioLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds one duty row from dutyName, amountPs, totalActualPremium and premiumRate;
	 * fillPolicyData builds its own objects with these four keys for the vehicle-tax and late-fee
	 * rows.
	 */
	private void addDutyRow(SafeJsonObject obj, int pos) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.policy_insurduty_info_item, null);
		TextView tv_baoxianzhere = (TextView) itemView
				.findViewById(R.id.tv_baoxianzheren);
		TextView tv_baoxianjine = (TextView) itemView
				.findViewById(R.id.tv_baoxianjine);
		TextView tv_baoxianfeixiaoji = (TextView) itemView
				.findViewById(R.id.tv_baoxianfeixiaoji);
		TextView tv_feilvtiaozheng = (TextView) itemView
				.findViewById(R.id.tv_feilvtiaozheng);

		tv_baoxianzhere.setText(obj.optString("dutyName"));
		tv_baoxianjine.setText(obj.optString("amountPs"));
		tv_baoxianfeixiaoji.setText(obj.optString("totalActualPremium"));
		tv_feilvtiaozheng.setText(obj.optString("premiumRate"));

		// pos 为 1 时更换背景
		if (pos == 1) {
			// Only the late-fee row passes 1, so that row, the last duty row of a 交强 policy, is
			// the only one that gets this background.
			itemView.setBackgroundResource(R.drawable.whitebox_03);
		}

		dutyTable.addView(itemView);
	}

	/**
	 * Inflates one business ratio row with a name and four coefficient columns (ratioOD, ratioTP,
	 * ratioTHEFT, ratioOTHER) and makes the business section visible; unlike the 交强 rows, it
	 * neither wraps text nor touches ratioProduct.
	 */
	private void addBusinessRatioRow(SafeJsonObject obj) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.policy_feilvfudong_business_info_item, null);

		TextView tv_xishumingceng = (TextView) itemView
				.findViewById(R.id.tv_xishumingceng);
		TextView tv_cheshunxishu = (TextView) itemView
				.findViewById(R.id.tv_cheshunxishu);
		TextView tv_sanzhexishu = (TextView) itemView
				.findViewById(R.id.tv_sanzhexishu);
		TextView tv_daoqiangxianxishu = (TextView) itemView
				.findViewById(R.id.tv_daoqiangxianxishu);
		TextView tv_qitaxishu = (TextView) itemView
				.findViewById(R.id.tv_qitaxishu);

		tv_xishumingceng.setText(obj.optString("ratioName"));
		tv_cheshunxishu.setText(obj.optString("ratioOD"));
		tv_sanzhexishu.setText(obj.optString("ratioTP"));
		tv_daoqiangxianxishu.setText(obj.optString("ratioTHEFT"));
		tv_qitaxishu.setText(obj.optString("ratioOTHER"));

		businessRatioTable.addView(itemView);
		businessRatioLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds every view field that fillPolicyData writes, so it has to run before that method.
	 */
	private void initViews() {
		setTitleText("保单详情");

		applicantText = (TextView) findViewById(R.id.tv_toubaoren);
		insuredNameText = (TextView) findViewById(R.id.tv_beibaoxianrenName);
		insurancePeriodText = (TextView) findViewById(R.id.tv_baoxianqijian);
		totalInsuredAmountText = (TextView) findViewById(R.id.tv_zongbaoe);
		totalPremiumText = (TextView) findViewById(R.id.tv_zongbaofei);
		beginTimeText = (TextView) findViewById(R.id.tv_baoxianzeren_starttime); // 保险时间
		policyStatusText = (TextView) findViewById(R.id.tv_baodanzhuangtai);// 保单状态

		licencePlateText = (TextView) findViewById(R.id.tv_chepaihaoma);
		usageText = (TextView) findViewById(R.id.tv_shiyongxingzhi);
		engineNoText = (TextView) findViewById(R.id.tv_fadongjihao);
		frameNoText = (TextView) findViewById(R.id.tv_chejiahao);
		modelNameText = (TextView) findViewById(R.id.tv_changpaihaoma);
		vehicleTypeText = (TextView) findViewById(R.id.tv_cheliangleixing);
		tonnageText = (TextView) findViewById(R.id.tv_zaizhongzhiliang);
		seatsText = (TextView) findViewById(R.id.tv_zaikeshuliang);
		firstRegisterDateText = (TextView) findViewById(R.id.tv_chucidengjishijian);
		vehicleOwnerText = (TextView) findViewById(R.id.tv_xingshizhengchezhu);

		dutyTable = (TableLayout) findViewById(R.id.tl_insurduty_info);
		dutyTitleText = (TextView) findViewById(R.id.tv_insurdutyTitle);

		jiaoqiangRatioLayout = findViewById(R.id.layout_feilvfudong_jiaoqiang);
		businessRatioLayout = findViewById(R.id.layout_feilvfudong_business);
		jiaoqiangRatioTable = (TableLayout) findViewById(R.id.tl_fudongfeilv_jiaoqiang);
		businessRatioTable = (TableLayout) findViewById(R.id.tl_fudongfeilv_business);
		jiaoqiangDeclareText = (TextView) findViewById(R.id.tv_feilvfudong_jiaojiang_declare);
		businessDeclareText = (TextView) findViewById(R.id.tv_feilvfudong_business_declare);

		paidPremiumText = (TextView) findViewById(R.id.tv_yijiaobaofei);
		arrearageText = (TextView) findViewById(R.id.tv_qianjiaobaofei);
		payTimeText = (TextView) findViewById(R.id.tv_jiaofeiTime);
		paymentModeText = (TextView) findViewById(R.id.tv_fukuanStyle);
	}

	/**
	 * Fills the screen in stages: header, vehicle, duty rows, ratio rows, then payment. Each
	 * nested object or list is stored as JSON text inside policyJson and reparsed. Each stage
	 * catches its own parse failure, so a bad section leaves its views as they were while the
	 * later stages still run.
	 */
	private void fillPolicyData() throws JSONException {
		applicantText.setText(policyJson.optString("applicantName"));
		insuredNameText.setText(policyJson.optString("insurerName"));
		insurancePeriodText.setText(policyJson.optString("insuranceBeginTime") + " 至 "
				+ policyJson.optString("insuranceEndTime"));
		totalInsuredAmountText.setText(policyJson.optString("totalInsuredAmount"));
		totalPremiumText.setText(policyJson.optString("totalActualPremium"));
		beginTimeText.setText(policyJson.optString("insuranceBeginTime"));
		policyStatusText.setText(policyJson.optString("underwritMarkName"));

		try {
			// The vehicle object is reparsed from its text under the vehicle key; if parsing
			// fails, the vehicle views keep their layout text.
			SafeJsonObject tmpCarJson = new SafeJsonObject(
					policyJson.optString("vehicle"));
			licencePlateText.setText(tmpCarJson.optString("vehicleLicenceCode"));
			usageText.setText(tmpCarJson.optString("usageAttributeName"));
			engineNoText.setText(tmpCarJson.optString("engineNo"));
			frameNoText.setText(tmpCarJson.optString("vehicleFrameNo"));
			modelNameText.setText(tmpCarJson.optString("autoModelChnName"));
			vehicleTypeText.setText(tmpCarJson.optString("steerCardVehicleTypeName"));// 行驶证车辆类型名称
			tonnageText.setText(tmpCarJson.optString("vehicleTonnages")); // 车辆吨位
			seatsText.setText(tmpCarJson.optString("vehicleSeats"));
			firstRegisterDateText.setText(tmpCarJson.optString("firstRegisterDate")); // 初次登记时间
			vehicleOwnerText.setText(tmpCarJson.optString("personnelName"));// 行驶证车主名称
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dutyTitleText.setText(policyJson.optString("planName")); // 交强险方案名称 或 商业险方案名称
		try {
			// One duty row is added per insuranceList entry, and each entry is reparsed from its
			// string form.
			JSONArray resultArray = new JSONArray(
					policyJson.optString("insuranceList"));
			if ( resultArray != null && resultArray.length() > 0) {
				String tempStr = "";
				SafeJsonObject tempObj = null;
				for (int i = 0; i < resultArray.length(); i++) {
					tempStr = resultArray.optString(i);
					tempObj = new SafeJsonObject(tempStr);
					if( i == resultArray.length() - 1 ){
						addDutyRow(tempObj, 0);
					}else{
						addDutyRow(tempObj, 0); // 加载一条
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only 交强 policies get the two extra duty rows, vehicle tax and then late fee, appended
		// after the listed duties.
		if( policyType ==  PolicyType.JIAOQIANG ){
			String cheshuiStr = policyJson.optString("vehicleTaxAmount");
			// When the field is empty, no vehicle-tax row is added at all.
			if (!TextUtils.isEmpty(cheshuiStr)) {
				String cheshuiDesc = "";
				// A value of 0 or less, or non-numeric text, leaves the amount column empty.
				if( 0 < policyJson.optDouble("vehicleTaxAmount") ){
					cheshuiDesc = "代缴";
				}
				SafeJsonObject tempObj = new SafeJsonObject();
				tempObj.put("dutyName", "车船税");
				tempObj.put("amountPs", cheshuiDesc);
				tempObj.put("totalActualPremium", cheshuiStr);
				tempObj.put("premiumRate", "");
				addDutyRow(tempObj, 0);
			}
			
			// A 交强 policy always gets the late-fee row, which shows 0 when the field is empty.
			String lateFeeAmountStr = policyJson.optString("lateFeeAmount");
			if( TextUtils.isEmpty(lateFeeAmountStr) ) lateFeeAmountStr = "0";
			SafeJsonObject tempObj = new SafeJsonObject();
			tempObj.put("dutyName", "滞纳金");
			tempObj.put("amountPs", "");
			tempObj.put("totalActualPremium", lateFeeAmountStr);
			tempObj.put("premiumRate", "");
			addDutyRow( tempObj , 1);
		}

		try {
			// Ratio entries are routed by policyType: 交强 entries go to the table whose total row
			// uses ratioProduct, and business entries go to the five-column table.
			JSONArray ratioArray = new JSONArray(
					policyJson.optString("ratioList"));
			String ratioJsonStr = "";
			SafeJsonObject tmpObject = null;

			if( ratioArray != null && ratioArray.length() > 0 ){ 
				for (int i = 0; i < ratioArray.length(); i++) {
					ratioJsonStr = ratioArray.optString(i);
					tmpObject = new SafeJsonObject(ratioJsonStr);
					switch (policyType) {
					case JIAOQIANG:
						addJiaoqiangRatioRow(tmpObject);
						break;
					case BUSINESS:
						addBusinessRatioRow(tmpObject);
						break;
					}
				}
			}else if( ratioArray == null || ratioArray.length() == 0 ){
				// With no ratio entries, a single placeholder row carries the no-change note in
				// place of coefficients.
				tmpObject = new SafeJsonObject();
				tmpObject.put("ratioName", "");
				tmpObject.put("reasonDesc", "根据您投保信息，您的保费没有浮动！");
				tmpObject.put("ratioTP", "");
				// The commercial row has no reason column, so its name column carries the note.
				if (policyType == PolicyType.BUSINESS) {
					tmpObject.put("ratioName", tmpObject.optString("reasonDesc"));
					addBusinessRatioRow( tmpObject );
				} else {
					addJiaoqiangRatioRow( tmpObject );
				}
			}

			switch (policyType) {
			case JIAOQIANG:
			{
				// 交强险 费率浮动 左边的说明文字
				String ccLabels[] = getResources().getStringArray(
						R.array.policydetail_feilvtongji_declare);
				// The text is the element of policydetail_feilvtongji_declare at policyType.code,
				// so that array needs an entry at each type's code.
				jiaoqiangDeclareText.setText(ccLabels[policyType.code]);
				
				// The 合计 row closes the 交强 table. It shows ratioProduct when entries exist and
				// stays blank after the placeholder row; for entries 0.9 and 1.0, it shows 0.9.
				tmpObject = new SafeJsonObject();
				tmpObject.put("ratioName", "合计");
				tmpObject.put("reasonDesc", "");
				tmpObject.put("ratioTP", ratioArray == null || ratioArray.length() == 0 ? "" : ratioProduct);
				addJiaoqiangRatioRow( tmpObject );
				break;
			}	
			case BUSINESS:
			{
				// 商业险 费率浮动 左边的说明文字
				String ccLabels[] = getResources().getStringArray(
						R.array.policydetail_feilvtongji_declare);
				businessDeclareText.setText(ccLabels[policyType.code]);
				break;
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The payment fields are filled last and depend on none of the parses above.
		paidPremiumText.setText(policyJson.optString("actualPremium"));
		arrearageText.setText(policyJson.optString("arrearage"));
		payTimeText.setText(policyJson.optString("payTime"));
		paymentModeText.setText(policyJson.optString("paymentMode"));
	}

	/**
	 * Reads the two extras that PolicyQueryActivity sets when it opens this screen: OrderQueryType
	 * holds the policy type, and JsonString holds that type's query result as JSON text.
	 */
	private void readExtras() {
		Bundle extra = this.getIntent().getExtras();
		if (extra != null) {
			policyType = (PolicyType) extra.get("OrderQueryType");
			String jsonString = extra.getString("JsonString");
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					policyJson = new SafeJsonObject(jsonString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	/**
	 * The order matters: readExtras supplies policyType and policyJson and initViews binds the
	 * views, and fillPolicyData reads both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_detail);

		readExtras();
		initViews(); // UI
		try {
			fillPolicyData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
