// Stand-in for the support RenderScript (not served by any registry; it came with the build tools): the blur runs in plain Java on the bitmap pixels.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        rs.validate();
        int w = b.getWidth();
        int h = b.getHeight();
        int[] pixels = new int[w * h];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        return new Allocation(w, h, pixels);
    }

    public void copyTo(Bitmap b) {
        if (b.getWidth() != width || b.getHeight() != height) {
            throw new IllegalArgumentException("Cannot update allocation from bitmap, sizes mismatch");
        }
        b.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
