// Stand-in for NotificationCompatBuilder's API 26 helpers: the builder on the channel and its
// API 26 settings, set to a plain builder's values.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationCompatBuilderApi26 {
    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, "my_channel_id_01");
    }

    public static void setNoBadgeIcon(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setGroupAlertAll(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void clearShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void clearTimeout(Notification.Builder builder) {
        builder.setTimeoutAfter(0);
    }
}
