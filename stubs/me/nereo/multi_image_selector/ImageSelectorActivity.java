// Stand-in for the multi-image-selector library's picker screen (not served by any registry): lets the
// system picker choose up to "max_select_count" (or "IMG_SIZE") images, copies each into the app's cache
// and returns them as "result_list".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    /** One chosen image: a path, b name, c mime type, d width, e height. */
    public static class a_2 implements Parcelable {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;

        a_2(File file, String mime) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            a = file.getPath();
            b = file.getName();
            c = mime;
            d = String.valueOf(options.outWidth);
            e = String.valueOf(options.outHeight);
        }

        a_2(Parcel in) {
            a = in.readString();
            b = in.readString();
            c = in.readString();
            d = in.readString();
            e = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(a);
            out.writeString(b);
            out.writeString(c);
            out.writeString(d);
            out.writeString(e);
        }

        public static final Creator<a_2> CREATOR = new Creator<a_2>() {
            public a_2 createFromParcel(Parcel in) {
                return new a_2(in);
            }

            public a_2[] newArray(int size) {
                return new a_2[size];
            }
        };
    }

    int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("max_select_count", getIntent().getIntExtra("IMG_SIZE", 1));
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (ActivityNotFoundException ex) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<a_2> images = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                images.add(new a_2(file, getContentResolver().getType(uri)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(images.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putParcelableArrayListExtra("result_list", images));
        finish();
    }
}
