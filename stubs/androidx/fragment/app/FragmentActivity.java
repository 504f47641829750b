// Stand-in for androidx.fragment's FragmentActivity: zxing-android-embedded's IntentIntegrator loads it at run time.
package androidx.fragment.app;

public class FragmentActivity extends android.app.Activity {}
