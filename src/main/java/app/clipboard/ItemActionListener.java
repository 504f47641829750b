/*
 * Performs one action on a clipboard history entry when its button is tapped. The mode fixed at
 * construction picks the action: copy, append to the current clipboard, share, QR code, speech,
 * PDF export or translation. Every branch first plays the fade-in animation on the tapped view,
 * then takes the context, owning activity or text-to-speech engine from the shared
 * ClipCursorAdapter. Branches that leave the list save its instance state into the activity's
 * listState first. The PDF branch also stores the text in pdfText before asking for a folder.
 */
package app.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.FloatLWService;
import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.QrGenActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.TranslateActivity;

public final class ItemActionListener implements View.OnClickListener {
    /**
     * Adapter that supplies the context, the owning MainActivity and the text-to-speech engine
     * used by the actions.
     */
    public final ClipCursorAdapter holder;
    public final String itemText;
    /**
     * Selects the action: 0 to 5 have their own cases, and any other value falls to the PDF
     * branch.
     */
    public final int mode;

    public ItemActionListener(ClipCursorAdapter holder, String itemText, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.itemText = itemText;
    }

    @Override
    public final void onClick(View v) {
        // Java matches cases by value, not by position, so the default branch placed before case 0
        // still catches only modes without a case. Its break keeps it from running on into the
        // translate branch.
        switch (mode) {
            case 1: { // COPY
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    String clip = itemText;
                    ClipData clipData = ClipData.newPlainText("text_to_be_copied", clip);
                    clipboard.setPrimaryClip(clipData);
                    MainActivity mainActivity = holder.activity;
                    // Stores the copied text as the activity's lastClipboardText and clears
                    // lastDuplicateText, so the activity's record matches the new clipboard
                    // contents.
                    mainActivity.lastDuplicateText = "";
                    mainActivity.lastClipboardText = clip;
                    Toast.makeText(context, context.getString(R.string.item_copytoclipboard) + "\n" + clip, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: { // COMBINE
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // With no primary clip, or a clip with no items, nothing is combined and no
                // message is shown.
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData convertedItem = null;
                    ClipData cd = clipboard.getPrimaryClip();
                    if (cd != null && cd.getItemCount() > 0) {
                        ClipData.Item item = cd.getItemAt(0);
                        CharSequence charSequence = item.getText();
                        if (charSequence != null) {
                            // Joins the first clipboard item and this entry with one space; for
                            // example, clipboard abc and entry def give abc def. Only the first
                            // item of the clip is read.
                            String copiedText = charSequence + " " + itemText;
                            convertedItem = ClipData.newPlainText("text_to_be_copied", copiedText);
                            clipboard.setPrimaryClip(convertedItem);
                            // When the floating service is running, it is stopped and started
                            // again after the clipboard changes.
                            if (FloatLWService.serviceRunning) {
                                Intent serviceIntent = new Intent(context.getApplicationContext(), FloatLWService.class);
                                context.stopService(serviceIntent);
                                context.startService(serviceIntent);
                            }
                        } else {
                            // Shown only when the clip's first item carries no text.
                            Toast.makeText(context, context.getString(R.string.item_copyforcombine), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
            }
            case 3: { // SHARE
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));

                // A plain-text send intent carries the entry as EXTRA_TEXT, so any app that
                // accepts text can receive it.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, itemText);
                shareIntent.setType("text/plain");
                context.startActivity(shareIntent);
                break;
            }
            case 4: { // QRPROG
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                MainActivity mainActivity = holder.activity;
                // The list's scroll state is kept on the activity before another screen covers it.
                mainActivity.listState = mainActivity.listView.onSaveInstanceState();
                Intent qrintent = new Intent(context, QrGenActivity.class);
                // NEW_TASK allows starting from a non-activity context, and SINGLE_TOP reuses the
                // QR screen if it is already on top.
                qrintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                qrintent.putExtra("messageEdit", itemText);
                context.startActivity(qrintent);
                break;
            }
            case 5: { // SPEECH
                TextToSpeech tts = holder.tts;
                v.startAnimation(AnimationUtils.loadAnimation(holder.context, R.anim.fade_in));
                if (tts != null) {
                    // stop() cuts off speech in progress and QUEUE_FLUSH drops anything queued, so
                    // only this entry is heard. Without an engine, the tap only animates.
                    tts.stop();
                    tts.speak(itemText, TextToSpeech.QUEUE_FLUSH, null, null);
                }
                break;
            }
            default: { // PDF
                Activity context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                MainActivity mainActivity = holder.activity;
                // The text waits in pdfText because the folder choice arrives later, through the
                // activity's result handling for request code 26.
                mainActivity.pdfText = itemText;
                mainActivity.listState = mainActivity.listView.onSaveInstanceState();
                // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder; the chosen tree URI comes
                // back in onActivityResult.
                Intent requestDirIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                if (context != null) {
                    context.startActivityForResult(requestDirIntent, 26);
                }
                break;
            }
            case 0: { // TRANSLATE
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                MainActivity mainActivity = holder.activity;
                mainActivity.listState = mainActivity.listView.onSaveInstanceState();
                Intent translateIntent = new Intent(context, TranslateActivity.class);
                translateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The entry travels under the extra key textForTranslate.
                translateIntent.putExtra("textForTranslate", itemText);
                context.startActivity(translateIntent);
            }
        }
    }
}
