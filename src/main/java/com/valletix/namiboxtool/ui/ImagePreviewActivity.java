/*
 * Shows an image picked by the caller, loaded in the background, and lets the user either return
 * its Uri for cropping or save the decoded bitmap. onCreate sets a cancelled result first, reads
 * the data Uri and the "output_file" extra, and starts LoadImageTask. onImageLoaded then shows the
 * bitmap and its size and enables the confirm button. Tapping the image toggles the action bar,
 * bottom bar and system bars, and confirm decides between returning the Uri and running
 * SaveImageTask.
 */
package com.valletix.namiboxtool.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valletix.namiboxtool.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import util.FileSizeUtils;
import util.UiController;

public class ImagePreviewActivity extends Activity {
    private ImageView imageView;
    private View bottomBar;
    private TextView sizeText;

    Uri inputUri = null;
    String outputFile;
    private Bitmap bitmap;
    CheckBox cropCheckBox;
    private SystemBarTintManager tintManager;
    private Button confirmButton;
    private LoadImageTask loadTask = null;
    private UiController uiController;

    private void showLoadError() {
        Toast.makeText(this, getString(R.string.str_cannot_open_file), Toast.LENGTH_SHORT).show();
    }

    /**
     * An image that is null or has zero width or height counts as a failed load. The activity then
     * shows a toast, sets a cancelled result and finishes without showing anything.
     */
    final void onImageLoaded(Bitmap b, long size) {
        findViewById(R.id.loadingText).setVisibility(View.GONE);

        if (null == b || 0 == b.getWidth() || 0 == b.getHeight()) {
            Log.w("ImagePreviewActivity", "could not load image for cropping");
            showLoadError();
            setResult(RESULT_CANCELED, new Intent());
            finishActivity();
            return;
        }

        bitmap = b;
        imageView.setImageBitmap(bitmap);
        // append adds to the label's existing text, so a file of 2048 bytes shows as the label
        // followed by its formatted size in parentheses.
        sizeText.append("(" + FileSizeUtils.formatSize(size) + ")");
        setConfirmEnabled(true);
    }

    /**
     * Confirm stays disabled while loading, so confirm() cannot run before bitmap is set. A null
     * Uri finishes at once, and the cancelled result from onCreate stays in place.
     */
    private void loadImage(Uri source) {
        if (null != source) {
            setConfirmEnabled(false);
            findViewById(R.id.loadingText).setVisibility(View.VISIBLE);
            
            loadTask = new LoadImageTask(this);
            loadTask.execute(source);
        } else {
            showLoadError();
            finishActivity();
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        if (null != confirmButton) {
            confirmButton.setEnabled(enabled);
        }
    }

    /**
     * With the crop box checked, the original input Uri goes back as RESULT_OK and the bitmap is
     * not used. Otherwise SaveImageTask receives the loaded bitmap.
     */
    final void confirm() {
        if (cropCheckBox.isChecked()) {
            Intent result = new Intent().setData(inputUri);
            setResult(RESULT_OK, result);
            finishActivity();
        } else {
            new SaveImageTask(this).execute(bitmap);
        }
    }

    final void finishActivity() {
        finish();
    }

    private void hideSystemUi() {
        getActionBar().hide();
        bottomBar.setVisibility(View.GONE);
        uiController.hide();
        
        tintManager.setStatusBarAlpha(0f);
        tintManager.setNavigationBarAlpha(0f);
    }

    private void showSystemUi() {
        getActionBar().show();
        bottomBar.setVisibility(View.VISIBLE);
        uiController.show();
        
        tintManager.setStatusBarAlpha(1f);
        tintManager.setNavigationBarAlpha(1f);
    }

    /**
     * The action bar's visibility is the only state read. Whichever state it is in, the bars,
     * bottom bar and tint alpha are all switched to the opposite state together.
     */
    final void toggleUi() {
        if (getActionBar().isShowing()) {
            uiController.hide();
            hideSystemUi();
        } else {
            uiController.show();
            showSystemUi();
        }
    }

    final int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height comes first, so a 1080 x 1920 portrait display gives {1920, 1080}. Callers
        // must index the array in that order.
        return new int[] { metrics.heightPixels, metrics.widthPixels };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A cancelled result is set first, so back, home or a load failure all report cancellation
        // unless confirm() replaces the result.
        setResult(RESULT_CANCELED,new Intent());

        uiController = new UiController(this, View.SYSTEM_UI_FLAG_LOW_PROFILE, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.b));
        
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        setContentView(R.layout.activity_image_preview);

        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new ImageClickListener(this));
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(new BottomBarClickListener(this));
        cropCheckBox = (CheckBox) findViewById(R.id.check_crop);
        sizeText = (TextView) findViewById(R.id.size);
      	sizeText.setOnClickListener(new SizeClickListener(this));
      	
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        inputUri = intent.getData();
        outputFile = intent.getStringExtra("output_file");
        loadImage(inputUri);
    }

    @Override
    protected void onDestroy() {
        // cancel(false) asks the load to stop without interrupting work already running, so a late
        // result is not delivered to a destroyed activity.
        if (null != loadTask) {
            loadTask.cancel(false);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the lifecycle so session time is counted only
        // while this screen is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
