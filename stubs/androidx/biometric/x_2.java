// Stand-in for androidx.biometric's BiometricViewModel (R8 name x_2), kept in the host activity's store:
// d executor, e callback, f prompt settings, g crypto object, k negative button text override,
// n awaiting the device-credential result, p prompt to be delayed.
package androidx.biometric;

import java.util.concurrent.Executor;

import auth.AuthCallback;
import prompt.PromptSettings;

public final class x_2 {
    public Executor d;
    public AuthCallback e;
    public PromptSettings f;
    public t_2 g;
    public CharSequence k;
    public boolean n;
    public boolean p;
}
