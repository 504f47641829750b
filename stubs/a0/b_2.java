// Stand-in for ServiceCompat's API 34 helper (R8 name a0.b_2): startForeground with a service type. The manifest
// declares the same type (specialUse) on McbService.
package a0;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class b_2 {
    public static void p(Service service, Notification notification) {
        service.startForeground(101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
