/*
 * Handles taps on the six buttons of an image row, and the type code fixed at construction picks
 * the action. Every branch first plays fade_in on the tapped view from the cached ItemViews. It
 * then moves the adapter's shared cursor to the stored position and reads column 1 as the base
 * name of a .png in the app's external Pictures directory. Types 0 to 3 turn that file into a
 * FileProvider URI and open it in ImageFullActivity, copy it to the clipboard, hand it to an
 * external viewer or share it. Type 4 stores the file on the owner activity and opens the system
 * folder picker, and any other type opens a delete confirmation wired to ImageDeleteListener.
 */
package app.clipboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenmeria.clipboardcopypasterpro.ImageActivity;
import com.zenmeria.clipboardcopypasterpro.ImageFullActivity;
import com.zenmeria.clipboardcopypasterpro.R;

import java.io.File;

public final class ImageActionClickListener implements View.OnClickListener {
    /**
     * position is the row index captured at bind time, and it is read against the cursor's
     * contents at click time.
     */
    public final int type;
    public final ClipListAdapter adapter;
    public final ItemViews holder;
    public final int position;

    public ImageActionClickListener(ClipListAdapter adapter, ItemViews holder, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ClipListAdapter adp = adapter;
        switch (type) {
            case 0:
                final ImageActivity imageActivity = (ImageActivity) adp.helper;
                Animation animation = AnimationUtils.loadAnimation(imageActivity, R.anim.fade_in);
                holder.icon.startAnimation(animation);
                final Cursor cursor = (Cursor) adp.data;
                // The cursor is shared with the adapter, so it must be moved here before reading,
                // whatever row getView last left it on.
                cursor.moveToPosition(position);
                String fileName = cursor.getString(1);
                final File imageFile = new File(imageActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".png");
                Uri photoURI = FileProvider.getUriForFile(imageActivity,
                        imageActivity.getPackageName() + ".fileprovider", imageFile);
                Intent intent = new Intent(imageActivity, ImageFullActivity.class);
                intent.setData(photoURI);
                // The grant flag lets the receiving activity read the content URI, and setFlags
                // replaces any flags already on the intent.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageActivity.startActivity(intent);
                break;

            case 1:
                final ImageActivity imageActivity1 = (ImageActivity) adp.helper;
                Animation animation1 = AnimationUtils.loadAnimation(imageActivity1, R.anim.fade_in);
                holder.thumbnail.startAnimation(animation1);
                final Cursor cursor1 = (Cursor) adp.data;
                cursor1.moveToPosition(position);
                String fileName1 = cursor1.getString(1);
                final File imageFile1 = new File(imageActivity1.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName1 + ".png");
                Uri photoURI1 = FileProvider.getUriForFile(imageActivity1,
                        imageActivity1.getPackageName() + ".fileprovider", imageFile1);
                ClipboardManager clipboard = (ClipboardManager) imageActivity1.getSystemService(Context.CLIPBOARD_SERVICE);
                // newUri puts the content URI, not the image bytes, on the clipboard, and the
                // resolver lets ClipData look up the URI's MIME type.
                ClipData clip = ClipData.newUri(imageActivity1.getContentResolver(), "Image", photoURI1);
                clipboard.setPrimaryClip(clip);
                // The toast appends the file name with its .png suffix on a second line.
                Toast.makeText(imageActivity1, imageActivity1.getString(R.string.item_copytoccp) + "\n" + fileName1 + ".png", Toast.LENGTH_SHORT).show();
                break;

            case 2:
                final ImageActivity imageActivity2 = (ImageActivity) adp.helper;
                Animation animation2 = AnimationUtils.loadAnimation(imageActivity2, R.anim.fade_in);
                holder.preview.startAnimation(animation2);
                final Cursor cursor2 = (Cursor) adp.data;
                cursor2.moveToPosition(position);
                String fileName2 = cursor2.getString(1);
                final File imageFile2 = new File(imageActivity2.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName2 + ".png");
                Uri photoURI2 = FileProvider.getUriForFile(imageActivity2,
                        imageActivity2.getPackageName() + ".fileprovider", imageFile2);
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.setDataAndType(photoURI2, "image/*");
                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageActivity2.startActivity(intent2);
                break;

            case 3:
                final ImageActivity imageActivity3 = (ImageActivity) adp.helper;;
                Animation animation3 = AnimationUtils.loadAnimation(imageActivity3, R.anim.fade_in);
                holder.overlay.startAnimation(animation3);
                final Cursor cursor3 = (Cursor) adp.data;
                cursor3.moveToPosition(position);
                String fileName3 = cursor3.getString(1);
                final File imageFile3 = new File(imageActivity3.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName3 + ".png");
                Uri photoURI3 = FileProvider.getUriForFile(imageActivity3,
                        imageActivity3.getPackageName() + ".fileprovider", imageFile3);
                // The PNG is shared as a stream URI in EXTRA_STREAM with the explicit image/png
                // type.
                Intent intent3 = new Intent(Intent.ACTION_SEND);
                intent3.setType("image/png");
                intent3.putExtra(Intent.EXTRA_STREAM, photoURI3);
                intent3.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageActivity3.startActivity(intent3);
                break;

            case 4:
                final ImageActivity imageActivity4 = (ImageActivity) adp.helper;
                Animation animation4 = AnimationUtils.loadAnimation(imageActivity4, R.anim.fade_in);
                holder.badge.startAnimation(animation4);
                final Cursor cursor4 = (Cursor) adp.data;
                cursor4.moveToPosition(position);
                String fileName4 = cursor4.getString(1);
                // The owner activity receives the state needed after the picker returns, while
                // helper supplies the context used to build the path.
                final ImageActivity ownerActivity4 = (ImageActivity) adp.activity;
                // Keep file reference for the folder picker result
                final File imageFile4 = new File(imageActivity4.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName4 + ".png");
                ownerActivity4.pdfFile = imageFile4;
                // Save list state before launching folder picker
                ownerActivity4.listState = ownerActivity4.listView.onSaveInstanceState();
                // Launch system folder picker
                Intent pickFolderIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Request code 26 is what the owner's activity result will carry back from the
                // picker.
                ownerActivity4.startActivityForResult(pickFolderIntent, 26);
                break;

            default:
                final ImageActivity imageActivity5 = (ImageActivity) adp.helper;
                Animation animation5 = AnimationUtils.loadAnimation(imageActivity5, R.anim.fade_in);
                holder.avatar.startAnimation(animation5);
                final Cursor cursor5 = (Cursor) adp.data;
                cursor5.moveToPosition(position);
                final ImageActivity ownerActivity5 = (ImageActivity) adp.activity;
                // The raw column 1 value stored here is later used by ImageDeleteListener as the
                // DateTime key of the row to delete, and the same value plus .png names the file.
                ownerActivity5.filePath = cursor5.getString(1);
                ownerActivity5.imageFile = new File(imageActivity5.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ownerActivity5.filePath + ".png");
                // Save list state before opening delete dialog
                ownerActivity5.listState = ownerActivity5.listView.onSaveInstanceState();
                // The negative button, labelled OK, carries delete type 0, and the positive one,
                // labelled cancel, carries type 1. setCancelable(false) means one of them must be
                // pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity5);
                AlertDialog dialog = builder.setTitle(R.string.item_deletesel)
                        .setMessage(ownerActivity5.filePath).setIcon(R.mipmap.ic_launcher).setCancelable(false)
                        .setNegativeButton("OK", new ImageDeleteListener(ownerActivity5, 0))
                        .setPositiveButton(R.string.item_cancel, new ImageDeleteListener(ownerActivity5, 1))
                        .create();
                dialog.show();
                // Button colours are set only after show(), because getButton returns null until
                // the dialog's views exist.
                if (ownerActivity5.theme == R.style.AppThemeDark) {
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
                    dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
                }
                break;
        }
    }
}
