/*
 * Row binder for the knowledge search list. createItemView builds a row from knowledge_search_item
 * and stores a KnowledgeViewHolder in its tag. bindItem fills that holder from one SafeJsonObject,
 * showing knowledge_title and a keyword line built from knowledge_text.
 */
package com.velratix.android.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.ViewBinder;
import com.velratix.android.tool.SafeJsonObject;

class KnowledgeItemAdapter implements ViewBinder<KnowledgeViewHolder, SafeJsonObject> {
    final KnowledgeChooseActivity activity;

    KnowledgeItemAdapter(KnowledgeChooseActivity knowledgeChooseActivity) {
        this.activity = knowledgeChooseActivity;
    }


    @Override
    public View createItemView(KnowledgeViewHolder holder, View convertView) {

        // A fresh row is inflated on every call, so the incoming convertView is not reused.
        convertView = LayoutInflater.from(activity).inflate(R.layout.knowledge_search_item, null);

        holder = new KnowledgeViewHolder(activity);
        holder.nameView = (TextView) convertView.findViewById(R.id.nameTV);
        holder.companyView = (TextView) convertView.findViewById(R.id.companyTV);
        // The caller reaches the holder through this tag, because assigning a new object to the
        // holder parameter does not change the caller's variable.
        convertView.setTag(holder);
        return convertView;
    }


    @Override
    public void bindItem(KnowledgeViewHolder holder, SafeJsonObject item) {
        holder.nameView.setText(item.optString("knowledge_title"));
        // An empty keyword hides the keyword line; a recycled row shows it again for the next.
        if (TextUtils.isEmpty(item.optString("knowledge_text")))
            holder.companyView.setVisibility(View.GONE);
        else
            holder.companyView.setVisibility(View.VISIBLE);
        // The text is set even when the line is hidden, so an empty keyword leaves just the prefix
        // inside a gone view.
        holder.companyView.setText("关键字：" + item.optString("knowledge_text"));
    }

}
