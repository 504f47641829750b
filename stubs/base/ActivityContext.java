// Stand-in for androidx.appcompat's AppCompatActivity as the app's base activity: keeps the view models
// (ViewModelStoreOwner) and a fragment manager reached as fragmentController.host.fragmentManager, which hosts the
// biometric fragment.
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.biometric.BiometricFragment;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentHostCallback;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class ActivityContext extends Activity implements ViewModelStoreOwner {
    public final FragmentController fragmentController = new FragmentController(new FragmentHostCallback(this));
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    private FragmentManager fragments() {
        return fragmentController.host.fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments().saved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments().saved = true;
    }

    // The device-credential screen's answer goes back to the biometric fragment.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BiometricFragment.CREDENTIAL_REQUEST) {
            BiometricFragment fragment = (BiometricFragment) fragments().findFragmentByTag(BiometricFragment.TAG);
            if (fragment != null) fragment.deliver(resultCode == RESULT_OK);
        }
    }
}
