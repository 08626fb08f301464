package com.valletix.namibox.common.app;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namiboxtool.ServerTestBase;

import org.junit.Test;
import uk.co.senab.photoview.PhotoView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewActivityTest extends ServerTestBase {
    static final String LARGE = StandInServer.HOST + "/img/banner.png";
    static final String ORIGINAL = StandInServer.HOST + "/img/avatar.png";

    /**
     * Starts the activity through the full lifecycle; the large list is passed again as the
     * thumbnails.
     */
    static PhotoViewActivity open(String[] large, String[] original) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra(PhotoViewActivity.ARG_START_POS, 1).putExtra(PhotoViewActivity.ARG_THUMBNAIL, large)
                .putExtra(PhotoViewActivity.ARG_LARGE_PIC, large).putExtra(PhotoViewActivity.ARG_ORIGINAL_PIC, original);
        return Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
    }

    /** Kept short: xUtils names its download locks by a hash that long Robolectric temp paths make collide. */
    @Test
    public void viewsPhotos() {
        // Only the first photo has an original, and the second has an empty one.
        PhotoViewActivity activity = open(new String[]{LARGE, ORIGINAL + "?large"}, new String[]{ORIGINAL, ""});
        View root = activity.getWindow().getDecorView();
        // The counter shows the first of two photos.
        assertTrue(texts(root).contains("1/2"));
        // The download is complete once the cached file is the same size as the file the server
        // serves.
        waitFor(() -> CacheFiles.getCacheFile(activity, LARGE).length() == new File("stubs/server/data/static/img/banner.png").length());
        // The original button shows because the current photo has an original URL.
        assertEquals(View.VISIBLE, activity.originBtn.getVisibility());
        activity.originBtn.performClick();
        // Loading the original hides the button and leaves the original in the cache.
        waitFor(() -> activity.originBtn.getVisibility() == View.GONE);
        assertTrue(CacheFiles.getCacheFile(activity, ORIGINAL).exists());
        activity.findViewById(R.id.action_download).performClick();
        waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy goes to the public Pictures folder under the cache file's name with
        // ".png" added.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), CacheFiles.getCacheFile(activity, ORIGINAL).getName() + ".png");
        assertTrue(saved.exists());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be a media scan so the gallery picks up the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        activity.findViewById(R.id.action_share).performClick();
        assertTrue(activity.popupWindow.isShowing());
        activity.popupWindow.dismiss();
        // Moving to the second page must update the counter to 2/2.
        activity.mViewPager.setCurrentItem(1);
        assertTrue(texts(root).contains("2/2"));
        PhotoView photo = (PhotoView) activity.mViewPager.getChildAt(1).findViewById(R.id.photo_view);
        waitFor(() -> photo.getDrawable() != null);
        // A down and an up 20 ms apart at the photo's centre form a single tap. Idling the main
        // looper for a second lets the delayed tap handling run, and that closes the viewer.
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failsOrRetries() {
        // An empty photo list closes the viewer at once with the load-failure toast.
        PhotoViewActivity none = open(new String[0], new String[0]);
        assertTrue(none.isFinishing());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        // An image the server does not have shows the retry button. The original button stays
        // hidden because that photo's original URL is empty.
        PhotoViewActivity missing = open(new String[]{StandInServer.HOST + "/img/none.png"}, new String[]{""});
        View retry = missing.mViewPager.getChildAt(0).findViewById(R.id.retry_btn);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.originBtn.getVisibility());
    }
}
