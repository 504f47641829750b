// Stand-in for the R8-merged notification channel helper (R8 name e.q_2): builds McbService's quiet channel.
package e;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class q_2 {
    public static NotificationChannel b() {
        return new NotificationChannel("my_channel_id_01", "Clipboard service", NotificationManager.IMPORTANCE_DEFAULT);
    }

    // no sound on the channel
    public static void e(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    // no vibration on the channel
    public static void q(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
