// Stand-in for androidx.appcompat's AppCompatActivity as the app's base activity: keeps the view models
// (ViewModelStoreOwner) and a fragment manager reached as ((v_2) x_3.g).w, which hosts the biometric fragment.
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.biometric.n_2;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.v_2;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class ActivityContext extends Activity implements ViewModelStoreOwner {
    public final FragmentController x_3 = new FragmentController(new v_2(this));
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    private k0_2 fragments() {
        return ((v_2) x_3.g).w;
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
        if (requestCode == n_2.CREDENTIAL_REQUEST) {
            n_2 fragment = (n_2) fragments().B(n_2.TAG);
            if (fragment != null) fragment.deliver(resultCode == RESULT_OK);
        }
    }
}
