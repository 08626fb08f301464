// Stand-in for MediaPicker's picker screen (not published): lets the system picker choose one photo or video and returns it as a MediaItem list.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import vn.tungdx.mediapicker.c;
import vn.tungdx.mediapicker.e;

public class MediaPickerActivity extends Activity {
    private static final String EXTRA_OPTIONS = "extra_media_options";
    private static final String EXTRA_SELECTED = "extra_media_selected";
    private static final int REQUEST_PICK = 1;
    private e options;

    public static void open(Activity activity, int requestCode, e options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<c> getMediaItemSelected(Intent data) {
        return data == null ? null : (ArrayList<c>) data.getSerializableExtra(EXTRA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (e) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options == null) options = new e.a_2().b();
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType(options.isVideo() ? "video/*" : "image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException ex) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * A video shorter than the options allow comes back as RESULT_FIRST_USER.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        if (requestCode != REQUEST_PICK) return;
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
        } else if (options.isVideo() && vn.tungdx.mediapicker.b.a_2.a(this, uri) < options.getMinVideoDuration()) {
            setResult(RESULT_FIRST_USER);
        } else {
            ArrayList<c> items = new ArrayList<>();
            items.add(new c(uri));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, items));
        }
        finish();
    }
}
