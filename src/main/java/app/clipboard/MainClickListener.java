/*
 * Routes taps on MainActivity's controls by mode: 1 opens AddActivity with the favorites flag, 0
 * starts a biometric unlock, and any other value opens TalkActivity. The unlock path drives the
 * androidx biometric classes directly. It picks a main-thread executor, registers
 * BiometricAuthCallback and that executor on an activity-scoped BiometricViewModel, and then finds
 * or attaches a BiometricFragment. On the fragment's view model it sets the prompt settings,
 * crypto object and negative button text. It then uses hardware flags and a can-authenticate code
 * to choose between the device credential prompt and the biometric prompt.
 */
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
    /**
     * 0 starts biometric authentication, 1 opens AddActivity, and any other value opens
     * TalkActivity.
     */
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Cases match by value, so default sits between the others yet handles only modes other
        // than 0 and 1. Its break stops it from falling into the authentication case.
        switch (mode) {
            case 1: // AddActivity
                Intent addIntent = new Intent(activity, AddActivity.class);
                addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The current favoritesOnly flag is passed under the key show_favorites.
                addIntent.putExtra("show_favorites", activity.favoritesOnly);
                activity.startActivity(addIntent);
                break;
            default: // TalkActivity
                Intent talkIntent = new Intent(activity, TalkActivity.class);
                talkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(talkIntent);
                break;
            case 0: { // biometric authentication
                if (!TextUtils.isEmpty("Biometric Authentication")) {
                    // Set to 1 only by the checks in the checkFallback block below. Any non-zero
                    // value later selects the device credential prompt instead of the biometric
                    // one.
                    int useCredentialFallback = 0;
                    // An unsupported combination aborts with an IllegalArgumentException that
                    // names the API level, before any fragment or view model is touched.
                    if (!auth.AuthCallback.isValidCombination(0)) {
                        throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                                + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
                    }
                    if (TextUtils.isEmpty(null)) {
                        // Default prompt settings, handed to the fragment's view model once the
                        // fragment exists.
                        prompt.PromptSettings promptInfo = new prompt.PromptSettings();
                        int sdkInt = Build.VERSION.SDK_INT;
                        Executor executor;
                        // Callbacks are aimed at the main thread. API 28 and up take the main
                        // executor through compat.ContextExecutors, and older releases wrap a
                        // Handler bound to the activity's main looper.
                        if (sdkInt >= 28) {
                            executor = compat.ContextExecutors.getMainExecutor(activity);
                        } else {
                            Handler handler = new Handler(activity.getMainLooper());
                            executor = new androidx.biometric.HandlerExecutor(handler);
                        }
                        BiometricAuthCallback callback = new BiometricAuthCallback(activity);
                        if (executor != null) {
                            androidx.fragment.app.FragmentManager fragmentManager = activity.fragmentController.host.fragmentManager;
                            // The provider is keyed to the activity, so this view model lives in
                            // the activity's view model store. The executor and callback are
                            // stored on it before any fragment work.
                            androidx.biometric.BiometricViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) activity)
                                    .get(androidx.biometric.BiometricViewModel.class);
                            viewModel.clientExecutor = executor;
                            viewModel.clientCallback = callback;
                            // Without a fragment manager, or once the activity's state has been
                            // saved, only an error is logged. No prompt appears and the callback
                            // is not invoked.
                            if (fragmentManager == null) {
                                Log.e("BiometricPromptCompat",
                                        "Unable to start authentication. Client fragment manager was null.");
                            } else if (fragmentManager.isStateSaved()) {
                                Log.e("BiometricPromptCompat",
                                        "Unable to start authentication. Called after onSaveInstanceState().");
                            } else {
                                // Looking the fragment up by tag reuses one that is already
                                // attached, so repeated taps do not add a second fragment.
                                androidx.biometric.BiometricFragment fragment = (androidx.biometric.BiometricFragment) fragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment");
                                // Attach the biometric fragment if it is not there yet
                                if (fragment == null) {
                                    fragment = new androidx.biometric.BiometricFragment();
                                    Bundle args = new Bundle();
                                    args.putBoolean("host_activity", true);
                                    fragment.setArguments(args);
                                    androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
                                    // The fragment is added under its tag with container id 0, so
                                    // it takes no place in the view hierarchy.
                                    transaction.doAddOp(0, fragment, "androidx.biometric.BiometricFragment", 1);
                                    // Committing and then running pending work at once attaches
                                    // the fragment now, before its view model is read on the lines
                                    // below.
                                    transaction.commitInternal(true);
                                    fragmentManager.executePendingTransactions(true);
                                    fragmentManager.execPendingActions();
                                }
                                androidx.biometric.BiometricViewModel promptViewModel = fragment.viewModel;
                                // The prompt settings go to the view model held by the fragment.
                                promptViewModel.promptInfo = promptInfo;
                                if (sdkInt < 30 && (0x8000 | 0xff) == 15) {
                                    androidx.biometric.CryptoObject cryptoObject;
                                    try {
                                        // Creates an AES key in the Android keystore under the
                                        // alias androidxBiometric and reads it back. It then
                                        // initialises an AES/CBC/PKCS7Padding cipher for
                                        // encryption, which the CryptoObject wraps.
                                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                        keyStore.load(null);
                                        KeyGenParameterSpec.Builder builder = androidx.biometric.CryptoKeyHelper.newSpecBuilder("androidxBiometric",
                                                3);
                                        androidx.biometric.CryptoKeyHelper.setCbcBlockMode(builder);
                                        androidx.biometric.CryptoKeyHelper.setPkcs7Padding(builder);
                                        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                                        androidx.biometric.CryptoKeyHelper.initGenerator(keyGenerator, androidx.biometric.CryptoKeyHelper.buildSpec(builder));
                                        keyGenerator.generateKey();
                                        SecretKey key = (SecretKey) keyStore.getKey("androidxBiometric", null);
                                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                                        cipher.init(Cipher.ENCRYPT_MODE, key);
                                        cryptoObject = new androidx.biometric.CryptoObject(cipher);
                                    } catch (NoSuchPaddingException | NoSuchAlgorithmException | CertificateException | KeyStoreException | InvalidKeyException | InvalidAlgorithmParameterException | UnrecoverableKeyException | IOException | NoSuchProviderException e) {
                                        Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
                                        cryptoObject = null;
                                    }
                                    promptViewModel.cryptoObject = cryptoObject;
                                } else {
                                    promptViewModel.cryptoObject = null;
                                }
                                // When the fragment manages the device credential button, the
                                // negative button gets the device password label; otherwise the
                                // text is set to null.
                                boolean managesCredentialButton = fragment.isManagingDeviceCredentialButton();
                                androidx.biometric.BiometricViewModel credentialViewModel = fragment.viewModel;
                                if (managesCredentialButton) {
                                    credentialViewModel.negativeButtonText = fragment.getString(R.string.confirm_device_credential_password);
                                } else {
                                    credentialViewModel.negativeButtonText = null;
                                }
                                Context context = fragment.getContext();
                                // Decide whether to fall back to the device credential instead of the biometric prompt
                                checkFallback: {
                                    // Only on API 29: the has_fingerprint, has_face and has_iris
                                    // arguments are each read with the package manager's feature
                                    // check as the default. If all three are false, the device
                                    // credential prompt is chosen. A missing context or package
                                    // manager counts as no hardware.
                                    if (sdkInt == 29) {
                                        BaseBundle fingerprintArguments = fragment.arguments;
                                        Context fingerprintContext = fragment.getContext();
                                        if (!fingerprintArguments.getBoolean("has_fingerprint",
                                                fingerprintContext != null && fingerprintContext.getPackageManager() != null
                                                && androidx.biometric.FingerprintUtils.hasFingerprintFeature(fingerprintContext.getPackageManager()))) {
                                            BaseBundle faceArguments = fragment.arguments;
                                            Context faceContext = fragment.getContext();
                                            if (!faceArguments.getBoolean("has_face",
                                                    sdkInt >= 29 && faceContext != null
                                                    && faceContext.getPackageManager() != null
                                                    && androidx.biometric.FaceIrisUtils.hasFaceFeature(faceContext.getPackageManager()))) {
                                                BaseBundle irisArguments = fragment.arguments;
                                                Context irisContext = fragment.getContext();
                                                if (!irisArguments.getBoolean("has_iris",
                                                        sdkInt >= 29 && irisContext != null
                                                        && irisContext.getPackageManager() != null
                                                        && androidx.biometric.FaceIrisUtils.hasIrisFeature(irisContext.getPackageManager()))) {
                                                    useCredentialFallback = 1;
                                                    break checkFallback;
                                                }
                                            }
                                        }
                                    }
                                    // A can-authenticate code is computed only when the fragment
                                    // manages the device credential button. Code 0 lets the
                                    // biometric prompt proceed, and every other code sets the
                                    // fallback.
                                    if (fragment.isManagingDeviceCredentialButton()) {
                                        androidx.biometric.BiometricManagerInjector injector = new androidx.biometric.BiometricManagerInjector(context);
                                        androidx.biometric.BiometricManager biometricManager = new androidx.biometric.BiometricManager(injector);
                                        int canAuthenticate;
                                        // Below API 30 the code is built by hand: -2 for an
                                        // invalid combination, 12 without a keyguard manager, and,
                                        // for combinations that allow the device credential, 11 or
                                        // 0 depending on whether the device is secure.
                                        if (sdkInt < 30) {
                                            if (!auth.AuthCallback.isValidCombination(255)) {
                                                canAuthenticate = -2;
                                            } else {
                                                Context managerContext = injector.context;
                                                if (androidx.biometric.KeyguardUtils.getKeyguardManager(managerContext) != null) {
                                                    if (auth.AuthCallback.isDeviceCredentialAllowed(255)) {
                                                        KeyguardManager keyguardManager = androidx.biometric.KeyguardUtils.getKeyguardManager(managerContext);
                                                        if (keyguardManager == null || !androidx.biometric.KeyguardUtils.isDeviceSecure(keyguardManager)) {
                                                            canAuthenticate = 11;
                                                        } else {
                                                            canAuthenticate = 0;
                                                        }
                                                    } else if (sdkInt == 29) {
                                                        BiometricManager platformManager = biometricManager.platformManager;
                                                        if (platformManager == null) {
                                                            Log.e("BiometricManager",
                                                                    "Failure in canAuthenticate(). BiometricManager was null.");
                                                            canAuthenticate = 1;
                                                        } else {
                                                            canAuthenticate = androidx.biometric.BiometricManagerApi29.canAuthenticate(platformManager);
                                                        }
                                                    } else if (sdkInt != 28) {
                                                        canAuthenticate = biometricManager.canAuthenticateWithBiometric();
                                                    } else if (!(managerContext != null && managerContext.getPackageManager() != null
                                                            && androidx.biometric.FingerprintUtils.hasFingerprintFeature(managerContext.getPackageManager()))) {
                                                        canAuthenticate = 12;
                                                    } else {
                                                        KeyguardManager keyguardManager = androidx.biometric.KeyguardUtils.getKeyguardManager(managerContext);
                                                        if (keyguardManager == null || !androidx.biometric.KeyguardUtils.isDeviceSecure(keyguardManager)) {
                                                            canAuthenticate = biometricManager.canAuthenticateWithBiometric();
                                                        } else if (biometricManager.canAuthenticateWithBiometric() != 0) {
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
                                            // API 30 and up pass the combination 255 straight to
                                            // the platform manager, again reporting 1 when the
                                            // manager is missing.
                                            BiometricManager platformManager = biometricManager.platformManager;
                                            if (platformManager != null) {
                                                canAuthenticate = androidx.biometric.BiometricManagerApi30.canAuthenticate(platformManager, 255);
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
                                androidx.biometric.BiometricViewModel resultViewModel = fragment.viewModel;
                                // With the fallback, the view model is marked as confirming the
                                // device credential and that prompt is shown. Otherwise the
                                // biometric prompt shows at once, or 600 ms later through the
                                // fragment's handler when the view model asks for a delay.
                                if (useCredentialFallback != 0) {
                                    resultViewModel.confirmingDeviceCredential = true;
                                    fragment.showDeviceCredentialPrompt();
                                } else if (resultViewModel.delayingPrompt) {
                                    fragment.handler.postDelayed(new androidx.biometric.ShowPromptRunnable(fragment), 600L);
                                } else {
                                    fragment.showBiometricPrompt();
                                }
                            }
                        } else {
                            // Reached when no executor was obtained; the message goes to
                            // PaddingInsetsListener.throwIllegalArgument.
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
