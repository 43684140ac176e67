/*
 * Shows the details of one insurance order and lets the user go on to payment. onCreate binds the
 * views, reads the order id, premium, apply time and a no-back flag from the intent, then sends a
 * "getOrderDetail" request. onResponse routes that reply to handleOrderDetail, which stores the
 * first array element in orderData and runs fillOrderDetail, which fills each screen section from
 * that shared object. Every fill method needs initViews to have run first, because they write into
 * the bound view fields. Clicks on section headers collapse or expand them, and the next button
 * opens payment with insureId and premium.
 */
package com.velratix.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.SafeJsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends ParentActivity{

	public static HashMap dataMap = new HashMap();
	/**
	 * Set from the "canNotGoBack" extra; when true, readIntent hides btn_back and onKeyDown
	 * swallows the back key.
	 */
	boolean noBackFlag=false;
	/**
	 * Order id from the intent; it is sent in the detail request and passed to payment, and while
	 * empty the next button does nothing.
	 */
	private String insureId ="";
	private String premium="";
	/**
	 * Holds only the first ten characters of the intent's apply time, the yyyy-MM-dd part that
	 * fillDeclareTexts parses for the signature line.
	 */
	private CharSequence applyTime="";
	/**
	 * Filled by fillVehicleInfo and matched by handleCities against each city's code.
	 */
	private String cityCode="";
	/**
	 * Starts as an empty object from readIntent and is replaced by the parsed server reply; all
	 * fill methods read from it.
	 */
	private SafeJsonObject orderData;
	
	/**
	 * Bound by initViews; any fill method called before that would write into null fields.
	 */
	TextView bizApplyNoView;
	TextView bizPolicyNoView;
	TextView forceApplyNoView;
	TextView forcePolicyNoView;
	TextView nameView;
	TextView certTypeView; 
	TextView certNoView;
	TextView phoneView; 
	TextView emailView;
	TextView payStyleView; 
	TextView billView;
	TextView benefitView;
	TextView cityView; 
	TextView carNumView;
	TextView brandModelView; 
	TextView engineNoView; 
	TextView vinView; 
	TextView firstRegisterView; 
	TextView ownerView; 
	TextView businessRangeView; 
	TextView forceRangeView; 
	TableLayout declareTable; 
	TableLayout insurdutyTable; 
	TableLayout businessTable;
	
private	TextView   signView;
	
	// 展开或收起一个信息栏，并切换标题背景和箭头
	private void toggleSection(int sectionId,int triggerId, int handleId){
		// The header view, its arrow checkbox and the body view are looked up by id, and the
		// body's current visibility alone decides whether this call expands or collapses.
		View trigger = findViewById(sectionId);
		CheckBox cb = (CheckBox) findViewById(triggerId);
		View vs = findViewById(handleId);
		// Expanding: the insured-person header is the top section and gets the "first" title
		// background, while every other header gets the "next" one.
		if (vs.getVisibility() == View.GONE) {
			if(sectionId == R.id.rl_beibaoren){
				trigger.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.detail_first_title));
			}
			else {
				trigger.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.detail_next_title));
			}
			cb.setButtonDrawable(getResources().getDrawable(
				R.drawable.arrowdown));
			vs.setVisibility(View.VISIBLE);
		} else {
			// Collapsing: the compulsory-insurance header is drawn with the end background as the
			// bottom section; the business header and the rest use the pressed "next" background.
			if(sectionId == R.id.rl_beibaoren){
				trigger.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.detail_first_press));
			}
			else if(sectionId == R.id.rl_jiaoqiang_info){
				trigger.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.detail_next_end));
			}
			else if(sectionId == R.id.rl_business_info){
				trigger.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.detail_next_press));
			}
			else{
				trigger.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.detail_next_press));
			}
			cb.setButtonDrawable(getResources().getDrawable(R.drawable.arrowup));
			vs.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds one coverage row from a duty JSON object. The amount column is rewritten for a few
	 * duty codes, and TPF rows go to the fee table instead of the business table.
	 */
	private void addDutyItem(SafeJsonObject safejson){
		
		String dutyCode=safejson.optString("dutyCode");
		String dutyName=safejson.optString("dutyName");
		String amountPs=safejson.optString("amountPs");
		double totalActualPremium=safejson.optDouble("totalActualPremium");
		String premiumRate=safejson.optString("premiumRate");
		int seats=safejson.optInt("seats");
		// A TPF duty is listed with the fees in insurdutyTable, with its premium as text, e.g. 950
		// becomes "950.0".
		if("TPF".equals(dutyCode)) {
			addFeeRow(dutyName , amountPs , totalActualPremium+"");
		}else {
			// For these two codes the amount column only says whether the cover is taken, based on
			// whether the premium is above zero.
			if("FEDPC".equals(dutyCode) || "NDNE".equals(dutyCode))
			{
				amountPs = totalActualPremium > 0 ? "投保" : "不投保"; 
			}
			else if("PL".equals(dutyCode))
			{
				// Per-seat cover, e.g. amountPs "10000" with 5 seats becomes "10000/座 *5座".
				amountPs = amountPs+"/座 *"+seats+"座" ; 
			}
			else if("GLASS".equals(dutyCode))
			{
				// Seats value 1 shows domestic glass; any other value, including 0, shows imported
				// glass.
				amountPs = seats == 1 ? "国产玻璃" : "进口玻璃"; 
			}
			// Inflated with no parent, so the row is attached only by the addView call below.
			View childview = LayoutInflater.from(context).inflate(R.layout.order_insurduty_info_item, null);
			TextView tv_baoxianzheren = (TextView)childview.findViewById(R.id.tv_baoxianzheren);
			TextView tv_baoxianjine = (TextView)childview.findViewById(R.id.tv_baoxianjine);
			TextView tv_baoxianfeixiaoji = (TextView)childview.findViewById(R.id.tv_baoxianfeixiaoji);
			TextView tv_feilvtiaozheng = (TextView)childview.findViewById(R.id.tv_feilvtiaozheng);
			tv_baoxianzheren.setText(dutyName);
			tv_baoxianjine.setText(amountPs);
			tv_baoxianfeixiaoji.setText(totalActualPremium+"");
			tv_feilvtiaozheng.setText(premiumRate);
			businessTable.addView(childview);
		}
	}
	
	/**
	 * Appends a three-column row to insurdutyTable, the table toggled by the compulsory-insurance
	 * header; the rate column is left as the layout defines it.
	 */
	private void addFeeRow(String feeName,String feeDetail,String feeText){
		View childview = LayoutInflater.from(context).inflate(R.layout.order_insurduty_info_item, null);
		TextView tv_baoxianzheren = (TextView)childview.findViewById(R.id.tv_baoxianzheren);
		TextView tv_baoxianjine = (TextView)childview.findViewById(R.id.tv_baoxianjine);
		TextView tv_baoxianfeixiaoji = (TextView)childview.findViewById(R.id.tv_baoxianfeixiaoji);
		tv_baoxianzheren.setText(feeName);
		tv_baoxianjine.setText(feeDetail);
		tv_baoxianfeixiaoji.setText(feeText);
		insurdutyTable.addView(childview);
	}
	
	private void handleOrderDetail(BaseRequest request){
		
		try {
		   // The reply is a JSON array, and only its first element is used as the order; a parse
		   // error is printed and the screen stays blank.
		   JSONArray orderDetailArray = new JSONArray(request.getRawResponse());
		   orderData = new SafeJsonObject(orderDetailArray.optString(0));
		   fillOrderDetail();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	private void handleCities(BaseRequest request){

		try {
			// Entries with a non-empty version field are skipped; the first entry whose code
			// equals cityCode sets the city name and stops the loop. With no match, the name from
			// fillVehicleInfo stays.
			JSONArray citiesArray = new JSONArray(request.getRawResponse());
			
			for(int i = 0;i < citiesArray.length();++i)
			{
				JSONObject city = citiesArray.optJSONObject(i);
				String version = city.optString("version");
				if(TextUtils.isEmpty(version))
				{
					String citiName = city.optString("cityName");
					String citiCode = city.optString("cityCode");
					if(cityCode.equals(citiCode))
					{
						cityView.setText(citiName);
						return;
					}
				}
			}
		} catch( JSONException e){
			e.printStackTrace();
		}
	}
	
	private void initViews(){
		
		// Must run after setContentView, because findViewById needs the order_detail layout in
		// place.
		setTitleText("订单详情");
		 bizApplyNoView = (TextView)findViewById(R.id.tv_business_toubaodan_id) ;
		 bizPolicyNoView = (TextView)findViewById(R.id.tv_business_baodan_id) ;
		 forceApplyNoView = (TextView)findViewById(R.id.tv_jiaoqiang_toubaodan_id);
		 forcePolicyNoView = (TextView)findViewById(R.id.tv_jiaoqiang_baodan_id) ;
		 nameView = (TextView)findViewById(R.id.tv_name) ;
		 certTypeView = (TextView)findViewById(R.id.tv_certificate_type) ;
		 certNoView = (TextView)findViewById(R.id.tv_certificate_num) ;
		 phoneView = (TextView)findViewById(R.id.tv_phone_num) ;
		 emailView = (TextView)findViewById(R.id.tv_email) ;
		 payStyleView = (TextView)findViewById(R.id.tv_pay_style) ;
		 billView = (TextView)findViewById(R.id.tv_bill) ;
		 benefitView = (TextView)findViewById(R.id.tv_benefit) ;
		 cityView = (TextView)findViewById(R.id.tv_car_locationInCity) ;
		 carNumView = (TextView)findViewById(R.id.tv_carNum) ;
		 brandModelView = (TextView)findViewById(R.id.tv_changpaihaoma) ;
		 engineNoView = (TextView)findViewById(R.id.tv_fadongjihao) ;
		 vinView = (TextView)findViewById(R.id.tv_chejiahao) ;
		 firstRegisterView = (TextView)findViewById(R.id.tv_chucidengjishijian) ;
		 ownerView = (TextView)findViewById(R.id.tv_xingshizhengchezhu) ;
		 businessRangeView = (TextView)findViewById(R.id.tv_businessDateRange) ;
		 forceRangeView = (TextView)findViewById(R.id.tv_jiaoqiangDateRange) ;
		 declareTable = (TableLayout)findViewById(R.id.tl_declare_content);
		 insurdutyTable = (TableLayout)findViewById(R.id.tl_insurduty_info) ;
		 businessTable  = (TableLayout) findViewById(R.id.tl_insurduty_business_info); 
		 signView  = (TextView) findViewById(R.id.tv_toubaoSign);
	}
	
	private void readIntent() throws JSONException{
		// With no extras, insureId and premium stay empty and noBackFlag stays false.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle !=null){
			String insureDetial = (String) bundle.get("ORDERDETAIL_JSONSTRING");
			SafeJsonObject detialObject = new SafeJsonObject(insureDetial);
			insureId = detialObject.optString("ecInsureId");
			premium  = detialObject.optString("premium");
			applyTime = detialObject.optString("applyTime");
			if(!TextUtils.isEmpty(applyTime)){
				applyTime=applyTime.subSequence(0, 10);
			}
			// Bundle.getBoolean gives false when the key is absent.
			noBackFlag = bundle.getBoolean("canNotGoBack");
		}
		// Reset to an empty object so that orderData is not null before the server reply arrives.
		orderData = new SafeJsonObject();
		if(noBackFlag){
			findViewById(R.id.btn_back).setVisibility(View.GONE);
		}
	}
	
	private void fillDutyList() throws JSONException{
		// A missing list leaves the business table untouched; an empty list hides it; each element
		// is reparsed from its string form into a SafeJsonObject.
		JSONArray dutyList = orderData.optJSONArray("insuranceList");
		if(dutyList != null)
		{
			if(dutyList.length() > 0)
			{
				for(int i = 0; i < dutyList.length();++i) {
					SafeJsonObject dutyJson = new SafeJsonObject(dutyList.optString(i));
					addDutyItem(dutyJson);
				}
			}
			else
			{
				this.businessTable.setVisibility(View.GONE);
			}
		}
	}
	
	private void fillTaxFees(){
		// The vehicle tax row is added whenever the value is present, but "代缴" appears only for an
		// amount above zero.
		String vehicleTaxAmount = orderData.optString("vehicleTaxAmount");
		if(!TextUtils.isEmpty(vehicleTaxAmount)){
			// A zero or non-numeric amount still adds the row, with an empty detail column.
			addFeeRow("车船税", orderData.optDouble("vehicleTaxAmount") > 0 ? "代缴" : "" , vehicleTaxAmount);
		}
		
		String stampTax = orderData.optString("stampTax");
		// Stamp tax is shown only when present and above zero.
		if(!TextUtils.isEmpty(stampTax) &&  orderData.optDouble("stampTax") > 0){
			addFeeRow("印花税", "", orderData.optString("stampTax"));
		}
		
		// The late-fee row is always appended, even when the field is empty.
		addFeeRow("滞纳金", "", orderData.optString("lateFeeAmount"));
	}

	private void fillInsuredInfo() throws JSONException{
		bizApplyNoView.setText( orderData.optString("bizApplyPolicyNo") );
		bizPolicyNoView.setText( orderData.optString("bizPolicyNo")  );
		forceApplyNoView.setText( orderData.optString("forceApplyPolicyNo")  );
		forcePolicyNoView.setText( orderData.optString("forcePolicyNo")  );
		
		SafeJsonObject insured = orderData.getJsonObject("insured");
		nameView.setText( insured.optString("personnelName"));
		
		// Codes outside the listed ones, such as "8", leave the certificate type view unchanged.
		String certificateType = insured.optString("certificateType");
		
		if("1".equals(certificateType)){
			certTypeView.setText("身份证");
		}else if("2".equals(certificateType)){
			certTypeView.setText("军官证");
		}else if("3".equals(certificateType)){
			certTypeView.setText("港澳台证");
		}else if("4".equals(certificateType)){
			certTypeView.setText("护照");
		}else if("5".equals(certificateType)){
			certTypeView.setText("异常身份证");
		}else if("6".equals(certificateType)){
			certTypeView.setText("出生证");
		}else if("7".equals(certificateType)){
			certTypeView.setText("工商登记证");
		}else if("9".equals(certificateType)){
			certTypeView.setText("其它证件");
		}
		
		certNoView.setText( insured.optString("certificateNo"));
		phoneView.setText( insured.optString("insuredMobilePhone"));
		emailView.setText( insured.optString("insuredEmail"));
		
		String payType = insured.optString("payType");
		// Only pay types "1" and "3" have a label; other values leave the view unchanged.
		if("1".equals(payType)){
			payStyleView.setText("网上支付");
		}else if("3".equals(payType)){
			payStyleView.setText("上门刷卡");
		}
		
		SafeJsonObject tempDistribution = orderData.getJsonObject("tempDistribution");
		
		String sendType = tempDistribution.optString("offerType");
		// A missing or empty offerType is shown the same as "1", paper documents.
		if("1".equals(sendType) || "".equals(sendType)){
			billView.setText("纸质保单及发票");
		}else if("2".equals(sendType)){
			billView.setText("电子保单及发票");
		}
		
		// The beneficiary is always shown as the fixed statutory text.
		benefitView.setText("法定");
	}
	

	private void fillVehicleInfo() throws JSONException{
	SafeJsonObject safejson=orderData.getJsonObject("vehicle");
	// cityCode is kept for handleCities, which may later replace the city name set here.
	cityCode  = orderData.optString("cityCode");
	cityView.setText(orderData.optString("cityName"));
	// 车辆信息
	String carNum =safejson.optString("vehicleLicenceCode");
	// An empty plate number shows the unregistered-new-car text instead.
	if(TextUtils.isEmpty(carNum)) carNum="新车未上牌";
		carNumView.setText(carNum);
	brandModelView.setText(safejson.optString("autoModelChnName"));
	engineNoView.setText(safejson.optString("engineNo"));
	vinView.setText(safejson.optString("vehicleFrameNo"));
	firstRegisterView.setText(safejson.optString("firstRegisterDate"));
	ownerView.setText(orderData.optString("registeredName"));
	// 保险期间
	businessRangeView.setText(orderData.optString("insuranceBeginTime") + " 至 " +
								orderData.optString("insuranceEndTime"));
	// The compulsory-insurance period comes from the _105-suffixed begin and end keys, and the
	// business period from the plain keys.
	forceRangeView.setText(orderData.optString("insuranceBeginTime_105") + " 至 " +
									orderData.optString("insuranceEndTime_105"));
	}
	
	private void requestOrderDetail(){
		try{
			// Nothing is sent when checkNetwork fails. The request carries ecInsureId and a fixed
			// user value "2" inside one JSON string under orderDetailRequestJson, and the reply
			// reaches onResponse through handler.
			if(checkNetwork()){
				sendLoadingStart();
				HashMap map = new HashMap();

				SafeJsonObject detialObject = new SafeJsonObject();
				detialObject.put("ecInsureId", insureId);
				detialObject.put("user", "2");
				map.put("orderDetailRequestJson",detialObject.toString());
				BaseRequest request = new BaseRequest();
				request.send(handler, "getOrderDetail", map);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleResponse(BaseRequest req)
	{
		// A request rejected by isRequestOk returns false at once and never reaches the parent's
		// handling.
		if(!isRequestOk(req))
			return false;
		return super.handleResponse(req);
	}
	
	@Override
	public void onResponse(BaseRequest request) {
		// Replies are dispatched by method name; any other method is ignored.
		String methodName = request.getMethodName();
		
		if("getOrderDetail".equals(methodName))
		{
			handleOrderDetail(request);
		}
		else if("getCities".equals(methodName))
		{
			handleCities(request);
		}
		
	}

	// 隐藏没有保单号的商业险或交强险部分，然后填充全部订单信息
	void fillOrderDetail() throws JSONException{
		// A section is hidden only when both its apply number and its policy number are empty;
		// e.g. a forceApplyPolicyNo with an empty forcePolicyNo keeps the compulsory section. The
		// fill steps then run in order, so a JSONException in one step skips the steps after it.
		if(orderData != null){
			if(TextUtils.isEmpty(orderData.optString("bizApplyPolicyNo")) && TextUtils.isEmpty(orderData.optString("bizPolicyNo"))){
				findViewById(R.id.ll_business_baodan).setVisibility(View.GONE);
				findViewById(R.id.ll_business_root).setVisibility(View.GONE);
				findViewById(R.id.ll_business_declare_root).setVisibility(View.GONE);
				findViewById(R.id.tr_business_DateRange).setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(orderData.optString("forceApplyPolicyNo")) && TextUtils.isEmpty(orderData.optString("forcePolicyNo"))){
				findViewById(R.id.ll_jiaoqiang_baodan).setVisibility(View.GONE);
				findViewById(R.id.ll_jiaoqiang_root).setVisibility(View.GONE);
				findViewById(R.id.ll_jiaoqiang_declare_root).setVisibility(View.GONE);
				findViewById(R.id.tr_jiaoqiang_DateRange).setVisibility(View.GONE);
			}
			fillInsuredInfo();
			fillVehicleInfo();
			fillDutyList();
			fillTaxFees();
			fillDeclareTexts();
		}
	}

	//重写Activity相关的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity does not finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && noBackFlag) {
			// 禁用返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		initViews();
		try {
			// A failure here is only printed, and the detail request is still sent with whatever
			// insureId was read.
			readIntent();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestOrderDetail();
	}
	
	@Override
	public void finish() {
		// Result code 101 is set on every finish, whether it comes from back or from other code.
		setResult(101);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// The base class handles its clicks first. Each header toggles its own body; the business
		// header opens the business duty table, and the compulsory header opens the fee table.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_cheliangxinxi:
			toggleSection(R.id.rl_cheliangxinxi,R.id.cb_cheliangxinxi,R.id.tl_cheliangxinxi);
			break;
		case R.id.rl_chezhu:
			toggleSection(R.id.rl_chezhu,R.id.cb_chezhu,R.id.tl_chezhu);
			break;
		case R.id.rl_business_info:
			toggleSection(R.id.rl_business_info,R.id.cb_business_info,R.id.tl_insurduty_business_info);
			break;
		case R.id.rl_jiaoqiang_info:
			toggleSection(R.id.rl_jiaoqiang_info,R.id.cb_jiaoqiang_info,R.id.tl_insurduty_info);
			break;
		case R.id.rl_beibaoren:
			toggleSection(R.id.rl_beibaoren,R.id.cb_beibaoren,R.id.tl_beibaoren);
			break;
		case R.id.btn_next:
			// Payment starts only when both the order id and the premium came from the intent.
			if(!TextUtils.isEmpty(insureId) && !TextUtils.isEmpty(premium))
			{
				AppDialogs.goToPay(context, insureId, premium);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Fills the total premium, the special promises, the clickable declaration and the signature
	 * line. The premium gets a yuan sign only when present, and empty promises show "无". The
	 * declaration string is parsed as HTML with OrderDetailClickListener as tag handler, and
	 * LinkMovementMethod is needed for its links to react to taps.
	 */
	@SuppressLint("SimpleDateFormat")
	void fillDeclareTexts(){
		TextView zuizhongbaofei = (TextView)findViewById(R.id.tv_zuizhongbaofei);
		TextView businessdeclare = (TextView)findViewById(R.id.tv_businessdeclare);
		TextView jiaoqiangdeclare = (TextView)findViewById(R.id.tv_jiaoqiangdeclare);
		TextView toubaodeclare = (TextView)findViewById(R.id.tv_toubaodeclare);
		
		String totalActualSumPremium = orderData.optString("totalActualSumPremium");
		if(!TextUtils.isEmpty(totalActualSumPremium))
		{
			zuizhongbaofei.setText("￥"+totalActualSumPremium);
		}
		
		String bizSpecialPlanse = orderData.optString("bizAlterableSpecialPromise");
		String forceSpecialPlanse = orderData.optString("forceAlterableSpecialPromise");
		
		bizSpecialPlanse = TextUtils.isEmpty(bizSpecialPlanse) ? "无" : bizSpecialPlanse;
		forceSpecialPlanse = TextUtils.isEmpty(forceSpecialPlanse) ? "无" : forceSpecialPlanse;
		
		businessdeclare.setText( bizSpecialPlanse);
		jiaoqiangdeclare.setText( forceSpecialPlanse);
		
		
		toubaodeclare.setText(
				Html.fromHtml(getResources().getString(R.string.toubaoren_declare), null,
						new OrderDetailClickListener(this)));
		toubaodeclare.setMovementMethod(LinkMovementMethod.getInstance());
		
		String tempTime="";
		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
			// Reformats a yyyy-MM-dd apply time into the Chinese year-month-day form; an empty
			// applyTime fails to parse, so tempTime stays empty.
			tempTime = outputFormat.format(inputFormat.parse(applyTime+""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When the date failed to parse, the line ends with just the registered name and two
		// spaces.
		signView.setText(" 投保人签字(盖章)："+orderData.optString("registeredName","")+ "  "+tempTime);
		
	}

}
