// Stand-in for androidx.biometric's BiometricFragment (R8 name n_2), hosted by the activity's fragment manager
// (k0_2): Z its view model (shared with the host activity's store), a0 a main-thread Handler, k its arguments.
// W() shows the platform BiometricPrompt (API 28+), R() the device-credential screen; results reach Z.e.
//
// Test hook (the sensor is a device): set n_2.sensorAnswer = Boolean.TRUE (authenticated) or Boolean.FALSE
// (failed) and W()/R() answer with it instead of the platform prompt or credential screen; null (default)
// uses the platform. The answer is posted on Z.d (the main executor), so idle the main looper to see it.
package androidx.biometric;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import auth.AuthCallback;

public final class n_2 {
    public static final String TAG = "androidx.biometric.BiometricFragment";
    public static final int CREDENTIAL_REQUEST = 0xB10;
    public static Boolean sensorAnswer;

    public x_2 Z;
    public final Handler a0 = new Handler(Looper.getMainLooper());
    public Bundle k;
    Activity host;

    // Called by the fragment manager when the fragment is added.
    public void onAttach(Activity activity) {
        host = activity;
        Z = new ViewModelProvider((ViewModelStoreOwner) activity).get(x_2.class);
    }

    // setArguments
    public void K(Bundle args) {
        k = args;
    }

    // Whether this fragment supplies the device-credential button itself (the platform does from API 29).
    public boolean P() {
        return Build.VERSION.SDK_INT <= 28 && AuthCallback.isDeviceCredentialAllowed(Z.f.authenticators);
    }

    public Context i() {
        return host;
    }

    public String l(int resId) {
        return host.getString(resId);
    }

    // Shows the biometric prompt.
    public void W() {
        if (sensorAnswer != null) {
            deliver(sensorAnswer);
            return;
        }
        if (Build.VERSION.SDK_INT < 28) {
            R();
            return;
        }
        final x_2 vm = Z;
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(host).setTitle(vm.f.title);
        if (vm.k != null) builder.setNegativeButton(vm.k, vm.d, (dialog, which) -> R());
        else if (Build.VERSION.SDK_INT >= 30) builder.setAllowedAuthenticators(vm.f.authenticators);
        else builder.setDeviceCredentialAllowed(AuthCallback.isDeviceCredentialAllowed(vm.f.authenticators));
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                vm.e.onAuthCancel();
            }

            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                vm.e.onAuthError();
            }

            @Override
            public void onAuthenticationFailed() {
                vm.e.onAuthError();
            }
        };
        if (vm.g != null) {
            builder.build().authenticate(new BiometricPrompt.CryptoObject(vm.g.a), new CancellationSignal(), vm.d, callback);
        } else {
            builder.build().authenticate(new CancellationSignal(), vm.d, callback);
        }
    }

    // Opens the device-credential screen; its result comes back through the host's onActivityResult.
    public void R() {
        if (sensorAnswer != null) {
            deliver(sensorAnswer);
            return;
        }
        KeyguardManager keyguard = h0_2.a(host);
        Intent intent = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(Z.f.title, null);
        if (intent == null) deliver(false); // no secure lock screen to confirm
        else host.startActivityForResult(intent, CREDENTIAL_REQUEST);
    }

    // Hands an outcome to the view model's callback on its executor.
    public void deliver(boolean authenticated) {
        final x_2 vm = Z;
        vm.n = false;
        vm.d.execute(() -> {
            if (authenticated) vm.e.onAuthCancel();
            else vm.e.onAuthError();
        });
    }
}
