// Stand-in for NotificationCompatBuilder's API 26 helpers (R8 name x.g_2): the builder on the channel and its
// API 26 settings, set to a plain builder's values.
package x;

import android.app.Notification;
import android.content.Context;

public final class g_2 {
    public static Notification.Builder a(Context context) {
        return new Notification.Builder(context, "my_channel_id_01");
    }

    public static void b(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void c(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void d(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void e(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void f(Notification.Builder builder) {
        builder.setTimeoutAfter(0);
    }
}
