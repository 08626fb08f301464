/*
 * Delete-button listener for a my-works row that hands the holder's current work item to the
 * activity's itemDelete.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MyWorkItemDeleteClick implements View.OnClickListener {
  final MyWorkActivity.ItemViewHolder holder;
  final MyWorkActivity activity;

  MyWorkItemDeleteClick(MyWorkActivity.ItemViewHolder holder, MyWorkActivity activity) {
    this.holder = holder;
    this.activity = activity;
  }

  @Override public void onClick(View view) {
	  NBSEventTrace.onClickEvent(view);
    // Reads holder.workItem when clicked, not when the listener was created, so rebinding the
    // holder changes the target item.
    activity.itemDelete(holder.workItem);
  }
}
