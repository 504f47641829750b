// Stand-in for androidx.fragment's FragmentHostCallback: holds the host activity's fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public final class FragmentHostCallback {
    public final FragmentManager fragmentManager;

    public FragmentHostCallback(Activity host) {
        fragmentManager = new FragmentManager(host);
    }
}
