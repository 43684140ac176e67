/*
 * Drives the policy query screen end to end, starting from the home screen after
 * AppTestSupport.service() is called. Each query fills the policy number and ID number, presses
 * query and waits for the progress dialog to end. The test then checks the output, the policy and
 * claim detail screens opened from it, and the way back to the input form. All queries reuse the
 * same PolicyQueryActivity, so the later ones also check that an earlier query's output, such as
 * its claim rows and tab visibility, is replaced rather than kept.
 */
package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.text;
import static com.velratix.android.AppTestSupport.follow;
import static com.velratix.android.AppTestSupport.service;
import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velratix.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Policy query from the home tile: a held policy, its detail and one of its claims; further queries
 * and a refused one.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyQueryJobTest {
	/**
	 * The single query screen that every step works on; openFromHome opens a fresh one before each
	 * test.
	 */
	private PolicyQueryActivity query;

	@Before
	public void openFromHome() throws Exception {
		service();
		// The query screen is reached the way a user reaches it, by clicking the home tile, and
		// follow returns the PolicyQueryActivity that the click started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_insuranceOrder_query).performClick();
		query = follow(main, PolicyQueryActivity.class);
	}

	private void ask(String policyNo, String idNumber) throws Exception {
		((EditText) query.findViewById(R.id.et_policyNumber)).setText(policyNo);
		((EditText) query.findViewById(R.id.et_idNum)).setText(idNumber);
		query.findViewById(R.id.policy_query_btn).performClick();
		// The condition holds once the latest alert dialog is either not a progress dialog or no
		// longer showing. So waitFor also returns when the reply raises a plain alert, such as the
		// refusal, and not only when the loading dialog closes.
		waitFor("getPolicyDetail", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void policyDetailAndClaim_secondQuery_wrongIdRefused() throws Exception {
		ask("P1083100000001", "310104198503071215");
		// The number shown first is not the one typed: the output opens on another returned
		// policy, and the typed one appears only after rb_business is chosen.
		assertEquals("P1053100000001", text(query, R.id.tv_policyNumber));
		assertEquals("张伟", text(query, R.id.tv_beibaoxianren));

		query.findViewById(R.id.tr_goDetail).performClick();
		PolicyDetailActivity detail = follow(query, PolicyDetailActivity.class);
		TableLayout ratios = (TableLayout) detail.findViewById(R.id.tl_fudongfeilv_jiaoqiang);
		// The last row of the floating-ratio table is the total row, whose label and ratio cells
		// are checked.
		View total = ratios.getChildAt(ratios.getChildCount() - 1);
		assertEquals("合计", text(total, R.id.tv_xishumingceng));
		assertEquals("0.9", text(total, R.id.tv_xishu));

		query.findViewById(R.id.rb_business).performClick();
		assertEquals("P1083100000001", text(query, R.id.tv_policyNumber));
		TableLayout claims = (TableLayout) query.findViewById(R.id.tl_ClaimList);
		// A claim row is clicked to open ClaimDetailActivity, which is then checked through its
		// number field and its first step row.
		claims.getChildAt(2).performClick();
		ClaimDetailActivity claim = follow(query, ClaimDetailActivity.class);
		assertEquals("C3100000001", text(claim, R.id.tv_chepaihaoma));
		TableLayout steps = (TableLayout) claim.findViewById(R.id.tl_insurduty_info);
		assertEquals("报案", text(steps.getChildAt(0), R.id.tv_baoxianzheren));

		// Back to the input; the next holder's commercial-only policy, without the last one's claims.
		query.findViewById(R.id.btn_back).performClick();
		// After back, the input table is visible again, so the next ask fills the same fields.
		assertEquals(View.VISIBLE, query.findViewById(R.id.tl_input).getVisibility());
		ask("P1084401000003", "440106197811231273");
		assertEquals("P1084401000003", text(query, R.id.tv_policyNumber));
		// claims is the same table fetched earlier, so a single remaining child shows that the
		// previous query's claim rows were removed, not added to.
		assertEquals(1, claims.getChildCount());

		// Both types after one bring the tabs back; a tax given as text, a commercial policy without floats.
		query.findViewById(R.id.btn_back).performClick();
		ask("P1051100000002", "11010519900812124X");
		assertEquals(View.VISIBLE, query.findViewById(R.id.rb_business).getVisibility());
		query.findViewById(R.id.tr_goDetail).performClick();
		TableLayout duties = (TableLayout) follow(query, PolicyDetailActivity.class).findViewById(R.id.tl_insurduty_info);
		// The second-to-last duty row carries the tax cell, which is checked for a text value
		// rather than a number.
		assertEquals("免征", text(duties.getChildAt(duties.getChildCount() - 2), R.id.tv_baoxianfeixiaoji));
		query.findViewById(R.id.rb_business).performClick();
		query.findViewById(R.id.tr_goDetail).performClick();
		detail = follow(query, PolicyDetailActivity.class);
		// Opening the detail from the business tab hides the compulsory floating-ratio section and
		// shows the business one.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_feilvfudong_jiaoqiang).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_feilvfudong_business).getVisibility());

		query.findViewById(R.id.btn_back).performClick();
		// A known policy number is paired with the third query's ID number; the reply is refused
		// with an alert, and the output area stays hidden.
		ask("P1083100000001", "11010519900812124X");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未查询到保单信息，请核对保单号和证件号码", shadowOf(alert).getMessage().toString());
		assertEquals(View.GONE, query.findViewById(R.id.ll_output).getVisibility());
	}
}
