// Stand-in for androidx.biometric's handler executor (R8 name l_2): runs tasks on the given Handler.
package androidx.biometric;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class l_2 implements Executor {
    final Handler handler;

    public l_2(Handler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        if (!handler.post(task)) throw new RejectedExecutionException(handler + " is shutting down");
    }
}
