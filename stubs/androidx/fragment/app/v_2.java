// Stand-in for androidx.fragment's FragmentHostCallback (R8 name v_2): w is the host activity's fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public final class v_2 {
    public final k0_2 w;

    public v_2(Activity host) {
        w = new k0_2(host);
    }
}
