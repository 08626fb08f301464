package com.valletix.namiboxtool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.valletix.namibox.common.app.PlayAudioActivity;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWorkActivityTest extends ServerTestBase {
    static MyWorkActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class).putExtra(MyWorkActivity.ARG_TAB, tab);
        return Robolectric.buildActivity(MyWorkActivity.class, intent).setup().get();
    }

    static RecyclerView.ViewHolder row(MyWorkActivity activity, String title) {
        waitFor(() -> texts(activity.recyclerView).contains(title));
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            if (texts(activity.recyclerView.getChildAt(i)).contains(title)) {
                return activity.recyclerView.getChildViewHolder(activity.recyclerView.getChildAt(i));
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void passedWorkOpensPlayer() {
        login("demo", "demo123");
        MyWorkActivity activity = open(MyWorkActivity.TAB_PASS);
        row(activity, "小熊过河").itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.HOST + "/static/works/1.json", next.getStringExtra("json_url"));
    }

    @Test
    public void blockedWorkIsDeletedOnServer() {
        login("demo", "demo123");
        MyWorkActivity activity = open(MyWorkActivity.TAB_BLOCK);
        ((MyWorkActivity.ItemViewHolder) row(activity, "月亮船")).deleteView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.works.size() == 1);
        waitFor(() -> texts(activity.emptyView).contains("还没有作品") && activity.emptyView.isShown());
    }
}
