// Stand-in for androidx.core's IconCompat (its fields): the icon's data as McbService reads and writes it.
package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Parcelable;

public class IconCompat {
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    public int mType;                // type: -1 platform Icon, 1 bitmap, 2 resource, 3 data, 4 URI, 5 adaptive bitmap, 6 adaptive URI
    public Object mObj1;             // the type's object (Bitmap, resource name, byte[], URI string, Icon)
    public byte[] mData;
    public Parcelable mParcelable;
    public int mInt1;                // resource id or data offset
    public int mInt2;                // data length
    public ColorStateList mTintList; // tint list
    public PorterDuff.Mode mTintMode = DEFAULT_TINT_MODE;
    public String mTintModeStr;
    public String mString1;          // resource package

    public IconCompat(int type) {
        mType = type;
    }

    // Legacy icon of an adaptive bitmap: the centre two thirds (the adaptive safe zone) in a circle.
    public static Bitmap createLegacyIconFromAdaptiveIcon(Bitmap adaptive) {
        int size = (int) (Math.min(adaptive.getWidth(), adaptive.getHeight()) * 2 / 3f);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(adaptive.getWidth() - size) / 2f, -(adaptive.getHeight() - size) / 2f);
        BitmapShader shader = new BitmapShader(adaptive, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return icon;
    }

    public Uri getUri() {
        if (mType != 4 && mType != 6) throw new IllegalStateException("called getUri() on " + this);
        return Uri.parse((String) mObj1);
    }
}
