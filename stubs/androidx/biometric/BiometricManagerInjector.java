// Stand-in for androidx.biometric's BiometricManager injector: holds the context.
package androidx.biometric;

import android.content.Context;

public final class BiometricManagerInjector {
    public final Context context;

    public BiometricManagerInjector(Context context) {
        this.context = context;
    }
}
