package app.clipboard;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zenmeria.clipboardcopypasterpro.AddActivity;
import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.TalkActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 1: // AddActivity
                Intent addIntent = new Intent(activity, AddActivity.class);
                addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                addIntent.putExtra("show_favorites", activity.favoritesOnly);
                activity.startActivity(addIntent);
                break;
            default: // TalkActivity
                Intent talkIntent = new Intent(activity, TalkActivity.class);
                talkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(talkIntent);
                break;
            case 0: { // biometric authentication
                int myCanAuthenticate;
                myCanAuthenticate = MainActivity.DEFAULT_FLAG;
                if (!TextUtils.isEmpty("Biometric Authentication")) {
                    int useCredentialFallback = 0;
                    if (!auth.AuthCallback.isValidCombination(0)) {
                        throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                                + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
                    }
                    TextUtils.isEmpty(null);
                    if (TextUtils.isEmpty(null)) {
                        prompt.PromptSettings promptInfo = new prompt.PromptSettings();
                        int sdkInt = Build.VERSION.SDK_INT;
                        Executor executor;
                        if (sdkInt >= 28) {
                            executor = compat.ContextExecutors.getMainExecutor(activity);
                        } else {
                            Handler handler = new Handler(activity.getMainLooper());
                            executor = new androidx.biometric.l_2(handler, 2);
                        }
                        BiometricAuthCallback callback = new BiometricAuthCallback(activity);
                        if (executor != null) {
                            androidx.fragment.app.k0_2 fragmentManager = ((androidx.fragment.app.v_2) activity.x_3.g).w;
                            androidx.biometric.x_2 viewModel = new ViewModelProvider((ViewModelStoreOwner) activity)
                                    .get(androidx.biometric.x_2.class);
                            viewModel.d = executor;
                            viewModel.e = callback;
                            if (fragmentManager == null) {
                                Log.e("BiometricPromptCompat",
                                        "Unable to start authentication. Client fragment manager was null.");
                            } else if (fragmentManager.M()) {
                                Log.e("BiometricPromptCompat",
                                        "Unable to start authentication. Called after onSaveInstanceState().");
                            } else {
                                androidx.biometric.n_2 fragment = (androidx.biometric.n_2) fragmentManager.B("androidx.biometric.BiometricFragment");
                                // Attach the biometric fragment if it is not there yet
                                if (fragment == null) {
                                    fragment = new androidx.biometric.n_2();
                                    Bundle args = new Bundle();
                                    args.putBoolean("host_activity", true);
                                    fragment.K(args);
                                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                                    transaction.e(0, fragment, "androidx.biometric.BiometricFragment", 1);
                                    transaction.d(true);
                                    fragmentManager.y(true);
                                    fragmentManager.C();
                                }
                                androidx.biometric.x_2 promptViewModel = fragment.Z;
                                promptViewModel.f = promptInfo;
                                if (sdkInt < 30 && (0x8000 | 0xff) == 15) {
                                    androidx.biometric.t_2 cryptoObject;
                                    try {
                                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                        keyStore.load(null);
                                        KeyGenParameterSpec.Builder builder = androidx.biometric.z_2.b("androidxBiometric",
                                                3);
                                        androidx.biometric.z_2.d(builder);
                                        androidx.biometric.z_2.e(builder);
                                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                        androidx.biometric.z_2.c(keyGenerator, androidx.biometric.z_2.a(builder));
                                        keyGenerator.generateKey();
                                        SecretKey key = (SecretKey) keyStore.getKey("androidxBiometric", null);
                                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                        cipher.init(Cipher.ENCRYPT_MODE, key);
                                        cryptoObject = new androidx.biometric.t_2(cipher);
                                    } catch (NoSuchPaddingException | NoSuchAlgorithmException | CertificateException | KeyStoreException | InvalidKeyException | InvalidAlgorithmParameterException | UnrecoverableKeyException | IOException | NoSuchProviderException e) {
                                        Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
                                        cryptoObject = null;
                                    }
                                    promptViewModel.g = cryptoObject;
                                } else {
                                    promptViewModel.g = null;
                                }
                                boolean managesCredentialButton = fragment.P();
                                androidx.biometric.x_2 credentialViewModel = fragment.Z;
                                if (managesCredentialButton) {
                                    credentialViewModel.k = fragment.l(R.string.confirm_device_credential_password);
                                } else {
                                    credentialViewModel.k = null;
                                }
                                Context context = fragment.i();
                                // Decide whether to fall back to the device credential instead of the biometric prompt
                                checkFallback: {
                                    if (sdkInt == 29) {
                                        BaseBundle fingerprintArguments = fragment.k;
                                        Context fingerprintContext = fragment.i();
                                        if (!fingerprintArguments.getBoolean("has_fingerprint",
                                                fingerprintContext != null && fingerprintContext.getPackageManager() != null
                                                && androidx.biometric.i0_2.a(fingerprintContext.getPackageManager()))) {
                                            BaseBundle faceArguments = fragment.k;
                                            Context faceContext = fragment.i();
                                            if (!faceArguments.getBoolean("has_face",
                                                    sdkInt >= 29 && faceContext != null
                                                    && faceContext.getPackageManager() != null
                                                    && androidx.biometric.j0_2.a(faceContext.getPackageManager()))) {
                                                BaseBundle irisArguments = fragment.k;
                                                Context irisContext = fragment.i();
                                                if (!irisArguments.getBoolean("has_iris",
                                                        sdkInt >= 29 && irisContext != null
                                                        && irisContext.getPackageManager() != null
                                                        && androidx.biometric.j0_2.b(irisContext.getPackageManager()))) {
                                                    useCredentialFallback = 1;
                                                    break checkFallback;
                                                }
                                            }
                                        }
                                    }
                                    if (fragment.P()) {
                                        androidx.biometric.q_2 injector = new androidx.biometric.q_2(context, 0);
                                        androidx.biometric.r_2 biometricManager = new androidx.biometric.r_2(injector);
                                        int canAuthenticate;
                                        if (sdkInt < 30) {
                                            if (!auth.AuthCallback.isValidCombination(255)) {
                                                canAuthenticate = -2;
                                            } else {
                                                Context managerContext = injector.a;
                                                if (androidx.biometric.h0_2.a(managerContext) != null) {
                                                    if (auth.AuthCallback.isDeviceCredentialAllowed(255)) {
                                                        KeyguardManager keyguardManager = androidx.biometric.h0_2.a(managerContext);
                                                        if (keyguardManager == null || !androidx.biometric.h0_2.b(keyguardManager)) {
                                                            canAuthenticate = 11;
                                                        } else {
                                                            canAuthenticate = 0;
                                                        }
                                                    } else if (sdkInt == 29) {
                                                        BiometricManager platformManager = (BiometricManager) biometricManager.g;
                                                        if (platformManager == null) {
                                                            Log.e("BiometricManager",
                                                                    "Failure in canAuthenticate(). BiometricManager was null.");
                                                            canAuthenticate = 1;
                                                        } else {
                                                            canAuthenticate = androidx.biometric.o_2.a(platformManager);
                                                        }
                                                    } else if (sdkInt != 28) {
                                                        canAuthenticate = biometricManager.b();
                                                    } else if (!(managerContext != null && managerContext.getPackageManager() != null
                                                            && androidx.biometric.i0_2.a(managerContext.getPackageManager()))) {
                                                        canAuthenticate = 12;
                                                    } else {
                                                        KeyguardManager keyguardManager = androidx.biometric.h0_2.a(managerContext);
                                                        if (keyguardManager == null || !androidx.biometric.h0_2.b(keyguardManager)) {
                                                            canAuthenticate = biometricManager.b();
                                                        } else if (biometricManager.b() != 0) {
                                                            canAuthenticate = -1;
                                                        } else {
                                                            canAuthenticate = 0;
                                                        }
                                                    }
                                                } else {
                                                    canAuthenticate = 12;
                                                }
                                            }
                                        } else {
                                            BiometricManager platformManager = (BiometricManager) biometricManager.g;
                                            if (platformManager != null) {
                                                canAuthenticate = androidx.biometric.p_2.a(platformManager, 255);
                                            } else {
                                                Log.e("BiometricManager",
                                                        "Failure in canAuthenticate(). BiometricManager was null.");
                                                canAuthenticate = 1;
                                            }
                                        }
                                        if (canAuthenticate != 0) {
                                            useCredentialFallback = 1;
                                        }
                                    }
                                }
                                androidx.biometric.x_2 resultViewModel = fragment.Z;
                                if (useCredentialFallback != 0) {
                                    resultViewModel.n = true;
                                    fragment.R();
                                } else if (resultViewModel.p) {
                                    fragment.a0.postDelayed(new androidx.biometric.m_2(fragment), 600L);
                                } else {
                                    fragment.W();
                                }
                            }
                        } else {
                            PaddingInsetsListener.throwIllegalArgument("Executor must not be null.");
                        }
                    } else {
                        PaddingInsetsListener.throwIllegalArgument("Negative text must not be set if device credential authentication is allowed.");
                    }
                } else {
                    PaddingInsetsListener.throwIllegalArgument("Title must be set and non-empty.");
                }
                break;
            }
        }
    }
}
