// Stand-in for androidx.fragment's FragmentController: holds the activity's host callback.
package androidx.fragment.app;

public final class FragmentController {
    public final FragmentHostCallback host;

    public FragmentController(FragmentHostCallback host) {
        this.host = host;
    }
}
