// Stand-in for androidx.fragment's FragmentController (the activity's x_3): g is its host callback (a v_2).
package androidx.fragment.app;

public final class FragmentController {
    public final Object g;

    public FragmentController(v_2 host) {
        g = host;
    }
}
