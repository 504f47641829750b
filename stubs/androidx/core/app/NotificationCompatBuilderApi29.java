// Stand-in for NotificationCompatBuilder's API 29 helpers, set to a plain builder's values.
package androidx.core.app;

import android.app.Notification;

public final class NotificationCompatBuilderApi29 {
    public static void allowSystemContextualActions(Notification.Builder builder) {
        builder.setAllowSystemGeneratedContextualActions(true);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
