/*
 * Bundles many unrelated callback roles into one class: a holder keeps an int kind tag and an
 * Object value, and most interface methods cast value to the type that role needs and forward to
 * it. The constructors choose kind and build value, for example a disk-backed HTTP client, a
 * memory cache, a content builder or content object, an accessibility node provider, input
 * content, or a shape model. A holder works only with the methods that match its value, so calling
 * a method written for another kind fails with a ClassCastException. Content building runs in
 * order: a kind 20 holder takes flags, link URI and extras, then build() wraps the result in a new
 * kind 21 holder.
 */
package app.compat;

import accessibility.NodeInfo;
import accessibility.NodeProviderApi26;
import accessibility.NodeProviderLegacy;
import accessibility.ViewCommand;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.emoji2.text.q_2;
import androidx.emoji2.text.y_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.z_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import cancel.CancelListener;

import com.google.android.material.behavior.SwipeDismissBehavior;

import handler.MessageCallback;

import http.HttpCache;
import http.HttpClient;
import http.HttpClientBuilder;

import image.ImageUtils;
import image.MemoryCache;

import input.InputContentApi25;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import menu.BuilderCallback;
import menu.CascadingPopup;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.OpenSubmenuTask;
import menu.PresenterCallback;
import menu.ShownMenu;
import menu.SubMenuModel;

import pager.ScrollCallback;

import profile.ResultListener;

import res.ResourceHelper;

import shape.Checks;
import shape.FixedCornerSize;
import shape.ShapeModel;

import styles.Styleables;

import view.ContentInfoBuilder;
import view.ContentInfoSource;
import view.ContentInfoWrapper;
import view.ViewHelper;

import widget.ActionPresenter;
import widget.ContentInfoHelper;
import widget.MenuHoverListener;
import widget.MenuItemClickListener;
import widget.StateCallback;
import widget.ToolbarMenuCallback;

public class CompatHolder implements StateCallback, PresenterCallback, BuilderCallback, MenuHoverListener, ResultListener, ContentInfoSource, ContentInfoBuilder, ViewCommand, CancelListener, q_2, z_2, ScrollCallback {

    public static CompatHolder instance;
    /**
     * Tags the role; only toString reads it back, giving the custom form for kind 21 alone.
     */
    public final int kind;
    /**
     * Its runtime type is fixed by the constructor used, and every cast in the methods below
     * relies on it matching.
     */
    public Object value;

    public CompatHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 25:
                // Initial capacity 0, load factor 0.75, and true for access order, so each get
                // moves an entry to the end and the first entry is the least recently used.
                value = new LinkedHashMap<>(0, 0.75f, true);
                break;
            case 23:
                // API 26 and up gets the newer node provider; older releases get the legacy one,
                // both bound to this holder.
                if (Build.VERSION.SDK_INT >= 26) {
                    value = new NodeProviderApi26(this);
                } else {
                    value = new NodeProviderLegacy(this);
                }
                break;
            default:
                value = new Object();
                // Builds a Handler on the main looper whose messages go to a MessageCallback for
                // this holder; the Handler itself is not kept in a field.
                new Handler(Looper.getMainLooper(), new MessageCallback(this));
        }
    }

    /**
     * Kind 13 builds an HTTP client with a disk cache; any other kind builds an in-memory cache
     * sized from the app's heap.
     */
    public CompatHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                // Specify a cache directory (we will create a Picasso directory within)
                StringBuilder sb = ImageUtils.keyBuilder;
                File cacheDir = new File(context.getApplicationContext()
                        .getCacheDir(), "picasso-cache");
                if (!cacheDir.exists()) {
                    // The directory must exist before StatFs can measure its volume below.
                    cacheDir.mkdirs();
                }

                // Determine the size of the cache
                long maxSize = 5 * 1024 * 1024;
                long mb = 1024 * 1024;
                long minLimit = mb * 5;
                long maxLimit = mb * 50;
                try {
                    StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                    long blockCount = statFs.getBlockCountLong();
                    long blockSize = statFs.getBlockSizeLong();
                    // One fiftieth of the volume; e.g. a 100 MB volume gives 2 MB and a 64 GB
                    // volume about 1310 MB, before clamping.
                    maxSize = ((blockCount * blockSize) / 50);
                } catch (IllegalArgumentException ignored) {
                }
                // Clamps to the range 5 MB to 50 MB, so the 2 MB case becomes 5 MB and the 1310 MB
                // case becomes 50 MB; if StatFs threw, the 5 MB default stands.
                maxSize = Math.max(Math.min(maxSize, maxLimit), minLimit);

                // Create the HTTP client builder with the disk cache and build the client
                HttpClientBuilder builder = new HttpClientBuilder();
                builder.cache = new HttpCache(cacheDir, maxSize);
                HttpClient client = new HttpClient(builder);

                value = client;
                break;
            default:
                StringBuilder sb2 = ImageUtils.keyBuilder;
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // Use a seventh of the app's heap (large heap if requested) for the memory cache
                int memClass = (int) (((context.getApplicationInfo().flags & 1048576) != 0 ? activityManager
                        .getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L);
                value = new MemoryCache(memClass);
        }
    }

    public CompatHolder(ClipData clip, int source) {
        this.kind = 20;
        // The resulting builder is what setFlags, setLinkUri, setExtras and build cast value to.
        value = ContentInfoHelper.newBuilder(clip, source);
    }

    public CompatHolder(ContentInfo content) {
        this.kind = 21;
        // A null content fails here with a NullPointerException instead of later in the getters.
        value = Objects.requireNonNull(content);
    }

    /**
     * Reads a calendar item style resource into insets, colours, stroke width and a shape model; a
     * styleResId of 0 is rejected by the argument check before any attribute is read.
     */
    public static CompatHolder fromStyle(Context context, int styleResId) {
        Checks
                .checkArgument(
                        styleResId != 0,
                        "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray styledAttributes =
                context.obtainStyledAttributes(styleResId, Styleables.calendarItem);
        // Attribute indices are not in reading order: 0 is start, 2 top, 1 end, 3 bottom, matching
        // the Rect argument order left, top, right, bottom.
        int insetStart = styledAttributes.getDimensionPixelOffset(0, 0);
        int insetTop = styledAttributes.getDimensionPixelOffset(2, 0);
        int insetEnd = styledAttributes.getDimensionPixelOffset(1, 0);
        int insetBottom = styledAttributes.getDimensionPixelOffset(3, 0);
        Rect insets = new Rect(insetStart, insetTop, insetEnd, insetBottom);
        ColorStateList backgroundColor =
                ResourceHelper.getColorStateList(
                        context, styledAttributes, 4);
        ColorStateList strokeColor =
                ResourceHelper.getColorStateList(
                        context, styledAttributes, 9);
        ColorStateList textColor =
                ResourceHelper.getColorStateList(
                        context, styledAttributes, 7);
        int strokeWidth = styledAttributes.getDimensionPixelSize(8, 0);
        int shapeAppearanceResId = styledAttributes.getResourceId(5, 0);
        int shapeAppearanceOverlayResId = styledAttributes.getResourceId(6, 0);
        FixedCornerSize builder = new FixedCornerSize(0);
        Context shapeAppearanceContext = new ContextThemeWrapper(context, shapeAppearanceResId);
        // The overlay is applied on top of the base shape theme with force set to true, so its
        // values replace the base ones where both define an attribute.
        if (shapeAppearanceOverlayResId != 0) {
            shapeAppearanceContext.getTheme().applyStyle(shapeAppearanceOverlayResId, true);
        }

        ShapeModel shapeAppearanceModel = ShapeModel.builderFrom(
                shapeAppearanceContext.obtainStyledAttributes(Styleables.shapeAppearance), builder).build();
        // Recycled only after every attribute, including the shape resource ids, has been read
        // from it.
        styledAttributes.recycle();
        return new CompatHolder(
                backgroundColor,
                strokeColor,
                textColor,
                strokeWidth,
                shapeAppearanceModel,
                insets);
    }

    /**
     * Sets only the kind; value stays null, so any method that casts value would fail on this
     * holder.
     */
    public CompatHolder(int ch, boolean useContentInfo) {
        kind = ch;
    }

    /**
     * Checks that each inset side is non-negative, then keeps only the shape model as value; the
     * colours and stroke width are not stored.
     */
    public CompatHolder(ColorStateList color, ColorStateList color1, ColorStateList color2, int i,
                        ShapeModel spec, Rect rect) {
        this.kind = 10;
        Checks.checkNonNegative(rect.left);
        Checks.checkNonNegative(rect.top);
        Checks.checkNonNegative(rect.right);
        Checks.checkNonNegative(rect.bottom);
        this.value = spec;
    }

    public CompatHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.kind = 24;
        // API 25 and up uses the platform-backed input content; older releases use the other
        // implementation with the same three arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            value = new InputContentApi25(contentUri, description, linkUri);
        } else {
            value = new androidx.activity.result.c_2(contentUri, description, linkUri, 12);
        }
    }

    /**
     * Pairs any kind with any object; the caller must pass an object of the type the later-called
     * methods cast to.
     */
    public CompatHolder(int unused, Object obj) {
        this.kind = unused;
        value = obj;
    }

    @Override
    public boolean slideOut(View view) {
        int w = 0;
        SwipeDismissBehavior sb = (SwipeDismissBehavior) value;
        if (sb.r(view)) {
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = sb.d;
            // The view moves left by its width when d is 0 in RTL or 1 in LTR, and right by its
            // width otherwise. It is then made fully transparent, and the dismiss listener is told.
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                // For example, a 300 px wide LTR view with d equal to 1 is offset by -300, so it
                // leaves to the left.
                w = -(view).getWidth();
            } else {
                w = (view).getWidth();
            }
            WeakHashMap viewMap = ViewHelper.viewMap;
            view.offsetLeftAndRight(w);
            view.setAlpha(0.0f);
            if (sb.listener != null) {
                sb.listener.onDismiss(view);
            }
            return true;
        }
        return false;
    }

    @Override
    public int getFlags2() {
        // These getters need a kind 21 holder whose value is the platform content object.
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public boolean g(CharSequence charSequence, int start, int end, y_2 metadata) {
        if (TextUtils.equals(charSequence.subSequence(start, end), (String) value)) {
            // E.g. c equal to 9 becomes (9 & 3) | 4, which is 5.
            metadata.c = (metadata.c & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public void dismissSubmenus(MenuModel menu) {
        ToolbarMenuCallback presenter = ((ActionMenuView) value).z;
        // Does nothing when no presenter is attached to the menu view.
        if (presenter != null) {
            presenter.dismissSubmenus(menu);
        }
    }

    public boolean performAction(int action, int virtualViewId, Bundle arg) {
        return false;
    }

    @Override
    public void cancelPending(MenuModel menu, MenuItem item) {
        ((CascadingPopup) value).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public boolean isMenuOpen(MenuModel menu, MenuItem item) {
        // Returns true as soon as any registered menu provider reports true from a.o(), and false
        // when there is no listener or none does.
        MenuItemClickListener presenter = ((ActionMenuView) value).E;
        if (presenter != null) {
            ToolbarMenuCallback actionMenuPresenter = ((ToolbarMenuCallback) presenter);
            for (androidx.fragment.app.d0_2 provider : (CopyOnWriteArrayList<androidx.fragment.app.d0_2>) actionMenuPresenter.owner.menuHostHelper.menuProviders) {
                if (provider.a.o()) return true;
            }
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // For a submenu, the root of its parent menu is closed first, with false passed to close,
        // before the callback hears of it.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((ActionPresenter) value).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    public NodeInfo findFallbackFont(int unused) {
        return null;
    }

    public NodeInfo findFont(int unused) {
        return null;
    }

    @Override
    public void onDismissed(int event) {
    }

    @Override
    public void t(Object lifecycleOwner) {
        androidx.fragment.app.n_2 dialog = (androidx.fragment.app.n_2) value;
        if (lifecycleOwner != null && dialog.g0) {

            View view = dialog.H();
            if (view.getParent() == null) {
                if (dialog.k0 != null) {
                    if (k0_2.H(3))
                        Log.d("FragmentManager",
                                "DialogFragment " + this + " setting the content view on " +
                                        dialog.k0);
                    dialog.k0.setContentView(view);
                }
            } else {
                // A view that already has a parent is not moved; the error text is handed to o_2.h
                // instead.
                androidx.fragment.app.o_2.h(
                        "DialogFragment can not be attached to a container view");
            }
        }
    }

    @Override
    public void onScrolled(int fraction, float arg2) {
    }

    @Override
    public boolean showSubmenu(MenuModel menu) {
        ActionPresenter presenter = (ActionPresenter) value;
        // The root menu is never shown as a submenu, so the method returns false for it.
        if (menu != presenter.rootMenu) {
            SubMenuModel subMenu = (SubMenuModel) menu;
            // Fails with a NullPointerException here if the submenu has no item, before the
            // callback is reached.
            subMenu.item.getClass();
            PresenterCallback callback = presenter.callback;
            if (callback != null) {
                return callback.showSubmenu(subMenu);
            }
        }
        return false;
    }

    @Override
    public void onStateChanged(int newState) {
    }

    @Override
    public Object c() {
        return this;
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) value;
    }

    @Override
    public void scheduleOpenSubmenu(MenuModel menu, MenuItemModel menuItem) {
        CascadingPopup presenter = (CascadingPopup) value;
        // Clears every pending callback on the handler, since a null token matches all, so only
        // the newest request can fire.
        presenter.handler.removeCallbacksAndMessages(null);
        ArrayList list = presenter.showingMenus;
        int i = 0;
        // Linear search for the menu among the showing menus; if it is not there, i becomes -1 and
        // nothing is scheduled.
        int size = list.size();
        while (true) {
            if (i < size) {
                if (menu == ((ShownMenu) list.get(i)).menu)
                    break;
                i++;
            } else {
                i = -1;
                break;
            }
        }
        if (i == -1) {
            return;
        }

        ShownMenu firstNext;
        // The entry after the found menu, if any, goes to the task; e.g. with showing menus A, B,
        // C and menu B it is C, and with menu C it is null.
        i++;
        if (i < list.size()) {
            firstNext = (ShownMenu) list.get(i);

        } else {
            firstNext = null;
        }

        Runnable subMenuRunnable = new OpenSubmenuTask(this, firstNext, menuItem, menu);

        // Open the submenu after a short delay, tagged with the menu so it can be cancelled
        long l = SystemClock.uptimeMillis() + 200;
        presenter.handler.postAtTime(subMenuRunnable, menu, l);
    }

    @Override
    public void onResult(int resultCode, Object additionalResultData) {
        // Codes 9 and unknown codes leave the name empty, but the result code is still logged and
        // set.
        String diagnosticName = "";
        switch (resultCode) {
            case 1:
                diagnosticName = "RESULT_INSTALL_SUCCESS";
                break;

            case 2:
                diagnosticName = "RESULT_ALREADY_INSTALLED";
                break;

            case 3:
                diagnosticName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;

            case 4:
                diagnosticName = "RESULT_NOT_WRITABLE";
                break;

            case 5:
                diagnosticName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;

            case 6:
                diagnosticName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;

            case 7:
                diagnosticName = "RESULT_IO_EXCEPTION";
                break;

            case 8:
                diagnosticName = "RESULT_PARSE_EXCEPTION";
                break;

            case 10:
                diagnosticName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;

            case 11:
                diagnosticName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;

            default:
        }
        // Only codes 6, 7 and 8 log as errors, and their extra data is cast to Throwable, so it
        // must be a Throwable or null.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", diagnosticName, (Throwable) additionalResultData);
        } else {
            Log.d("ProfileInstaller", diagnosticName);
        }
        ((ProfileInstallReceiver) value).setResultCode(resultCode);
    }

    public void executePendingTransactions() {
        ((androidx.fragment.app.v_2) value).w.O();
    }

    @Override
    public void onCancel() {
        ((v0_2) value).a();
    }

    @Override
    public void setFlags(int flags) {
        // The setters and build need a kind 20 holder whose value is the content builder.
        ContentInfoHelper.setFlags((ContentInfo.Builder) value, flags);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) value, linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) value, extras);
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public ContentInfoWrapper build() {
        // Builds the platform content and wraps it in a new kind 21 holder inside the wrapper, so
        // getters work on the result and not on this builder holder.
        return new ContentInfoWrapper(new CompatHolder(((ContentInfo.Builder) value).build()));
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public String toString() {
        // Only kind 21 prints its content; other kinds use the default Object form.
        switch (kind) {
            case 21:
                return "ContentInfoCompat{" + ((ContentInfo) value) + "}";
            default:
                return super.toString();
        }
    }
}
