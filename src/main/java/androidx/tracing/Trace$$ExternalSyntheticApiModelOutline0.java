/*
 * Gathers stateless static helpers, each a single call to one Android platform API on the given
 * object. They all share one name and are told apart only by their parameter types, so the
 * overload a caller reaches depends on the argument types.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Map;

// Outlined calls to platform APIs that are not available on every API level.
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Drawable m(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    public static WindowInsets m(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    /**
     * Builds a new TouchDelegateInfo from the map; no check on the map's contents is made here.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Replaces any MIME type array the EditorInfo already held.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        // Passes all six arguments unchanged to the View method of the same name.
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, i, i2);
    }

    public static void m(AppBarLayout appBarLayout, boolean z) {
        // Passes the flag on unchanged.
        appBarLayout.setKeyboardNavigationCluster(z);
    }
}
