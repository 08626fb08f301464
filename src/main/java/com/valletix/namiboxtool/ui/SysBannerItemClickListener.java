/*
 * Click handler for one banner row. After logging the click for tracing, it opens the holder's
 * item through the holder's fragment, reading the item at click time.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SysBannerItemClickListener implements View.OnClickListener {
  final SysBannerFragment.VH holder;

  SysBannerItemClickListener(SysBannerFragment.VH holder) {
      this.holder = holder;
  }

  @Override
  public void onClick(View view) {
      NBSEventTrace.onClickEvent(view);
      this.holder.fragment.openBanner(this.holder.item);
  }
}
