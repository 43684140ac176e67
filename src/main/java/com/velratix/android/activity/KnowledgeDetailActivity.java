/*
 * Shows one knowledge entry whose title, content and text arrive as intent extras, as
 * KnowledgeChooseActivity sends them. onCreate inflates the layout, and initViews copies the
 * extras into the views and wires the two header buttons; back closes the screen, and the action
 * button asks to return home.
 */
package com.velratix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.AppDialogs;

public class KnowledgeDetailActivity extends ParentActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView keyView;
    private Button backButton;
    private Button actionButton;

    /**
     * The title appears twice: in the header, made multi-line so long titles wrap, and in the
     * body. A missing extra leaves its view empty.
     */
    public void initViews() {
        if (getIntent() != null) {
            TextView title = (TextView) findViewById(R.id.tv_commontitle);
            title.setSingleLine(false);
            title.setText(getIntent().getStringExtra("knowledge_title"));
            titleView = (TextView) findViewById(R.id.knledge_title);
            contentView= (TextView) findViewById(R.id.knledge_content);
            keyView= (TextView) findViewById(R.id.tv_key);
            titleView.setText(getIntent().getStringExtra("knowledge_title"));
            contentView.setText(getIntent().getStringExtra("knowledge_content"));
            keyView.setText(getIntent().getStringExtra("knowledge_text"));
            backButton = (Button) findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);

            actionButton = (Button) findViewById(R.id.btn_action);
            actionButton.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_action:
                AppDialogs.confirmReturnHome(context);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.knowldge_item);
        initViews();
    }

}
