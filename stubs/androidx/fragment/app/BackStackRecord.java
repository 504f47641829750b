// Stand-in for androidx.fragment's BackStackRecord: a transaction that adds one fragment.
package androidx.fragment.app;

public final class BackStackRecord {
    final FragmentManager manager;
    Object fragment;
    String tag;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    // the app only adds (op 1) without a container
    public void doAddOp(int containerId, Object fragment, String tag, int op) {
        this.fragment = fragment;
        this.tag = tag;
    }

    // commit / commitAllowingStateLoss
    public void commitInternal(boolean allowStateLoss) {
        manager.enqueue(this);
    }
}
