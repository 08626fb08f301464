/*
 * Picks an image through the system content chooser, decodes a code in it with ZXing, and finishes
 * with the decoded text and format as the result. onCreate starts the picker only on a fresh
 * launch, and onActivityResult finishes after any outcome.
 */
package com.valletix.namibox.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * Reads a QR or bar code from a picture the user picks, and returns its text and format as the
 * extras "result" and "result_format".
 */
public class ScannerActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the picker is already open and its result
        // still arrives, so starting it again would stack a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing uri sets no result, so the caller receives
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream input = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                Result result = decode(bitmap);
                Intent intent = new Intent();
                intent.putExtra("result", result.getText());
                intent.putExtra("result_format", result.getBarcodeFormat().toString());
                setResult(RESULT_OK, intent);
            } catch (Exception e) {
                // Any failure, whether opening the stream, decoding the bitmap or finding no code,
                // shows a toast and leaves the result unset.
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    static Result decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Pixels are copied as ARGB ints with the stride equal to the width, a 1000 by 1000 image
        // taking 1,000,000 ints; RGBLuminanceSource turns them into grayscale, HybridBinarizer
        // thresholds it, and MultiFormatReader throws NotFoundException when no format matches.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new MultiFormatReader().decode(binaryBitmap);
    }
}
