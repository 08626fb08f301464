/*
 * Offers two choices after binding its layout: one opens a web page through openView and leaves
 * this screen open, the other starts AudioRecorderActivity and finishes this one.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valletix.namiboxtool.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class LinkPageAudioActivity extends BaseActivity{

    @Bind(R.id.zuopingLayout)
    RelativeLayout zuopingLayout;
    @Bind(R.id.luyinLayout)
    RelativeLayout luyinLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_page);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.zuopingLayout,R.id.luyinLayout})
    public void onClick(View v){
        // The click is passed to NBSEventTrace before it is dispatched.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.zuopingLayout:
                openView("http://portal.example/fanshow/work?content_type=freeaudio");
                break;
            case R.id.luyinLayout:
                startActivity(new Intent(this,AudioRecorderActivity.class));
                // Finishing here means pressing back from the recorder skips this screen.
                finish();
                break;
        }
    }
}
