/*
 * Entry page for video shows, built on VideoWayActivity. open() stores the video id in a static
 * field shared with the base class before starting the page, so the id must be set before the
 * activity is created. onClick handles the works tile, the record tile and the hiding of the
 * choice panel. Every other id, such as the record and phone choices, goes to the base class.
 */
package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valletix.namiboxtool.R;

/**
 * Video show entry page: the works tile opens the works page, the record tile shows the
 * record-or-pick choices that VideoWayActivity handles.
 */
public class LinkPageVideoActivity extends VideoWayActivity {

    RelativeLayout zuopingLayout;
    RelativeLayout luyinLayout;
    View wayLayout;

    public static void open(Context context, String videoId) {
        VideoWayActivity.videoId = videoId;
        context.startActivity(new Intent(context, LinkPageVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on wayLayout being bound once super.onCreate returns; the choice panel starts
        // hidden until the record tile is tapped.
        wayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuopingLayout:
                openView("http://portal.example/fanshow/work?content_type=freevideo");
                break;
            case R.id.luyinLayout:
                wayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.wayLayout:
            case R.id.cancel:
                wayLayout.setVisibility(View.GONE);
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
