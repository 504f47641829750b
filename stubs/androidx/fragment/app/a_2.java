// Stand-in for androidx.fragment's BackStackRecord (R8 name a_2): a transaction that adds one fragment.
package androidx.fragment.app;

public final class a_2 {
    final k0_2 manager;
    Object fragment;
    String tag;

    public a_2(k0_2 manager) {
        this.manager = manager;
    }

    // doAddOp; the app only adds (op 1) without a container
    public void e(int containerId, Object fragment, String tag, int op) {
        this.fragment = fragment;
        this.tag = tag;
    }

    // commit / commitAllowingStateLoss
    public void d(boolean allowStateLoss) {
        manager.enqueue(this);
    }
}
