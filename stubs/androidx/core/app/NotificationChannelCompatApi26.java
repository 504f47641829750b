// Stand-in for the notification channel helper: builds McbService's quiet channel.
package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelCompatApi26 {
    public static NotificationChannel createServiceChannel() {
        return new NotificationChannel("my_channel_id_01", "Clipboard service", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setNoSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
