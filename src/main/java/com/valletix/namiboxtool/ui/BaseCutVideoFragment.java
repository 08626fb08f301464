/*
 * Base fragment for the video-trimming page. onCreateView inflates the layout, makes this fragment
 * the TextureView's surface listener, and then sets up views, the preview controller and the arrow
 * buttons. The cut range lives in startTime, endTime and duration. updateTimeRange keeps these
 * three values and their labels in step. The range bar is built separately in initRangeSeekBar,
 * and stays null until then. The arrow listeners and onPause check that null to skip their work.
 * The host is held as a VideoActivity from onAttach until onDetach.
 */
package com.valletix.namiboxtool.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.valletix.namiboxtool.R;
import com.valletix.namiboxtool.util.DisplayUtils;
import com.valletix.namiboxtool.util.TimeFormatter;
import com.valletix.namiboxtool.view.PressAndTapLinearLayout;
import com.valletix.namiboxtool.view.PreviewMediaController;
import com.valletix.namiboxtool.view.RangeSeekBar;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 剪裁视频页面的基类
 */
public abstract class BaseCutVideoFragment extends BaseFragment implements
        TextureView.SurfaceTextureListener, ActionCallback {

    /**
     * perform shows the exit confirmation only while this is 0, so any other value makes the back
     * action do nothing here.
     */
    int creationState = 0;
    protected int lastPosition;
    /**
     * Written only by updateTimeRange. endTime also becomes the range bar's upper bound when
     * initRangeSeekBar runs, so set it before that call.
     */
    protected int startTime;
    protected int endTime;
    /**
     * Always endTime minus startTime after updateTimeRange. For example, 2000 and 9000 give 7000.
     */
    protected int duration;
    protected int scrollOffset;
    protected int maxDuration;

    /**
     * Set by a cast in onAttach and cleared in onDetach, so any use after detach sees null.
     */
    protected VideoActivity activity;
    protected TextureView textureView;
    protected AspectRatioFrameLayout videoFrame;

    private View rootView;
    private AutoRelativeLayout playView;
    PreviewMediaController mediaController;

    TextView playStartTimeText;
    TextView playEndTimeText;
    TextView cutDurationText;

    RangeSeekBar<Integer> rangeSeekBar;
    PressAndTapLinearLayout minBackView;
    PressAndTapLinearLayout maxBackView;

    PressAndTapLinearLayout minForwardView;
    PressAndTapLinearLayout maxForwardView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_cut_video, container, false);
        videoFrame = (AspectRatioFrameLayout) rootView.findViewById(R.id.video_frame);
        textureView = (TextureView) rootView.findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(this);
        playView = (AutoRelativeLayout) rootView.findViewById(R.id.playView);

        // The order matters: the subclass views come first, then the shared views, then the
        // controller, and last the arrow listeners, which need the four arrow views that initViews
        // looks up.
        initSubViews();

        initViews();

        initMediaController();

        initPressAndTapListeners();

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity is a VideoActivity.
        this.activity = (VideoActivity) activity;
        // Without this, onCreateOptionsMenu is never called and the next-step item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void perform() {
        // The confirm button's listener, ExitFragmentClickListener, finishes the host activity. No
        // listener is passed for the other button.
        if(creationState == 0) {
            showConfirmDialog("温馨提示", "视频创作未完成,是否退出?", true,
                    "确认退出", new ExitFragmentClickListener(this), "继续创作");
        }
    }

    //初始化sub view
    protected abstract void initSubViews();

    protected void initViews() {
        playStartTimeText = (TextView) rootView.findViewById(R.id.playStartTimeTv);
        playEndTimeText = (TextView) rootView.findViewById(R.id.playEndTimeTv);

        cutDurationText = (TextView) rootView.findViewById(R.id.cutDurationTimeTv);


        minBackView = (PressAndTapLinearLayout) rootView.findViewById(R.id.minBackView);
        maxBackView = (PressAndTapLinearLayout) rootView.findViewById(R.id.maxBackView);
        minForwardView = (PressAndTapLinearLayout) rootView.findViewById(R.id.minForwardView);
        maxForwardView = (PressAndTapLinearLayout) rootView.findViewById(R.id.maxForwardView);

    }

    void initRangeSeekBar() {

        ViewGroup rangeLayout = (ViewGroup) rootView.findViewById(R.id.rangeLayout);

        // The bar spans 0 to the current endTime. The last argument converts 50dp to pixels for
        // this screen's density.
        rangeSeekBar = new RangeSeekBar<Integer>(0, endTime, 10000, activity, 0, DisplayUtils.dpToPx(activity,50f));
        // The listener gets this fragment, so changes on the bar can reach the fragment's fields
        // and methods.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBarListener(this));
        rangeLayout.addView(rangeSeekBar);
    }

    protected void initPressAndTapListeners() {
        //min_thumb
        int tapStep = 100;
        // A tap moves a thumb by 100 and each long-press tick moves it by 800. For example, a min
        // thumb at 1000 becomes 1100 after one forward tap and 3500 after a further three forward
        // ticks.
        int longPressStep = 800;
        // The first flag picks the min thumb (true) or the max thumb (false). The second flag
        // picks the forward direction (true) or back (false).
        minForwardView.setOnPressAndTapListener(new PressAndTapAdjuster(true, true, tapStep, longPressStep));
        minBackView.setOnPressAndTapListener(new PressAndTapAdjuster(true, false, tapStep, longPressStep));

        //max_thumb
        maxBackView.setOnPressAndTapListener(new PressAndTapAdjuster(false, false, tapStep, longPressStep));
        maxForwardView.setOnPressAndTapListener(new PressAndTapAdjuster(false, true, tapStep, longPressStep));
    }

    /**
     * Moves one thumb of the range bar, chosen by isMinThumb, up or down by a fixed step on each
     * tap or press tick. Until the preview has loaded there is no bar, and the arrows do nothing.
     */
    class PressAndTapAdjuster implements PressAndTapLinearLayout.PressAndTapListener {

        private boolean isMinThumb;
        private boolean isIncreasing;
        private int tapStep;
        private int longPressStep;

        public PressAndTapAdjuster(boolean isMinThumb, boolean isIncreasing, int tapStep, int longPressStep) {
            this.isMinThumb = isMinThumb;
            this.isIncreasing = isIncreasing;
            this.tapStep = tapStep;
            this.longPressStep = longPressStep;
        }

        @Override
        public void onPressTick() {
            if (rangeSeekBar == null) return;
            // The pressed state and pressed thumb are set before the value changes. onRelease
            // clears the pressed state and calls onThumbReleased.
            rangeSeekBar.setPressed(true);
            if (isMinThumb) {
                rangeSeekBar.setPressedThumb(RangeSeekBar.Thumb.MIN);
                final int min = rangeSeekBar.getSelectedMinValue();
                // For example, a min value of 5000 goes to 5800 on a forward tick and to 4200 on a
                // back tick.
                if (isIncreasing) rangeSeekBar.setSelectedMinValue(min + longPressStep);
                else rangeSeekBar.setSelectedMinValue(min - longPressStep);
            } else {
                rangeSeekBar.setPressedThumb(RangeSeekBar.Thumb.MAX);
                final int max = rangeSeekBar.getSelectedMaxValue();
                if (isIncreasing) rangeSeekBar.setSelectedMaxValue(max + longPressStep);
                else rangeSeekBar.setSelectedMaxValue(max - longPressStep);
            }
        }

        @Override
        public void onTap() {
            if (rangeSeekBar == null) return;
            rangeSeekBar.setPressed(true);
            if (isMinThumb) {
                rangeSeekBar.setPressedThumb(RangeSeekBar.Thumb.MIN);
                final int min = rangeSeekBar.getSelectedMinValue();
                // Same as onPressTick, but with the smaller tap step. For example, 5000 becomes
                // 5100 forward or 4900 back.
                if (isIncreasing) rangeSeekBar.setSelectedMinValue(min + tapStep);
                else rangeSeekBar.setSelectedMinValue(min - tapStep);
            } else {
                rangeSeekBar.setPressedThumb(RangeSeekBar.Thumb.MAX);
                final int max = rangeSeekBar.getSelectedMaxValue();
                if (isIncreasing) rangeSeekBar.setSelectedMaxValue(max + tapStep);
                else rangeSeekBar.setSelectedMaxValue(max - tapStep);
            }
        }

        @Override
        public void onRelease() {
            if (rangeSeekBar == null) return;
            rangeSeekBar.setPressed(false);
            // Ends the press that onTap or onPressTick started.
            rangeSeekBar.onThumbReleased();
        }

    }

    /**
     * Stores the bounds and recomputes duration. The bounds go through formatTime and the duration
     * through formatSeconds. A start of 3000 and an end of 8000 give a duration of 5000. An end
     * below the start gives a negative duration.
     */
    void updateTimeRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        duration = this.endTime - this.startTime;
        playStartTimeText.setText(TimeFormatter.formatTime(startTime));
        playEndTimeText.setText(TimeFormatter.formatTime(endTime));
        cutDurationText.setText(TimeFormatter.formatSeconds(duration));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // playView gets fresh match-parent params so that it fills its parent again after a
        // configuration change.
        playView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }


    protected void initMediaController() {
        // The controller gets the host activity and a progress listener that holds this fragment.
        mediaController = (PreviewMediaController) rootView.findViewById(R.id.mediaController);
        mediaController.setActivity(activity);

        mediaController.setProgressListener(new PreviewControllerListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, so it shows after returning from other screens
        // too.
        activity.setTitle("剪裁视频");
    }

    /**
     * Leaving the page pauses playback and returns it to the cut start, once the preview has
     * loaded (the range bar exists only then).
     */
    @Override
    public void onPause() {
        super.onPause();
        if (rangeSeekBar != null) mediaController.pauseAndSeek(startTime);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Code that runs after detach will find activity null.
        activity = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds a single text item that always shows in the action bar. Its clicks go to
        // VideoCutMenuClickListener with this fragment.
        MenuItem menuItem = menu.add("下一步");
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        VideoCutMenuClickListener listener = new VideoCutMenuClickListener(this);
        menuItem.setOnMenuItemClickListener(listener);
    }

}
