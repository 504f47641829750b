/*
 * Performs one action on a clipboard entry's text, chosen by the type code given by
 * ClipListAdapter's search rows. Each branch first fades in the tapped view. Depending on the
 * type, it speaks the text through the adapter's TextToSpeech, stores the text and opens the
 * folder picker, opens translation or QR generation with the text as an extra, copies it, appends
 * it to the current clipboard text, or shares it. The adapter's data field supplies the context
 * for most branches, and activity gives access to shared fields such as content and listView.
 */
package app.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.QrGenActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;
import com.zenmeria.clipboardcopypasterpro.TranslateActivity;

public final class SearchItemClickListener implements View.OnClickListener {
    // Which icon this listener represents:
    // 0: speak, 1: pdf, 2: translate, 3: copy (addcp), 4: combine (pluscp), 5: share, other: QR code
    public final int type;
    public final ClipListAdapter adapter;
    public final String text;

    public SearchItemClickListener(ClipListAdapter adapter, String message, int type) {
        this.type = type;
        this.adapter = adapter;
        this.text = message;
    }

    @Override
    public void onClick(View view) {
        ClipListAdapter adp = adapter;
        switch (type) {
            case 0:
                Context context = (SearchActivity) adp.data;
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                view.startAnimation(animation);
                TextToSpeech tts = (TextToSpeech) adp.helper;
                // stop ends any utterance in progress and QUEUE_FLUSH drops queued ones, so each
                // tap restarts speech with this row's text.
                if (tts != null) {
                    tts.stop();
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                }
                break;

            case 1:
                SearchActivity activity = (SearchActivity) adp.data;
                Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                view.startAnimation(animation2);
                ((SearchActivity)adp.activity).content = text;
                SearchActivity searchActivity = (SearchActivity)adp.activity;
                if (searchActivity.listView != null) {
                    searchActivity.listView.onSaveInstanceState();
                }
                // Launch system folder picker
                Intent pickFolderIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                if (activity != null)
                    activity.startActivityForResult(pickFolderIntent, 26);
                break;

            case 2:
                Context context2 = (SearchActivity) adp.data;
                Animation animation3 = AnimationUtils.loadAnimation(context2, R.anim.fade_in);
                view.startAnimation(animation3);
                SearchActivity searchActivity1 = (SearchActivity)adp.activity;
                if (searchActivity1.listView != null) {
                    searchActivity1.listView.onSaveInstanceState();
                }
                Intent translateIntent = new Intent(context2, TranslateActivity.class);
                // SINGLE_TOP reuses a TranslateActivity already at the top of the task instead of
                // stacking another.
                translateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                translateIntent.putExtra("textForTranslate", text);
                context2.startActivity(translateIntent);
                break;

            case 3:
                Activity act = (SearchActivity) adp.data;
                Animation animation4 = AnimationUtils.loadAnimation(act, R.anim.fade_in);
                view.startAnimation(animation4);
                ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null, so the copy and the toast, which shows the
                // copied text, happen only when a manager exists.
                if (clipboard != null) {
                    String content = text;
                    ClipData clip = ClipData.newPlainText("text_to_be_copied", content);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(act, content, Toast.LENGTH_SHORT).show();
                }
                break;

            case 4:
                Context context3 = (SearchActivity) adp.data;
                Animation animation5 = AnimationUtils.loadAnimation(context3, R.anim.fade_in);
                view.startAnimation(animation5);

                ClipboardManager clipboardManager = (ClipboardManager) context3.getSystemService(Context.CLIPBOARD_SERVICE);
                // Merging needs text in the first item of the current clip, so clipboard "abc" and
                // row text "def" become "abc def". A non-text first item shows the copy-first
                // toast, and a missing or empty clip does nothing.
                if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    String mergedText = "";
                    if (clipData != null && clipData.getItemCount() > 0) {
                        CharSequence currentText = clipData.getItemAt(0).getText();
                        if (currentText != null) {
                            mergedText = currentText + " " + text;
                            ClipData newClip = ClipData.newPlainText("text_to_be_copied", mergedText);
                            clipboardManager.setPrimaryClip(newClip);
                        } else {
                            Toast.makeText(context3, context3.getString(R.string.item_copyforcombine), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 5:
                Context context4 = (SearchActivity) adp.data;
                Animation animation6 = AnimationUtils.loadAnimation(context4, R.anim.fade_in);
                view.startAnimation(animation6);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                context4.startActivity(sendIntent);
                break;

            default:
                // The default branch serves the QR button, which the adapter binds with type 6.
                Context context6 = (SearchActivity) adp.data;
                Animation animation7 = AnimationUtils.loadAnimation(context6, R.anim.fade_in);
                view.startAnimation(animation7);
                SearchActivity searchActivity2 = (SearchActivity)adp.activity;
                if (searchActivity2.listView != null) {
                    searchActivity2.listView.onSaveInstanceState();
                }
                Intent qrIntent = new Intent(context6, QrGenActivity.class);
                qrIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                qrIntent.putExtra("messageEdit", text);
                context6.startActivity(qrIntent);
                break;
        }
    }
}
