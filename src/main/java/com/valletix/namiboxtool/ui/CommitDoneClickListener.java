/*
 * Click handler for leaving the commit screen: after tracing the click it hides the soft keyboard
 * tied to the fragment's introduceEdit field, then triggers the host activity's back handling.
 */
package com.valletix.namiboxtool.ui;

import android.view.View;

import com.valletix.namibox.common.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CommitDoneClickListener implements View.OnClickListener {
    final CommitFragment fragment;

    CommitDoneClickListener(CommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        CommonUtils.hideSoftKeyboard(fragment.getActivity(), fragment.introduceEdit);
        fragment.getActivity().onBackPressed();
    }
}
