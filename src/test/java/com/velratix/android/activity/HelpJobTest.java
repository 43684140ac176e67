package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.follow;
import static com.velratix.android.AppTestSupport.service;
import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velratix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The help tab (issue 10): a branch of the service network on the map, and the knowledge search.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

	private static HelpActivity openHelp() throws Exception {
		service();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.iv_help).performClick();
		return follow(main, HelpActivity.class);
	}

	@Test
	public void branchMapShowsMarkerAndPopupThatOffersToCall() throws Exception {
		HelpActivity help = openHelp();
		help.findViewById(R.id.rl_serviceNet).performClick();
		final ServiceNetActivity net = follow(help, ServiceNetActivity.class);
		final ListView branches = (ListView) net.findViewById(R.id.listView);
		waitFor("the branches", () -> branches.getCount() > 0);
		// The first branch (北京分公司理赔中心) has coordinates.
		branches.performItemClick(branches.getChildAt(0), 0, 0);
		MyMapActivity map = follow(net, MyMapActivity.class);

		// Takes the first item of the first overlay as the branch marker.
		GeoPoint marker = map.mapView.getOverlays().get(0).getItem(0).getPoint();
		// E6 values are degrees times a million, so 39908700 is 39.9087 degrees.
		assertEquals(39908700, marker.getLatitudeE6());
		assertEquals(116461200, marker.getLongitudeE6());
		// The test clicks the map's last child and expects exactly one new child, which the
		// asserts below read as the popup through popView.
		int shown = map.mapView.getChildCount();
		map.mapView.getChildAt(shown - 1).performClick();
		assertEquals(shown + 1, map.mapView.getChildCount());
		assertEquals("北京分公司理赔中心", ((TextView) map.popView.findViewById(R.id.companyName)).getText().toString());
		assertEquals("北京市朝阳区建国路100号", ((TextView) map.popView.findViewById(R.id.address)).getText().toString());
		assertEquals("100022", ((TextView) map.popView.findViewById(R.id.post_code)).getText().toString());

		((ViewGroup) map.mapView.getChildAt(shown)).getChildAt(0).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Row 1 of the popup's list dialog is the one expected to start a call.
		menu.getListView().performItemClick(null, 1, 1);
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65001234", call.getDataString());
	}

	@Test
	public void knowledgeSearchFindsAnArticleOrSaysThereIsNone() throws Exception {
		HelpActivity help = openHelp();
		help.findViewById(R.id.rl_knowledge).performClick();
		final KnowledgeChooseActivity search = follow(help, KnowledgeChooseActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.knowsearchet);
		final ListView results = (ListView) search.findViewById(R.id.cardShareLV);

		keyword.setText("玻璃");
		search.findViewById(R.id.knowsearchbtn).performClick();
		// The keyword 玻璃 is expected to match exactly one article.
		waitFor("the article", () -> results.getCount() == 1);
		results.performItemClick(results.getChildAt(0), 0, 0);
		KnowledgeDetailActivity article = follow(search, KnowledgeDetailActivity.class);
		assertEquals("车窗玻璃破碎怎么办", ((TextView) article.findViewById(R.id.knledge_title)).getText().toString());

		keyword.setText("航班");
		search.findViewById(R.id.knowsearchbtn).performClick();
		// With no match, the answer is a dialog whose message names the keyword, and the list is
		// left empty.
		waitFor("the answer", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("航班"));
		assertEquals(0, results.getCount());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
