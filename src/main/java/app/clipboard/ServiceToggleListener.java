/*
 * Handles a toggle switch: it stores the choice under onoff in the default shared preferences,
 * starts McbService, and shows a toast that matches the new state.
 */
package app.clipboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.McbService;
import com.zenmeria.clipboardcopypasterpro.R;

public final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public ServiceToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String toastMessage;
        if (isChecked) {
            // The stored flag is inverted relative to the switch: checked gives 0 and unchecked
            // gives 1.
            activity.onOffState = 0;
            toastMessage = activity.getString(R.string.item_onccp);
        } else {
            activity.onOffState = 1;
            toastMessage = activity.getString(R.string.item_offccp);
        }
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        ed.putInt("onoff", activity.onOffState);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the new value is already readable in this process when the service starts. McbService
        // is started in both states; only the stored flag differs.
        ed.apply();
        activity.startService(new Intent(activity, McbService.class));
        Toast.makeText(activity.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
    }
}
