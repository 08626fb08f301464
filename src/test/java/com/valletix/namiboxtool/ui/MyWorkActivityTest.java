package com.valletix.namiboxtool.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valletix.namibox.common.app.BaseWebViewActivity;
import com.valletix.namibox.common.app.PlayAudioActivity;
import com.valletix.namibox.common.app.ReadBookActivity;
import com.valletix.namibox.common.app.VideoPlayerActivity;
import com.valletix.namiboxtool.ServerTestBase;
import com.valletix.namiboxtool.util.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises MyWorkActivity's list of works across its tabs. open builds the activity on a given
 * tab, and row waits for a title and returns the holder of the child view that shows it. Tests
 * click that row or its delete view and check the intent it starts. Passed and blocked works come
 * from server.works after login. Drafts for the making tab are made beforehand as folders and
 * files under the user data directory. Each kind of entry starts a different screen. Deleting or
 * clearing the last entry shows the "还没有作品" empty view.
 */
public class MyWorkActivityTest extends ServerTestBase {
    static MyWorkActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWorkActivity.class).putExtra(MyWorkActivity.ARG_TAB, tab);
        return Robolectric.buildActivity(MyWorkActivity.class, intent).setup().get();
    }

    /**
     * Waits until the list's text holds the title, then searches only the child views attached to
     * the RecyclerView. If none of them shows the title, it throws an AssertionError whose message
     * is the title.
     */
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
        // A passed work starts PlayAudioActivity, with json_url built from the server host and the
        // path of work 1.
        assertEquals(StandInServer.HOST + "/works/1.json", next.getStringExtra("json_url"));
    }

    @Test
    public void blockedWorkOpensPageAndIsDeletedOnServer() {
        login("demo", "demo123");
        MyWorkActivity activity = open(MyWorkActivity.TAB_BLOCK);
        MyWorkActivity.ItemViewHolder row = (MyWorkActivity.ItemViewHolder) row(activity, "月亮船");
        // A blocked work instead starts a screen with a "url" extra that points at the work's html
        // page.
        row.itemView.performClick();
        assertEquals(StandInServer.HOST + "/works/2.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        row.deleteView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete is seen on the server once its works list is down to one entry.
        // The tab then shows its empty view.
        waitFor(() -> server.works.size() == 1);
        waitFor(() -> texts(activity.emptyView).contains("还没有作品") && activity.emptyView.isShown());
    }

    @Test
    public void audioDraftOpensSavingAndIsDeleted() throws Exception {
        // The draft folder holds a .p file and a .config JSON. The JSON's bookname becomes the row
        // title, its subtitle is shown next to the "音频" label, and the folder name is passed on as
        // the audioId extra.
        File draft = new File(AppHelper.getUserDataDir(RuntimeEnvironment.getApplication()), "7_freeaudio_小猫");
        draft.mkdirs();
        new File(draft, draft.getName() + ".p").createNewFile();
        Files.write(new File(draft, draft.getName() + ".config").toPath(), "{\"bookname\":\"小猫钓鱼\",\"subtitle\":\"故事\"}".getBytes("utf-8"));
        MyWorkActivity activity = open(MyWorkActivity.TAB_MAKING);
        MyWorkActivity.ItemViewHolder row = (MyWorkActivity.ItemViewHolder) row(activity, "小猫钓鱼");
        assertTrue(texts(activity.recyclerView).containsAll(Arrays.asList("音频", "故事")));
        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(draft.getName(), next.getStringExtra("audioId"));
        row.deleteView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete removes the whole draft folder from disk, and the list then falls
        // back to its empty view.
        waitFor(() -> !draft.exists());
        waitFor(() -> activity.emptyView.isShown() && texts(activity.emptyView).contains("还没有作品"));
    }

    @Test
    public void emptyDraftIsClearedAndEmptyListReadsByNetwork() {
        // An empty draft folder with no files: opening the making tab removes it and shows the
        // empty view instead of a row.
        File empty = new File(AppHelper.getUserDataDir(RuntimeEnvironment.getApplication()), "8_freeaudio_空");
        empty.mkdirs();
        MyWorkActivity making = open(MyWorkActivity.TAB_MAKING);
        waitFor(() -> making.emptyView.isShown() && texts(making.emptyView).contains("还没有作品"));
        assertFalse(empty.exists());
        MyWorkActivity passed = open(MyWorkActivity.TAB_PASS);
        waitFor(() -> passed.emptyView.isShown() && texts(passed.emptyView).contains("还没有作品"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, selecting the checking tab puts the network-error text in the
        // empty view instead of the no-works text.
        shadowOf(cm).setActiveNetworkInfo(null);
        passed.tabLayout.getTabAt(MyWorkActivity.TAB_CHECKING).select();
        waitFor(() -> passed.emptyView.isShown() && texts(passed.emptyView).contains("网络错误，请稍后重试"));
    }

    /**
     * Deep-copies a server work, so each added entry keeps the source's other fields but gets its
     * own title, content_type, openview flag and video hls_url. The source object stays unchanged.
     */
    static JsonObject work(JsonObject from, String title, String type, boolean openview) {
        JsonObject work = from.deepCopy();
        work.addProperty("title", title);
        work.addProperty("content_type", type);
        work.addProperty("openview", openview);
        work.addProperty("hls_url", StandInServer.HOST + "/video/newuser.mp4");
        return work;
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void passedWorksOpenByType() {
        login("demo", "demo123");
        JsonObject first = server.works.get(0);
        server.works.add(work(first, "绘本", "picbook", false));
        server.works.add(work(first, "视频", "freevideo", false));
        server.works.add(work(first, "网页", "freeaudio", true));
        MyWorkActivity activity = open(MyWorkActivity.TAB_PASS);
        // picbook opens ReadBookActivity and freevideo opens VideoPlayerActivity. A freeaudio
        // entry with openview true opens BaseWebViewActivity rather than the player.
        String[][] expected = {{"绘本", ReadBookActivity.class.getName()}, {"视频", VideoPlayerActivity.class.getName()}, {"网页", BaseWebViewActivity.class.getName()}};
        for (String[] e : expected) {
            row(activity, e[0]).itemView.performClick();
            assertEquals(e[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bookAndVideoDraftsOpenRecordingAndSaving() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The book draft is a config file for id b9 (audiobook, with a bookname) plus one .m page
        // file in its no-media folder. The video draft is a freevideo-named folder holding
        // v_temp.mp4.
        Files.write(AppHelper.getConfigFile(context, "b9").toPath(),
                ("{\"content_type\":\"audiobook\",\"bookname\":\"三只小猪\",\"icon\":\"" + StandInServer.HOST + "/img/banner.png\"}").getBytes("utf-8"));
        new File(AppHelper.getNoMediaDir(context, "b9"), "1.m").createNewFile();
        new File(AppHelper.getNoMediaDir(context, "9_freevideo_跳舞"), "v_temp.mp4").createNewFile();
        MyWorkActivity activity = open(MyWorkActivity.TAB_MAKING);
        row(activity, "三只小猪").itemView.performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // The book draft opens RecordActivity with bookId b9. The video draft below opens
        // SaveVideoActivity with only the file name as ARG_VIDEO_FILE.
        assertEquals("b9", record.getStringExtra("bookId"));
        row(activity, "跳舞").itemView.performClick();
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("v_temp.mp4", save.getStringExtra(SaveVideoActivity.ARG_VIDEO_FILE));
    }
}
