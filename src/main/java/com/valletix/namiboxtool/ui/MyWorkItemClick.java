/*
 * Row click listener for the my-works list that passes the holder's current work item to the
 * activity's itemClick.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MyWorkItemClick implements View.OnClickListener {
	final MyWorkActivity activity;
	final MyWorkActivity.ItemViewHolder holder;

	MyWorkItemClick(MyWorkActivity.ItemViewHolder holder, MyWorkActivity activity) {
		this.holder = holder;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// workItem is read at click time, so a holder rebound to a different item reports that new
		// item.
		activity.itemClick(holder.workItem);
	}
}
