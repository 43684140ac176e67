/*
 * Searches a knowledge base by keyword and opens the chosen entry. A search click trims the input,
 * hides the keyboard, clears the list and sends a getKnowledgeList request with the keyword
 * through the shared handler. handleResponse accepts only status "0", and onResponse turns the raw
 * JSON array into SafeJsonObject rows in the adapter, or shows a no-result header when the array
 * is empty. Tapping a row opens either an in-app detail screen or JsActivity, chosen by the row's
 * knowledge_option value.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.BindingListAdapter;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.SafeJsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class KnowledgeChooseActivity extends ParentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView resultList;
    private TextView titleView;
    private EditText searchInput;
    private BindingListAdapter adapter;
    private ArrayList items;
    private String userId = "";

    private String pendingKeyword = "";
    private String lastKeyword = "";
    private Button backButton;
    private Button actionButton;
    private Button deleteButton;
    /**
     * Header shown in place of results; onItemClick ignores taps on it.
     */
    public View noResultView;
    private Button searchButton;
    /**
     * Found by the same deletebtn id as deleteButton, so both fields hold one view.
     */
    Button clearButton;

    private ArrayList historyItems = new ArrayList();
    private ArrayList favoriteItems = new ArrayList();

    /**
     * Does nothing when there is no network or the keyword is empty, and the loading indicator
     * starts only when a request is really sent. The reply comes back through handler, tagged with
     * the method name getKnowledgeList that onResponse checks.
     */
    private void searchKnowledge(String keyword) {
        if (checkNetwork() && !TextUtils.isEmpty(keyword)) {
            sendLoadingStart();

            HashMap params = new HashMap();
            params.put("keyWord", keyword);
            BaseRequest request = new BaseRequest();
            request.send(handler, "getKnowledgeList", params);
        }
    }

    /**
     * Clearing and notifying before the request removes the old rows at once, even if the request
     * is then skipped for lack of network.
     */
    private void performSearch(String keyword) {
        showAlertRes(R.string.netLoading);
        adapter.clear();
        adapter.notifyDataSetChanged();
        searchKnowledge(keyword);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        titleView.setText("知识库");

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.deletebtn);
        deleteButton.setOnClickListener(this);

        noResultView = View.inflate(this, R.layout.search_noresult, null);

        searchButton = (Button) findViewById(R.id.knowsearchbtn);
        searchButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.knowsearchet);
        searchInput.addTextChangedListener(new UpperCaseTextWatcher(this));

        clearButton = (Button) findViewById(R.id.deletebtn);
        initList();
        initData();
    }

    private void initData() {

    }

    private void initList() {
        resultList = (ListView) findViewById(R.id.cardShareLV);
        resultList.setOnItemClickListener(this);
        items = new ArrayList();
        adapter = new BindingListAdapter(items, new KnowledgeItemAdapter(this));
        resultList.setAdapter(adapter);

    }



    /**
     * The keyword is trimmed first, so input made only of spaces counts as empty and shows a toast
     * instead of searching.
     */
    private void onSearchClicked() {
        String searchText = searchInput.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(searchText);

        if (isEmpty) {
            showToast("关键字不能为空");
        } else {
            AppUtils.hideKeyboard(this, searchInput);
            performSearch(searchText);
        }


    }

    @Override
    public boolean handleResponse(BaseRequest response) {
        boolean handled;
        String resultCode = response.getStatusCode();
        if ("0".equals(resultCode)) {
            Log.i("TAG", "11111111111111111");
            handled = true;
        } else {
            showAlertOk(response.getMessage());
            Log.i("TAG", "22222222222222");
            handled = false;
        }
        return handled;
    }

    @Override
    public void onResponse(BaseRequest response) {

        String responseString = response.getRawResponse();
        int type = response.getMode();
        Log.i("TAG", responseString);
        boolean knowledgeListRequest = "getKnowledgeList".equals(response.getMethodName());
        try {
            if (knowledgeListRequest) {
                JSONArray knowledgeItemArray = new JSONArray();
                // An empty body is treated as an empty array, so it leads to the no-result branch
                // rather than to a parse error.
                if (!"".equals(responseString)) {
                    knowledgeItemArray = new JSONArray(responseString);
                }

                if (knowledgeItemArray.length() < 1) {
                    // The header is added only when the list has none yet, so repeated empty
                    // searches do not stack copies of it.
                    boolean firstNoResultInList = resultList.getHeaderViewsCount() < 1;
                    if (firstNoResultInList) {
                        // The adapter is detached while the header is added because older ListView
                        // versions accept addHeaderView only before setAdapter.
                        resultList.setAdapter(null);
                        showNoResult();
                        resultList.setAdapter(adapter);

                    }

                } else {
                    // A search that has results removes the no-result header left by an earlier
                    // empty search; each array element is read as a string and parsed into its own
                    // SafeJsonObject.
                    resultList.removeHeaderView(noResultView);
                    for (int i = 0; i < knowledgeItemArray.length(); i++) {
                        SafeJsonObject knowledgeItem = new SafeJsonObject(knowledgeItemArray.optString(i));
                        adapter.add(knowledgeItem);
                    }
                }
                resultList.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.toString();
            Log.i("tag", e.toString());
            e.printStackTrace();
            showAlertOk("数据解析异常，请重试");
        }
    }

    public void showNoResult() {
        resultList.addHeaderView(noResultView);
        noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back opens HelpActivity rather than finishing this screen.
            case R.id.btn_back:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.btn_action:
                AppDialogs.confirmReturnHome(context);
                break;
            case R.id.knowsearchbtn:
                onSearchClicked();
                break;
            case R.id.deletebtn:
                // Clears only the search text; the current results stay listed.
                searchInput.setText("");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.knowledge_search);
        Bundle bundle = getIntent().getExtras();
        // Saved user id, empty when none is stored; the search request sends only the keyword.
        userId = BizCardPrefs.getPrefs().getString("user_id", "");
        initViews();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps on the no-result header are ignored.
        if (!view.equals(noResultView)) {
            SafeJsonObject knowledgeObject = (SafeJsonObject) adapter.getItem(position);
            HashMap paramsMap = new HashMap();
            // knowledge_option "1" shows the entry's stored text in KnowledgeDetailActivity, "2"
            // opens its knowledge_url in JsActivity, and any other value does nothing.
            boolean showPostContent = "1".equals(knowledgeObject.optString("knowledge_option"));
            boolean showUrlContent = "2".equals(knowledgeObject.optString("knowledge_option"));
            if (showPostContent) {
                Intent intent = new Intent(context, KnowledgeDetailActivity.class);
                intent.putExtra("knowledge_title", knowledgeObject.optString("knowledge_title"));
                intent.putExtra("knowledge_content", knowledgeObject.optString("knowledge_content"));
                intent.putExtra("knowledge_text", knowledgeObject.optString("knowledge_text"));
                startActivity(intent);
            } else if (showUrlContent) {
                String url = knowledgeObject.optString("knowledge_url");
                String title = knowledgeObject.optString("knowledge_title");
                Intent intent = new Intent(this, JsActivity.class);
                intent.putExtra("url", url);
                // Naming MainActivity as the origin leaves JsActivity's canRefresh off, so no
                // refresh toast is shown.
                intent.putExtra("activity_from", MainActivity.class.getSimpleName());
                intent.putExtra("title", title);
                startActivity(intent);

            }
        }
    }
}
