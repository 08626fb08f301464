// Stand-in for the support RenderScript (not served by any registry; it came with the build tools): the blur runs in plain Java on the bitmap pixels.
package android.support.v8.renderscript;

public class Element {
    final int vectorSize;

    private Element(int vectorSize) {
        this.vectorSize = vectorSize;
    }

    public static Element U8_4(RenderScript rs) {
        rs.validate();
        return new Element(4);
    }
}
