/*
 * Collects the insured person's name, ID number, mobile phone and email, checks each field, saves
 * them as one JSON string in shared preferences and opens the delivery address screen with the
 * same JSON. onCreate inflates the sliding layout before bindViews, because the inherited
 * findViewById looks up views in that inflated content, and restoreSavedInput runs last to refill
 * the fields. validateInput sets the name, idNum, phone and email fields that saveAndNext then
 * writes, so it must run first.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.velratix.android.R;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.IdCardValidator;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UserLevelStore;
import com.velratix.android.view.NavigationPanel;

import org.json.JSONException;

public class OldRecognizeeInfoActivity extends OldSlidBaseActivity {

    private EditText nameEdit;
    private EditText idNumEdit;
    private EditText phoneEdit;
    private EditText emailEdit;

    /**
     * Trimmed copies of the edit texts, set by validateInput and read by saveAndNext.
     */
    private String name;
    private String idNum;
    private String phone;
    private String email;

    /**
     * Refills the form from the last saved insured-person JSON. If nothing
     * is saved, the fields stay blank.
     */
    private void restoreSavedInput() throws JSONException {
        // This is the same preference key that saveAndNext writes, so the form shows what was last
        // submitted.
        String oldString = BizCardPrefs.getPrefs().getString("oldrecognizee_info_json", "");

        if (!TextUtils.isEmpty(oldString)) {
            // A JSONException raised here reaches onCreate, which prints it and leaves the
            // remaining fields unfilled.
            SafeJsonObject oldobj = new SafeJsonObject(oldString);
            nameEdit.setText(oldobj.optString("personnelName",""));
            idNumEdit.setText(oldobj.optString("certificateNo",""));
            phoneEdit.setText(oldobj.optString("insuredMobilePhone",""));
            emailEdit.setText(oldobj.optString("insuredEmail",""));
        }
    }

    private void bindViews() {
        setTitleText("被保人信息");
        nameEdit = (EditText) findViewById(R.id.et_name);
        idNumEdit = (EditText) findViewById(R.id.et_idNum);
        phoneEdit = (EditText) findViewById(R.id.et_phoneNum);
        emailEdit = (EditText) findViewById(R.id.et_email);
        String cityCode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
        // The fields are locked only when the intent carries a "falg" extra and the saved
        // oldcityCode is 110100 or 310100; any other city keeps them editable.
        if ((getIntent().getStringExtra("falg") != null)
                && ("110100".equals(cityCode) || "310100".equals(cityCode))) {
            nameEdit.setEnabled(false);
            idNumEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            emailEdit.setEnabled(false);
        }
    }

    private void saveAndNext() {
        try {
            SafeJsonObject obj = new SafeJsonObject();
            obj.put("personnelName", name);
            obj.put("certificateNo", idNum);
            obj.put("insuredMobilePhone", phone);
            obj.put("insuredEmail", email);
            // Stored so restoreSavedInput can use it on a later visit, and also sent as an extra
            // to the next screen.
            BizCardPrefs.getEditor().putString("oldrecognizee_info_json", obj.toString());
            BizCardPrefs.getEditor().commit();
            Log.i("TAG", phone);
            Intent intent = new Intent(context, OldDeliveryAddressActivity.class);
            intent.putExtra("oldrecognizee_info_json", obj.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Boolean validateInput() {

        // Values are trimmed before checking, so surrounding spaces never count and are never
        // saved.
        this.name = this.nameEdit.getText().toString().trim();
        this.idNum = this.idNumEdit.getText().toString().trim();
        this.phone = this.phoneEdit.getText().toString().trim();
        this.email = this.emailEdit.getText().toString().trim();

        // Checks run in field order and stop at the first failure with a toast, so only one
        // message is shown.
        if (TextUtils.isEmpty(this.name)) {
            this.showToast("请输入姓名");
            return false;
        }
        if (!this.name.matches("^[\u4e00-\u9fa5]{1,}$")) {
            this.showToast("姓名必须为中文，请重新输入");
            return false;
        }

        if (TextUtils.isEmpty(this.idNum)) {
            this.showToast("请输入 身份证号");
            return false;
        }

        IdCardValidator idCardValidator = new IdCardValidator();

        // matches() must cover the whole string, so this accepts either 15 digits or 17 digits
        // followed by a digit or a capital X; a lowercase x fails. Both the pattern and
        // IdCardValidator must pass.
        if (!this.idNum.matches("^\\d{15}|\\d{17}(\\d|X){1}$")
                || !idCardValidator.isValid(this.idNum)) {
            this.showToast("身份证号码不规范，请重新输入");
            // Focus moves to the ID field only for this error.
            this.idNumEdit.requestFocus();
            this.idNumEdit.requestFocusFromTouch();
            return false;
        }

        if (TextUtils.isEmpty(this.phone)) {
            this.showToast("请输入手机号码");
            return false;
        }
        // Accepts 11 digits starting with 1 whose second digit is 3 to 9.
        if (!this.phone.matches("^[1][3-9][0-9]{9}$")) {
            // For example, 13812345678 passes, while 12812345678 or any 12-digit number fails.
            this.showToast("手机号码不规范，请重新输入");
            return false;
        }

        if (TextUtils.isEmpty(this.email)) {
            this.showToast("请输入Email");
            return false;
        }
        // The local part allows letters, digits, underscore, hyphen and dot. The domain is either
        // labels that each end in a dot or a bracketed three-number prefix, followed by 2 to 4
        // letters or 1 to 3 digits, so an address ending in .store is rejected.
        if (!this.email
                .matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}"
                        + "\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))"
                        + "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
            this.showToast("Email不规范，请重新输入");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                if (validateInput()) {
                    // The level and position below are saved only after a valid submit; they still
                    // run after startActivity has been called inside saveAndNext.
                    saveAndNext();
                    UserLevelStore.applyOldUserLevel(5);
                    // Position 4 is kept both in the static NavigationPanel field and under
                    // mOldPosition in preferences.
                    NavigationPanel.previousIndex = 4;
                    BizCardPrefs.getEditor().putInt("mOldPosition", NavigationPanel.previousIndex);
                    BizCardPrefs.getEditor().commit();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sliding mode must be on before bindViews, because findViewById then searches the
        // inflated content rather than the activity's window.
        this.inflateLayout(R.layout.oldrecognizee_info, true);
        bindViews();
        try {
            restoreSavedInput();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
