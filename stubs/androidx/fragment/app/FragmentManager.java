// Stand-in for androidx.fragment's FragmentManager: keeps the host's fragments by tag
// (only the biometric fragment is ever added) and runs committed transactions.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentManager {
    final Activity host;
    final HashMap<String, Object> added = new HashMap<>();
    final ArrayList<BackStackRecord> pending = new ArrayList<>();
    // set by the host between onSaveInstanceState and the next onStart
    public boolean saved;

    public FragmentManager(Activity host) {
        this.host = host;
    }

    public boolean isStateSaved() {
        return saved;
    }

    public Object findFragmentByTag(String tag) {
        return added.get(tag);
    }

    public boolean executePendingTransactions(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        execPendingActions();
        return ran;
    }

    void enqueue(BackStackRecord transaction) {
        pending.add(transaction);
        new Handler(Looper.getMainLooper()).post(this::execPendingActions);
    }

    // Runs the committed transactions: each adds its fragment under its tag and attaches it to the host.
    public void execPendingActions() {
        while (!pending.isEmpty()) {
            BackStackRecord t = pending.remove(0);
            added.put(t.tag, t.fragment);
            ((BiometricFragment) t.fragment).onAttach(host);
        }
    }
}
