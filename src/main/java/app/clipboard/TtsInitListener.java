/*
 * Sets the device's default locale on a text-to-speech engine once it reports a successful
 * start-up. Kind 0 reaches the engine through ClipCursorAdapter's tts field; other kinds go
 * through ClipListAdapter's helper field cast to TextToSpeech.
 */
package app.clipboard;

import android.speech.tts.TextToSpeech;
import android.widget.SimpleCursorAdapter;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int kind;
    public final SimpleCursorAdapter target;

    public TtsInitListener(SimpleCursorAdapter target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInit(int status) {
        switch (kind) {
            case 0:
                ClipCursorAdapter target = (ClipCursorAdapter) this.target;
                // On any other status nothing is set.
                if (status == TextToSpeech.SUCCESS) target.tts.setLanguage(Locale.getDefault());
                break;
            default:
                ClipListAdapter target2 = (ClipListAdapter) this.target;
                if (status == TextToSpeech.SUCCESS) ((TextToSpeech) target2.helper).setLanguage(Locale.getDefault());
        }
    }
}
