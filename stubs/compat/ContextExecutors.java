// Stand-in for androidx.core's ContextCompat.getMainExecutor (API 28+ path).
package compat;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutors {
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
