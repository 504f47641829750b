// Stand-in for androidx.biometric's handler executor: runs tasks on the given Handler.
package androidx.biometric;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable task) {
        if (!handler.post(task)) throw new RejectedExecutionException(handler + " is shutting down");
    }
}
