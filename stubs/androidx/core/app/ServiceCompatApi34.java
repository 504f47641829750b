// Stand-in for ServiceCompat's API 34 helper: startForeground with a service type. The manifest declares the
// same type (specialUse) on McbService.
package androidx.core.app;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ServiceCompatApi34 {
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
