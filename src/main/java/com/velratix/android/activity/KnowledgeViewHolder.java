/*
 * Holds the title and keyword TextViews of one knowledge search row, which KnowledgeItemAdapter
 * fills in.
 */
package com.velratix.android.activity;

import android.widget.TextView;

class KnowledgeViewHolder {
    public TextView nameView;
    public TextView companyView;
    final KnowledgeChooseActivity activity;

    KnowledgeViewHolder(KnowledgeChooseActivity knowledgeChooseActivity) {
        this.activity = knowledgeChooseActivity;
    }

}
