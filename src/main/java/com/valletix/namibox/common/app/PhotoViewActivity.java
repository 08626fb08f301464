/*
 * Shows a set of pictures as full-screen, swipeable pages. Each page shows the cached original
 * image if there is one, then the cached large image, and otherwise downloads the large image into
 * its cache file. The large-picture array sets the page count, and the original and thumbnail
 * arrays are read at the same indexes. The pager adapter keeps one PhotoPage holder per index, and
 * that holder outlives the views it is bound to. Saving copies the best cached file into the
 * public pictures directory on a background task and then asks the media scanner to index it.
 */
package com.valletix.namibox.common.app;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletix.namibox.common.R;
import com.valletix.namibox.common.task.ActivityAsyncTask;
import com.valletix.namibox.common.util.CacheFiles;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.view.WaveProgressView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览。支持下载到 sd 卡（系统公共图片目录）。
 */
public class PhotoViewActivity extends AbsActivity {

    /**
     * Start position is 1-based: the default 1 opens the first page, and onCreate subtracts one
     * before handing it to the pager.
     */
    public static final String ARG_START_POS = "arg_start_pos";
    // 大图
    public static final String ARG_LARGE_PIC = "arg_large_pic";
    // 原图
    public static final String ARG_ORIGINAL_PIC = "arg_original_pic";
    // 缩略图
    public static final String ARG_THUMBNAIL = "arg_thumbnail";
    /**
     * Page count comes from this array alone; mOriginalPics must have an entry at every index it
     * has, because positions are looked up in both without a length check.
     */
    private String[] mLargePics;
    private String[] mOriginalPics;
    private String[] mThumbnails;
    ViewPager mViewPager;
    PhotoPagerAdapter photoAdapter;
    private TextView photoNumber;
    TextView originBtn;

    /**
     * Built once in onCreate with the screen size, so every page decodes at most at display
     * resolution and is centred to fit.
     */
    private org.xutils.image.ImageOptions imageOptions;

    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

    @Override
    public void onBackPressed() {
        // Finishing first and then overriding the transition gives a zero enter animation and the
        // close animation on exit.
        finish();
        overridePendingTransition(0, R.anim.photo_close_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Saved state wins over the intent for the three URL arrays, but the start position is
        // always read from the intent.
        if (null != savedInstanceState) {
            mThumbnails = savedInstanceState.getStringArray(ARG_THUMBNAIL);
            mLargePics = savedInstanceState.getStringArray(ARG_LARGE_PIC);
            mOriginalPics = savedInstanceState.getStringArray(ARG_ORIGINAL_PIC);
        } else {
            mThumbnails = intent.getStringArrayExtra(ARG_THUMBNAIL);
            mLargePics = intent.getStringArrayExtra(ARG_LARGE_PIC);
            mOriginalPics = intent.getStringArrayExtra(ARG_ORIGINAL_PIC);
        }
        int startPos = intent.getIntExtra(ARG_START_POS, 1);


        // With no large pictures the activity shows a toast and finishes; setContentView is never
        // called, so no view fields are set.
        if (null == mLargePics || mLargePics.length == 0) {
            toast(getString(R.string.photo_view_fail));
            finish();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            imageOptions = new org.xutils.image.ImageOptions.Builder().setSize(size.x, size.y).setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();

            setContentView(R.layout.activity_photo_view);
            photoNumber = (TextView) findViewById(R.id.page_number);
            originBtn = (TextView) findViewById(R.id.action_origin);

            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            photoAdapter = new PhotoPagerAdapter(this);

            // Shows "1/N" before the adapter is attached, for example "1/5" for five pictures.
            setPageNumber(1);
            mViewPager.addOnPageChangeListener(pageChangeListener);
            mViewPager.setAdapter(photoAdapter);
            // Converts to a 0-based pager index, so ARG_START_POS 3 selects item 2.
            mViewPager.setCurrentItem(startPos - 1);

            findViewById(R.id.action_download).setOnClickListener(new PhotoDownloadClickListener(this));
            findViewById(R.id.action_share).setOnClickListener(new PhotoShareClickListener(this));
            originBtn.setOnClickListener(new PhotoOriginClickListener(this));
        }
    }

    /**
     * Page numbers are shown 1-based against the large-picture count.
     */
    final void setPageNumber(int page) {
        photoNumber.setText(page + "/" + mLargePics.length);
    }

    /**
     * The original button stays visible only while an original URL exists and its cache file is
     * still absent. Once the original has been downloaded, the button hides the next time this
     * page becomes primary.
     */
    private void updateOriginBtn(int position) {
        String original = mOriginalPics[position];
        File cacheFile = CacheFiles.getCacheFile(this, original);
        boolean show = !TextUtils.isEmpty(original) && !cacheFile.exists();
        originBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Downloads the original for the page that is current now, straight into the cache path that
     * updateOriginBtn and getImageFile later check. What happens on completion is handled by
     * OriginalImageCallback.
     */
    final void loadOriginPhoto() {
        String original = mOriginalPics[mViewPager.getCurrentItem()];
        File file = CacheFiles.getCacheFile(this, original);
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(CommonUtils.urlEncode(original));
        // Each request sends the activity's user agent, the same header that PhotoPage.downloadTo
        // sets.
        request.addHeader("User-Agent", getUserAgent());
        request.setSaveFilePath(file.getAbsolutePath());
        org.xutils.x.http().get(request, new OriginalImageCallback(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray(ARG_THUMBNAIL, mThumbnails);
        outState.putStringArray(ARG_LARGE_PIC, mLargePics);
        outState.putStringArray(ARG_ORIGINAL_PIC, mOriginalPics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Prefers the cached original and otherwise falls back to the large picture's cache file. The
     * file returned may not exist if neither image has been cached yet.
     */
    final File getImageFile(int position) {
        String original = mOriginalPics[position];
        File file = CacheFiles.getCacheFile(this, original);
        if (TextUtils.isEmpty(original) || !file.exists()) {
            file = CacheFiles.getCacheFile(this, mLargePics[position]);
        }
        return file;
    }

    /**
     * Runs the copy off the main thread; the activity is passed into each callback instead of
     * being read from the outer instance.
     */
    private class SaveImageTask extends ActivityAsyncTask<String, Void, Boolean, PhotoViewActivity> {

        public SaveImageTask(PhotoViewActivity activity) {
            super(activity);
        }

        @Override
        protected Boolean doInBackground(PhotoViewActivity activity, String... params) {
            String url = params[0];
            File cacheFile = CacheFiles.getCacheFile(activity, url);
            try {
                // 保存的文件名为缓存文件名加上 url 路径的后缀名（含点），路径没有后缀名时不加
                String path = Uri.parse(url).getPath();
                // For a URL path "/img/p.png" the last '.' comes after the last '/', so ".png" is
                // appended. For "/a.b/c" the dot sits in a directory name, so nothing is appended.
                String filename = cacheFile.getName() + (path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "");
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Copies only when the pictures directory exists or can be created; otherwise the
                // task falls through and returns false.
                if (dir.exists() || dir.mkdirs()) {
                    CacheFiles.copyToDir(cacheFile, dir, filename);
                    // 通知媒体库扫描新保存的图片
                    Intent data = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dir.getAbsolutePath() + File.separator + filename));
                    sendBroadcast(data);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(PhotoViewActivity activity, Boolean result) {
            // Skips the toast if the activity is gone or finishing by the time the copy ends.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            String text = result ? activity.getString(R.string.download_success ): activity.getString(R.string.download_fail);
            activity.toast(text);
        }

    }

    /**
     * Saves whichever image is cached for this position. If neither the original nor the large
     * file exists, no task starts and no toast is shown.
     */
    final void downloadImage(int position) {
        String original = mOriginalPics[position];
        // 如果原图存在，就保存原图。如果不存在，就保存大图
        if (!TextUtils.isEmpty(original) && CacheFiles.getCacheFile(this, original).exists()) {
            new SaveImageTask(this).execute(original);
        } else {
            String large = mLargePics[position];
            File file = CacheFiles.getCacheFile(this, large);
            if (file.exists()) {
                new SaveImageTask(this).execute(large);
            }
        }
    }

    /**
     * Keeps one holder per index in pageHolders, and each view is rebound to it when the pager
     * recreates that page.
     */
    static class PhotoPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private PhotoViewActivity activity;
        private PhotoPage[] pageHolders;

        PhotoPagerAdapter(PhotoViewActivity activity) {
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
            pageHolders = new PhotoPage[activity.mLargePics.length];
        }

        @Override
        public int getCount() {
            return activity.mLargePics.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            activity.updateOriginBtn(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself is the page object returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops only the holder's view references; its URLs and skipDownload flag survive for
            // when the page is recreated.
            pageHolders[position].release();
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * The holder must already exist, meaning the page at this position has been instantiated
         * at least once.
         */
        public void showOriginalPage(int position) {
            pageHolders[position].showOriginal();
        }

        public View createPage(ViewGroup container, int position) {
            // Inflated without attaching and then added by hand, so the layout parameters come
            // from the container while the add stays explicit.
            View view = inflater.inflate(R.layout.layout_photo_view, container, false);
            container.addView(view);
            // The holder is created only on the first visit to this index and is reused
            // afterwards.
            if (null == pageHolders[position]) {
                PhotoPage page = new PhotoPage(activity);
                page.largePic = activity.mLargePics[position];
                page.originalPic = activity.mOriginalPics[position];
                pageHolders[position] = page;
            }
            pageHolders[position].photoView = (PhotoView) view.findViewById(R.id.photo_view);
            pageHolders[position].retryButton = (Button) view.findViewById(R.id.retry_btn);
            pageHolders[position].progressView = (WaveProgressView) view.findViewById(R.id.progress);
            // The views must be bound before loading, because loadImage sets a tap listener on
            // photoView right away.
            pageHolders[position].loadImage();
            return view;
        }
    }

    static class PhotoPage {
        PhotoViewActivity activity;
        PhotoView photoView;
        Button retryButton;
        WaveProgressView progressView;
        String largePic;
        String originalPic;
        /**
         * When set, loadImage shows cached files only and starts no download.
         */
        boolean skipDownload;

        PhotoPage(PhotoViewActivity activity) {
            this.activity = activity;
        }

        void release() {
            photoView = null;
            progressView = null;
            retryButton = null;
        }

        /**
         * Does nothing unless the original is cached. On success the retry button is hidden, if
         * the page still has one.
         */
        void showOriginal() {
            File original = CacheFiles.getCacheFile(activity, originalPic);
            if (!TextUtils.isEmpty(originalPic) && original.exists()) {
                showFile(original);
                if (null != retryButton) {
                    retryButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Order of preference: cached original, then cached large image, then a download of the
         * large image into its cache file. Only one of these happens per call.
         */
        void loadImage() {
            photoView.setOnPhotoTapListener(new PhotoTapExitListener(this));

            File original = CacheFiles.getCacheFile(activity, originalPic);
            if (!TextUtils.isEmpty(originalPic) && original.exists()) {
                showFile(original);
                return;
            }

            File large = CacheFiles.getCacheFile(activity, largePic);
            if (!TextUtils.isEmpty(largePic) && large.exists()) {
                showFile(large);
                return;
            }

            if (!skipDownload) {
                downloadTo(largePic, large);
            }
        }

        /**
         * The file is written to dest, so a later loadImage call finds it in the cache without
         * downloading again.
         */
        void downloadTo(String url, File dest) {
            org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(CommonUtils.urlEncode(url));
            request.addHeader("User-Agent", activity.getUserAgent());
            request.setSaveFilePath(dest.getAbsolutePath());
            org.xutils.x.http().get(request, new ImageDownloadCallback(this, url, dest));
        }

        final void showFile(File pic) {
            // Guards against a page whose views were released by destroyItem, and against binding
            // after the activity has started finishing.
            if (null != photoView && !activity.isFinishing()) {
                // Loads from the local file URI, not the network URL, using the screen-sized
                // options.
                org.xutils.x.image().bind(photoView, pic.toURI().toString(), activity.imageOptions);
            }
        }

    }

}
