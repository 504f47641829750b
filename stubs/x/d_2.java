// Stand-in for NotificationCompatBuilder's API 29 helpers (R8 name x.d_2), set to a plain builder's values.
package x;

import android.app.Notification;

public final class d_2 {
    public static void b(Notification.Builder builder) {
        builder.setAllowSystemGeneratedContextualActions(true);
    }

    public static void c(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
