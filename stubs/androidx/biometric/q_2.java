// Stand-in for androidx.biometric's BiometricManager injector (R8 name q_2): a is the context.
package androidx.biometric;

import android.content.Context;

public final class q_2 {
    public final Context a;

    public q_2(Context context, int kind) {
        a = context;
    }
}
