/*
 * Collects the insured person's name, ID number, mobile phone and email for the renewal flow,
 * prefilling the fields from the JSON saved under "oldrecognizee_info_json". Tapping next runs
 * validateInput, which trims each field into the member strings and stops at the first failed
 * check with a toast. Only when every check passes does saveAndNext write those strings back under
 * the same key, open OldCustomerInsurAmountSelectActivity and store position 1. When the intent
 * carries a "falg" extra and the stored "oldcityCode" is one of two listed codes, all four fields
 * are disabled, so the prefilled values cannot be edited.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velratix.android.R;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.IdCardValidator;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.NavigationPanel;

import org.json.JSONException;

/*
*被保人信息*
 */
public class OldCustomerInfo extends ParentActivity{

    /**
     * These four strings are filled by validateInput from the trimmed field text and read by
     * saveAndNext, so they hold current values only after a validation pass.
     */
    private String personnelName;
    private String certificateNo;
    private String insuredMobilePhone;
    private String insuredEmail;
    /**
     * The four EditTexts are assigned in initViews, and both restoreSavedInput and validateInput
     * need them set first.
     */
    private EditText nameEdit;
    private EditText idNumEdit;
    private EditText phoneEdit;
    private EditText emailEdit;

    /**
     * Reads back the JSON that saveAndNext or OldCustomerInsurActivity's renewal save stores. An
     * empty or absent value leaves the fields as laid out, and a missing key fills its field with
     * an empty string.
     */
    private void restoreSavedInput() throws JSONException {
        String oldrecognizee_info_json = BizCardPrefs.getPrefs().getString(
                "oldrecognizee_info_json", ""
        );
        if(!TextUtils.isEmpty(oldrecognizee_info_json)) {
            SafeJsonObject json = new SafeJsonObject(oldrecognizee_info_json);
            nameEdit.setText(json.optString("personnelName", ""));
            idNumEdit.setText(json.optString("certificateNo", ""));
            phoneEdit.setText(json.optString("insuredMobilePhone", ""));
            emailEdit.setText(json.optString("insuredEmail", ""));
        }
    }

    private void initViews() {
        setTitleText("被保人信息");
        nameEdit = (EditText) findViewById(R.id.et_name);
        idNumEdit = (EditText) findViewById(R.id.et_idNum);
        phoneEdit = (EditText) findViewById(R.id.et_phoneNum);
        emailEdit = (EditText) findViewById(R.id.et_email);

        String Citycode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
        // The "falg" extra is only checked for presence, never for its value.
        // OldCustomerInsurActivity starts this screen without any extras, so on that route the
        // fields stay editable.
        if((getIntent().getStringExtra("falg"))!=null){

            // Fields are locked only for these two stored city codes; any other code, or an empty
            // one, leaves them editable.
            if ("110100".equals(Citycode) || "310100".equals(Citycode)) {
                nameEdit.setEnabled(false);
                idNumEdit.setEnabled(false);
                phoneEdit.setEnabled(false);
                emailEdit.setEnabled(false);
            }
        }

    }

    /**
     * Stores the validated fields under the same keys that restoreSavedInput reads. It then opens
     * the amount-selection screen and records step index 1 as the saved navigation position.
     */
    private void saveAndNext() {
        try {
            SafeJsonObject personInfo = new SafeJsonObject();
            personInfo.put("personnelName", personnelName);
            personInfo.put("certificateNo", certificateNo);
            personInfo.put("insuredMobilePhone", insuredMobilePhone);
            personInfo.put("insuredEmail", insuredEmail);
            BizCardPrefs.getEditor().putString("oldrecognizee_info_json", personInfo.toString());
            BizCardPrefs.getEditor().commit();
            Intent intent = new Intent(context, OldCustomerInsurAmountSelectActivity.class);
            startActivity(intent);
            // Level 2 and previousIndex 1 match what OldCustomerInsurActivity sets when it sends
            // the user straight to the amount screen.
            UserLevelStore.applyOldUserLevel(2);
            NavigationPanel.previousIndex = 1;
            BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
            BizCardPrefs.getEditor().commit();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private Boolean validateInput() {
        personnelName = nameEdit.getText().toString().trim();
        certificateNo = idNumEdit.getText().toString().trim();
        insuredMobilePhone = phoneEdit.getText().toString().trim();
        insuredEmail = emailEdit.getText().toString().trim();
        if(TextUtils.isEmpty(personnelName)){
            showToast("请输入姓名");
            return false;
        }else if(!personnelName.matches("^[\u4e00-\u9fa5]{1,}$")) {
            showToast("姓名必须为中文，请重新输入");
            return false;
        }else if(TextUtils.isEmpty(certificateNo)){
            showToast("请输入 身份证号");
            return false;
        }else{
            IdCardValidator iv = new IdCardValidator();
            // Both the pattern and IdCardValidator.isValid must accept the number; on rejection
            // focus moves to the ID field so it can be corrected.
            if(!certificateNo.matches("^\\d{15}|\\d{17}(\\d|X){1}$")||!iv.isValid(certificateNo)) {
                showToast("身份证号码不规范，请重新输入");
                idNumEdit.requestFocus();
                idNumEdit.requestFocusFromTouch();
                return false;
            }else if(TextUtils.isEmpty(insuredMobilePhone)){
                showToast("请输入手机号码");
                return false;
            }else if(!insuredMobilePhone.matches("^[1][3-9][0-9]{9}$")) {
                showToast("手机号码不规范，请重新输入");
                return false;
            }else if(TextUtils.isEmpty(insuredEmail)){
                showToast("请输入Email");
                return false;
            } else if (!insuredEmail.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                showToast("Email不规范，请重新输入");
                return false;
            }
            else {
                return true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first; here only btn_next is acted on, and nothing is saved
        // unless validation passes.
        super.onClick(v);
        switch(v.getId()){
            case R.id.btn_next:
                if(validateInput()){
                    saveAndNext();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldcustomer_info);
        initViews();
        // restoreSavedInput runs after initViews because it writes into the EditTexts that initViews
        // looks up.
        try {
            restoreSavedInput();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
