// Stand-in for androidx.fragment's FragmentManager (R8 name k0_2): keeps the host's fragments by tag
// (only the biometric fragment n_2 is ever added) and runs committed transactions.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.n_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class k0_2 {
    final Activity host;
    final HashMap<String, Object> added = new HashMap<>();
    final ArrayList<a_2> pending = new ArrayList<>();
    // set by the host between onSaveInstanceState and the next onStart
    public boolean saved;

    public k0_2(Activity host) {
        this.host = host;
    }

    // isStateSaved
    public boolean M() {
        return saved;
    }

    // findFragmentByTag
    public Object B(String tag) {
        return added.get(tag);
    }

    // executePendingTransactions
    public boolean y(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        C();
        return ran;
    }

    void enqueue(a_2 transaction) {
        pending.add(transaction);
        new Handler(Looper.getMainLooper()).post(this::C);
    }

    // Runs the committed transactions: each adds its fragment under its tag and attaches it to the host.
    public void C() {
        while (!pending.isEmpty()) {
            a_2 t = pending.remove(0);
            added.put(t.tag, t.fragment);
            ((n_2) t.fragment).onAttach(host);
        }
    }
}
