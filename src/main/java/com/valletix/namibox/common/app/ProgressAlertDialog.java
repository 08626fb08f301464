/*
 * An AlertDialog with a progress bar in one of two layouts: a horizontal bar with number and
 * percent labels, or a layout with its own message view. Setters called before onCreate store
 * their values in pending fields, and onCreate replays them onto the ProgressBar once it exists.
 * In the horizontal style each change posts message 0 to a ProgressUpdateHandler, which reads the
 * bar back and redraws both labels. setProgressStyle has to be called before the dialog is
 * created, because onCreate picks the layout only once.
 */
package com.valletix.namibox.common.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

import com.valletix.namibox.common.R;

public class ProgressAlertDialog extends AlertDialog {
    /**
     * The only style value with its own handling. Any other value, including the default 0, uses
     * the message layout.
     */
    public static final int STYLE_HORIZONTAL = 1;


    /**
     * This format string and percentFormat are read by ProgressUpdateHandler to build the labels.
     */
    String progressNumberFormat;
    NumberFormat percentFormat;

    TextView progressNumberView;
    TextView progressPercentView;
    private TextView messageView;
    ProgressBar progressBar;

    /**
     * This field and those below hold values set before the views exist, and onCreate applies
     * them.
     */
    private int maxValue;
    private int progressValue;
    private int secondaryProgressValue;
    private int progressIncrement;
    private int secondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence pendingMessage;
    private boolean indeterminate;
    private Handler updateHandler;
    private boolean started;
    private int progressStyle = 0;


    /**
     * Formats are set here, so they are ready before any update message arrives.
     */
    public ProgressAlertDialog(Context context) {
        super(context);
        initFormats();
    }

    private void initFormats() {
        // Progress 30 with max 100 is shown as 30/100.
        progressNumberFormat ="%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, a ratio of 0.256 formats as 26%, with the symbol placed by the
        // default locale.
        percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Only the horizontal style gets an update handler, so label refreshes never happen in the
        // other style.
        if (progressStyle == STYLE_HORIZONTAL) {
            // The handler is bound to the looper of the thread running onCreate.
            updateHandler = new ProgressUpdateHandler(this);
            View view = inflater.inflate(R.layout.alert_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
            setView(view);
        } else {
            View view = inflater.inflate(R.layout.progress_dialog, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            messageView = (TextView) view.findViewById(R.id.message);
            setView(view);
        }
        // Only positive pending values are replayed. A zero leaves the bar at its own default.
        if (maxValue > 0) {
            setMaxValue(maxValue);
        }

        if (progressValue > 0) {
            setProgressValue(progressValue);
        }

        if (secondaryProgressValue > 0) {
            setSecondaryProgressValue(secondaryProgressValue);
        }

        // Increments are replayed after the absolute values, so setProgressValue(10) followed by
        // incrementProgress(5) before creation ends at 15.
        if (progressIncrement > 0) {
            incrementProgress(progressIncrement);
        }

        if (secondaryIncrement > 0) {
            incrementSecondaryProgress(secondaryIncrement);
        }

        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }

        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        // Applied unconditionally, so a pending false is also pushed to the bar.
        setIndeterminateMode(this.indeterminate);
        // Draws the labels once for the replayed values.
        sendUpdateMessage();
        // The view is set before super.onCreate so that AlertDialog installs the inflated layout.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Set the current progress.
     *
     * @param value the current progress
     */
    public void setProgressValue(int value) {
        // A null bar means onCreate has not run yet, so the value is stored instead of applied.
        if (progressBar != null) {
            progressBar.setProgress(value);
            sendUpdateMessage();
        } else {
            progressValue = value;
        }
    }

    public void setSecondaryProgressValue(int value) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(value);
            sendUpdateMessage();
        } else {
            secondaryProgressValue = value;
        }
    }

    public void setMaxValue(int value) {
        if (progressBar != null) {
            progressBar.setMax(value);
            sendUpdateMessage();
        } else {
            maxValue = value;
        }
    }

    public void incrementProgress(int value) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(value);
            sendUpdateMessage();
        } else {
            // Increments made before creation add up, so calls with 3 and then 4 replay as 7.
            progressIncrement += value;
        }
    }

    public void incrementSecondaryProgress(int value) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(value);
            sendUpdateMessage();
        } else {
            secondaryIncrement += value;
        }
    }


    /**
     * Drawable changes never trigger a label refresh, because they do not change the numbers.
     */
    public void setProgressDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(drawable);
        } else {
            progressDrawable = drawable;
        }
    }

    public void setIndeterminateDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(drawable);
        } else {
            indeterminateDrawable = drawable;
        }
    }

    public void setIndeterminateMode(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // A non-null bar is the sign that the views exist. Until then the message is kept for
        // onCreate.
        if (progressBar != null) {

            // The horizontal layout uses AlertDialog's own message area, and the other layout has
            // its own message view.
            if (progressStyle == STYLE_HORIZONTAL) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            pendingMessage = message;
        }
    }

    /**
     * Change the progress style of this dialog
     *
     * @param style The style flag; STYLE_HORIZONTAL shows a horizontal bar
     */
    public void setProgressStyle(int style) {
        // Only recorded here. After onCreate, changing the style switches how setMessage and
        // sendUpdateMessage behave but does not inflate a new layout.
        progressStyle = style;
    }

    private void sendUpdateMessage() {
        // hasMessages(0) merges bursts of updates into one redraw, which is enough because the
        // handler reads the bar's current values. The handler is null before onCreate and in the
        // non-horizontal style.
        if (progressStyle == STYLE_HORIZONTAL && updateHandler != null && !updateHandler.hasMessages(0)) {
            updateHandler.sendEmptyMessage(0);
        }
    }

}
