// Stand-in for androidx.biometric's ShowPromptForAuthenticationRunnable (R8 name m_2).
package androidx.biometric;

public final class m_2 implements Runnable {
    final n_2 fragment;

    public m_2(n_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.W();
    }
}
