// Stand-in for androidx.biometric's BiometricFragment, hosted by the activity's fragment manager: its view model
// is shared with the host activity's store. showBiometricPrompt() shows the platform BiometricPrompt (API 28+),
// showDeviceCredentialPrompt() the device-credential screen; results reach the view model's client callback.
//
// Test hook (the sensor is a device): set BiometricFragment.sensorAnswer = Boolean.TRUE (authenticated) or
// Boolean.FALSE (failed) and both answer with it instead of the platform prompt or credential screen; null
// (default) uses the platform. The answer is posted on the client executor (the main executor), so idle the
// main looper to see it.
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

public final class BiometricFragment {
    public static final String TAG = "androidx.biometric.BiometricFragment";
    public static final int CREDENTIAL_REQUEST = 0xB10;
    public static Boolean sensorAnswer;

    public BiometricViewModel viewModel;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Bundle arguments;
    Activity host;

    // Called by the fragment manager when the fragment is added.
    public void onAttach(Activity activity) {
        host = activity;
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(BiometricViewModel.class);
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    // Whether this fragment supplies the device-credential button itself (the platform does from API 29).
    public boolean isManagingDeviceCredentialButton() {
        return Build.VERSION.SDK_INT <= 28 && AuthCallback.isDeviceCredentialAllowed(viewModel.promptInfo.authenticators);
    }

    public Context getContext() {
        return host;
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    // Shows the biometric prompt.
    public void showBiometricPrompt() {
        if (sensorAnswer != null) {
            deliver(sensorAnswer);
            return;
        }
        if (Build.VERSION.SDK_INT < 28) {
            showDeviceCredentialPrompt();
            return;
        }
        final BiometricViewModel vm = viewModel;
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(host).setTitle(vm.promptInfo.title);
        if (vm.negativeButtonText != null) builder.setNegativeButton(vm.negativeButtonText, vm.clientExecutor,
                (dialog, which) -> showDeviceCredentialPrompt());
        else if (Build.VERSION.SDK_INT >= 30) builder.setAllowedAuthenticators(vm.promptInfo.authenticators);
        else builder.setDeviceCredentialAllowed(AuthCallback.isDeviceCredentialAllowed(vm.promptInfo.authenticators));
        BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                vm.clientCallback.onAuthSucceeded();
            }

            @Override
            public void onAuthenticationError(int code, CharSequence message) {
                vm.clientCallback.onAuthError();
            }

            @Override
            public void onAuthenticationFailed() {
                vm.clientCallback.onAuthError();
            }
        };
        if (vm.cryptoObject != null) {
            builder.build().authenticate(new BiometricPrompt.CryptoObject(vm.cryptoObject.cipher), new CancellationSignal(),
                    vm.clientExecutor, callback);
        } else {
            builder.build().authenticate(new CancellationSignal(), vm.clientExecutor, callback);
        }
    }

    // Opens the device-credential screen; its result comes back through the host's onActivityResult.
    public void showDeviceCredentialPrompt() {
        if (sensorAnswer != null) {
            deliver(sensorAnswer);
            return;
        }
        KeyguardManager keyguard = KeyguardUtils.getKeyguardManager(host);
        Intent intent = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(viewModel.promptInfo.title, null);
        if (intent == null) deliver(false); // no secure lock screen to confirm
        else host.startActivityForResult(intent, CREDENTIAL_REQUEST);
    }

    // Hands an outcome to the view model's callback on its executor.
    public void deliver(boolean authenticated) {
        final BiometricViewModel vm = viewModel;
        vm.confirmingDeviceCredential = false;
        vm.clientExecutor.execute(() -> {
            if (authenticated) vm.clientCallback.onAuthSucceeded();
            else vm.clientCallback.onAuthError();
        });
    }
}
