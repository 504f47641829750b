// Stand-in for androidx.biometric's KeyguardUtils (R8 name h0_2).
package androidx.biometric;

import android.app.KeyguardManager;
import android.content.Context;

public final class h0_2 {
    public static KeyguardManager a(Context context) {
        return context.getSystemService(KeyguardManager.class);
    }

    public static boolean b(KeyguardManager keyguardManager) {
        return keyguardManager.isDeviceSecure();
    }
}
