/*
 * Downloads a book description as JSON with OkHttp, parses it into an AudioPage and shows its
 * pages in a ViewPager followed by one closing page. The network callbacks hop to the UI thread in
 * onJsonLoaded, which may ask about mobile data and about resuming at the saved page before
 * initAdapter builds the pager. Auto-play is a loop: playPage starts a page's audio, playComplete
 * or a page without audio schedules autoNextPageRunnable, and the resulting page change calls
 * playPage again until the closing page is reached. Helper listener and task classes call back
 * into the package-private members here.
 */
package com.valletix.namibox.common.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.valletix.namibox.common.R;
import com.valletix.namibox.common.util.CommonUtils;
import com.valletix.namibox.common.util.PreferenceHelper;
import com.valletix.namibox.common.view.PageImageView;
import com.valletix.namiboxtool.recordImage.AudioPage;

import java.io.IOException;

/**
 * Picture-book reader: pages the book given by the extra json_url, plays each page's audio when
 * auto-play is on, and remembers the last page read.
 */
public class ReadBookActivity extends AbsActivity {
    /**
     * Set only once a loaded book has at least one page; the page listener, adapter and playback
     * code after onJsonLoaded rely on it being non-null.
     */
    AudioPage huiben;
    /**
     * Page the pager opens on in initAdapter; it must be set before initAdapter runs, as
     * checkShowContinueDialog and StartPageClickListener do.
     */
    int mInitIndex;
    View mBrightnessView;
    /**
     * When true, each selected page plays its audio and the pager advances by itself; in this
     * class it changes only through setAutoPlay, which also updates the continue button's selected
     * state.
     */
    boolean isAutoPlay;
    /**
     * Each delayed task is held in a field so the same instance can be removed before it is posted
     * again and in onDestroy.
     */
    Runnable hideBrightnessLayoutRunnable = new HideBrightnessTask(this);
    private Runnable hideNavigationRunnable = new HideNavigationTask(this);
    private Runnable autoNextPageRunnable = new AutoNextPageTask(this);
    private ViewPager viewPager;
    private View mNavigationView;
    private View continueView;
    /**
     * Null until initAdapter first runs; setAutoPlay and showJumpDialog check for that before
     * using the pager's pages.
     */
    private BookPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_book);
        viewPager = (ViewPager) findViewById(R.id.read_pager);
        mNavigationView = findViewById(R.id.read_navigation);
        mBrightnessView = findViewById(R.id.read_brightness_layout);
        continueView = findViewById(R.id.read_menu_continue);
        View.OnClickListener menuListener = new ReadMenuClickListener(this);
        findViewById(R.id.read_menu_catalog).setOnClickListener(menuListener);
        continueView.setOnClickListener(menuListener);
        findViewById(R.id.read_menu_brightness).setOnClickListener(menuListener);
        SeekBar brightnessBar = (SeekBar) findViewById(R.id.read_brightness_seek);
        // A 0 to 100 range to match setScreenBrightness, which divides the progress by 100; the
        // bar starts in the middle.
        brightnessBar.setMax(100);
        brightnessBar.setProgress(50);
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position equal to bookpage.size() is the closing page and is not saved as
                // last read; with 10 pages, positions 0 to 9 are saved and 10 is skipped.
                if (position < huiben.bookpage.size()) {
                    PreferenceHelper.putBookLastRead(ReadBookActivity.this, huiben.bookid, position);
                }
                // Whether the user swipes or autoNextPage moves the pager, landing on a page plays
                // it; playPage ends auto-play on the closing page.
                if (isAutoPlay) {
                    playPage(position);
                }
            }
        });
        // Loading is asynchronous; the pager stays empty until the reply has been handled.
        loadJsonData(getIntent().getStringExtra("json_url"));
    }

    @Override
    protected void onDestroy() {
        // Pending delayed tasks are removed so none of them runs against the destroyed activity's
        // views.
        viewPager.removeCallbacks(autoNextPageRunnable);
        mNavigationView.removeCallbacks(hideNavigationRunnable);
        mBrightnessView.removeCallbacks(hideBrightnessLayoutRunnable);
        super.onDestroy();
    }

    void loadJsonData(String url) {
        showProgress(getString(R.string.read_loading));
        // The request carries the app's user agent and runs on OkHttp's thread; both outcomes end
        // in onJsonLoaded.
        Request request = new Request.Builder().url(url).header("User-Agent", getUserAgent()).build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                onJsonLoaded(null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A reply with a non-success status is treated like a network failure by passing
                // null.
                onJsonLoaded(response.isSuccessful() ? response.body().string() : null);
            }
        });
    }

    private void onJsonLoaded(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply can arrive after the user has left; nothing is touched then.
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                AudioPage book = null;
                try {
                    // Null JSON, malformed JSON and a book without pages all fall into the same
                    // failure branch below.
                    book = json == null ? null : new Gson().fromJson(json, AudioPage.class);
                } catch (JsonSyntaxException e) {
                    book = null;
                }
                if (book == null || book.bookpage == null || book.bookpage.isEmpty()) {
                    toast(getString(R.string.read_load_fail));
                    // A failed first load closes the reader, while a failed later load keeps the
                    // book already shown.
                    if (huiben == null) {
                        finish();
                    }
                    return;
                }
                // Auto-play is stopped before huiben is replaced, so no pending advance or
                // playback continues with the old book.
                setAutoPlay(false);
                huiben = book;
                // On a connection that is up but not Wi-Fi, a dialog with a continue button is
                // shown instead of going straight to checkShowContinueDialog.
                if (CommonUtils.isNetworkConnected(ReadBookActivity.this) && !CommonUtils.isWifiConnected(ReadBookActivity.this)) {
                    new AlertDialog.Builder(ReadBookActivity.this)
                            .setMessage(R.string.read_mobile_network)
                            .setPositiveButton(R.string.read_continue, new ContinueDialogClickListener(ReadBookActivity.this))
                            .setOnCancelListener(new ContinueDialogCancelListener(ReadBookActivity.this))
                            .show();
                } else {
                    checkShowContinueDialog();
                }
            }
        });
    }

    void checkShowContinueDialog() {
        int last = PreferenceHelper.getBookLastRead(this, huiben.bookid);
        // A saved page of 0 means starting over and an index at or past the page count is ignored;
        // saved 4 in a 10-page book offers to resume, shown to the user as page 5.
        if (last > 0 && last < huiben.bookpage.size()) {
            // Set before the dialog appears, so initAdapter reached from the dialog opens at the
            // saved page unless a listener changes it first.
            mInitIndex = last;
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.read_continue_message, last + 1))
                    .setPositiveButton(R.string.read_continue, new InitAdapterClickListener(this))
                    .setNegativeButton(R.string.read_from_start, new StartPageClickListener(this, 0))
                    .setOnCancelListener(new InitAdapterCancelListener(this))
                    .show();
        } else {
            mInitIndex = 0;
            initAdapter();
        }
    }

    void initAdapter() {
        // A new adapter on each call, so a newly loaded book replaces every page view.
        adapter = new BookPageAdapter(this);
        viewPager.setAdapter(adapter);
        // No animation, so opening at a saved page does not scroll through the pages before it.
        viewPager.setCurrentItem(mInitIndex, false);
        // Auto-play is started here for the opening page; later pages are played through
        // onPageSelected.
        if (isAutoPlay) {
            playPage(mInitIndex);
        }
    }

    void checkPageResources(int page) {
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page view and so
        // retries each page image load.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(page, false);
    }

    void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        continueView.setSelected(autoPlay);
        // Any pending advance is dropped whether auto-play turns on or off.
        viewPager.removeCallbacks(autoNextPageRunnable);
        // Turning on plays the current page only once the pager has an adapter; turning off stops
        // the player's playback.
        if (autoPlay && adapter != null) {
            playPage(viewPager.getCurrentItem());
        } else if (player != null) {
            player.stopPlayThread();
        }
    }

    private void playPage(int position) {
        viewPager.removeCallbacks(autoNextPageRunnable);
        // Positions at or past bookpage.size() are the closing page, where auto-play ends.
        if (position >= huiben.bookpage.size()) {
            setAutoPlay(false);
            return;
        }
        String url = getPageAudio(position);
        if (url == null) {
            // A page without audio stays on screen 3 seconds before the advance; a page with audio
            // advances only after playComplete.
            viewPager.postDelayed(autoNextPageRunnable, 3000);
        } else if (player != null) {
            player.play(url);
        }
    }

    private String getPageAudio(int position) {
        if (huiben.bookaudio == null) {
            return null;
        }
        try {
            // mp3_index is a string index into bookaudio; with three tracks, "2" picks the third,
            // while "5" or a non-number gives no audio.
            int index = Integer.parseInt(huiben.bookpage.get(position).mp3_index);
            return index >= 0 && index < huiben.bookaudio.size() ? huiben.bookaudio.get(index).mp3_url : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void playComplete() {
        super.playComplete();
        if (isAutoPlay) {
            // A 1-second pause after each page's audio before moving to the next page.
            viewPager.postDelayed(autoNextPageRunnable, 1000);
        }
    }

    void autoNextPage() {
        int next = viewPager.getCurrentItem() + 1;
        // The page count includes the closing page, so with 10 book pages the pager goes from 9 to
        // 10, and from 10 auto-play stops.
        if (isAutoPlay && next < adapter.getCount()) {
            // An animated move; the resulting onPageSelected plays the new page.
            viewPager.setCurrentItem(next);
        } else {
            setAutoPlay(false);
        }
    }

    void jumpPage(int page) {
        viewPager.setCurrentItem(page, false);
    }

    void showJumpDialog() {
        if (adapter == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_jump_page, null);
        TextView pageText = (TextView) view.findViewById(R.id.jump_page_text);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.jump_page_seek);
        int total = huiben.bookpage.size();
        // The closing page's index equals total, beyond the seek bar's maximum of total - 1, so
        // current is clamped.
        int current = Math.min(viewPager.getCurrentItem(), total - 1);
        seekBar.setMax(total - 1);
        seekBar.setProgress(current);
        seekBar.setOnSeekBarChangeListener(new JumpPageSeekListener(this, pageText));
        // Shown 1-based, so index 0 of a 12-page book reads as page 1 of 12.
        pageText.setText(getString(R.string.jump_page_number_text, current + 1, total));
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.read_jump, new JumpPageDialogClickListener(this, seekBar))
                .setNegativeButton(R.string.read_cancel, null)
                .show();
    }

    void showWorkCatalog() {
        // A book without other works gets a toast instead of an empty dialog.
        if (huiben.workuser == null || huiben.workuser.isEmpty()) {
            toast(getString(R.string.read_no_works));
            return;
        }
        String[] names = new String[huiben.workuser.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = huiben.workuser.get(i).alias;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.read_other_works)
                .setView(listView)
                .create();
        // The dialog is created but not yet shown so the item listener can hold it and dismiss it
        // after a pick.
        listView.setOnItemClickListener(new BookCatalogItemClickListener(this, dialog));
        dialog.show();
    }

    void setScreenBrightness(int progress) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Progress 0 is raised to 1 so the window brightness never drops to 0.0; progress 50 gives
        // 0.5.
        lp.screenBrightness = Math.max(progress, 1) / 100f;
        getWindow().setAttributes(lp);
    }

    void showBrightness() {
        mBrightnessView.setVisibility(View.VISIBLE);
        // Removing before posting restarts the 5-second hide timer on each call instead of
        // stacking timers.
        mBrightnessView.removeCallbacks(hideBrightnessLayoutRunnable);
        mBrightnessView.postDelayed(hideBrightnessLayoutRunnable, 5000);
    }

    void hideBrightness() {
        mBrightnessView.removeCallbacks(hideBrightnessLayoutRunnable);
        mBrightnessView.setVisibility(View.GONE);
    }

    void toggleNavigation() {
        if (mNavigationView.getVisibility() == View.VISIBLE) {
            hideNavigation();
        } else {
            mNavigationView.setVisibility(View.VISIBLE);
            // The bar hides itself after 5 seconds unless it is hidden earlier through
            // hideNavigation, which also cancels this task.
            mNavigationView.postDelayed(hideNavigationRunnable, 5000);
        }
    }

    void hideNavigation() {
        mNavigationView.removeCallbacks(hideNavigationRunnable);
        mNavigationView.setVisibility(View.GONE);
    }

    /**
     * One view per book page, plus a last page with the comment and other-works buttons.
     */
    static class BookPageAdapter extends PagerAdapter {
        final ReadBookActivity activity;

        BookPageAdapter(ReadBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // One position more than the book's pages, for the closing page.
            return activity.huiben.bookpage.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all page views,
            // which checkPageResources relies on to retry failed images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view;
            // The index one past the last book page is the closing page.
            if (position == activity.huiben.bookpage.size()) {
                view = inflater.inflate(R.layout.layout_read_end, container, false);
                View commentView = view.findViewById(R.id.read_comment);
                // The comment button shows only when the book has a comment_url.
                commentView.setVisibility(TextUtils.isEmpty(activity.huiben.comment_url) ? View.GONE : View.VISIBLE);
                commentView.setOnClickListener(new OpenCommentClickListener(this));
                view.findViewById(R.id.read_other_works).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showWorkCatalog();
                    }
                });
                view.setOnClickListener(new ToggleNavigationClickListener(this));
            } else {
                view = inflater.inflate(R.layout.layout_read_page, container, false);
                PageImageView imageView = (PageImageView) view.findViewById(R.id.page_image);
                View retryView = view.findViewById(R.id.page_retry);
                imageView.setTouchListener(new PageImageTapListener(this));
                retryView.setOnClickListener(new CheckPageResourcesClickListener(this, position));
                // The target is kept as the view's tag because Picasso holds targets weakly;
                // without another reference the load could be dropped before it finishes.
                PageTarget target = new PageTarget(imageView, retryView);
                view.setTag(target);
                String pageUrl = activity.huiben.bookpage.get(position).page_url;
                // A page without an image url goes straight to the failure state, showing the
                // retry view.
                if (TextUtils.isEmpty(pageUrl)) {
                    target.onBitmapFailed(null);
                } else {
                    Picasso.with(activity).load(CommonUtils.urlEncode(pageUrl)).into(target);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Shows the loaded bitmap for one page, or its retry view when the load fails; the retry view
     * is hidden while a load is pending and after it succeeds.
     */
    static class PageTarget implements Target {
        final PageImageView imageView;
        final View retryView;

        PageTarget(PageImageView imageView, View retryView) {
            this.imageView = imageView;
            this.retryView = retryView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            retryView.setVisibility(View.GONE);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            retryView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            retryView.setVisibility(View.GONE);
        }
    }
}
