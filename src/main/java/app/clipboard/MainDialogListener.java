/*
 * Runs one of several dialog actions on the main activity, chosen by the mode fixed at
 * construction. The actions are: clear the clipboard and all stored items, clear only the
 * clipboard, finish the activity, close out or merge an import, answer a permission dialog, or
 * cancel or carry out the deletion of one item. The branches read and write shared activity state:
 * the database, the import cursor, the selected text and the list view. Branches that delete rows
 * restart the floating service if its flag says it is running. Both import branches end by
 * recreating the activity.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.FloatLWService;
import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;

/** Dialog button handlers for MainActivity; the mode selects the action. */
public final class MainDialogListener implements DialogInterface.OnClickListener
{
	public final MainActivity activity;
	public final int mode;

	public MainDialogListener(MainActivity activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any mode value other than 0 to 6 reaches the delete branch in the default case.
		switch (mode)
		{
			case 0: { // clear all
				final MainActivity mainActivity = (MainActivity) activity;

				ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				// Setting an empty plain-text clip replaces whatever the clipboard held.
				ClipData clip = ClipData.newPlainText(null, null);
				clipboard.setPrimaryClip(clip);

				// A null where clause with null arguments removes every row of the table.
				mainActivity.database.delete("tableCCPPro", null, null);
				// The service is stopped and started again only when the static flag reports it
				// running, so a stopped service is never started here.
				if (FloatLWService.serviceRunning) {
					Intent stopintent = new Intent(mainActivity.getApplicationContext(), FloatLWService.class);
					mainActivity.stopService(stopintent);
					Intent startintent = new Intent(mainActivity.getApplication(), FloatLWService.class);
					mainActivity.startService(startintent);
				}
			}
				break;
			case 1: { // clear clipboard
				final MainActivity mainActivity = (MainActivity) activity;

				ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(null, null);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(mainActivity.getApplicationContext(), R.string.item_cleared_clipboard, Toast.LENGTH_SHORT).show();
			}
				break;
			case 2: { // exit
				final MainActivity mainActivity = (MainActivity) activity;

				mainActivity.finish();
			}
				break;
			case 3: { // import finished
				final MainActivity mainActivity = (MainActivity) activity;

				// The import cursor may be absent or already closed, and both cases are checked
				// before closing it.
				if (mainActivity.mergeCursor != null && !mainActivity.mergeCursor.isClosed())
					mainActivity.mergeCursor.close();
				dialog.cancel();
				Toast.makeText(mainActivity.getBaseContext(), R.string.item_importDBcomp, Toast.LENGTH_LONG).show();
				mainActivity.recreate();
			}
				break;
			case 4: { // merge imported items, skipping messages that already exist
				final MainActivity mainActivity = (MainActivity) activity;

				// The existing rows are loaded once and rescanned from the first row for every
				// imported row, so the work grows with the product of the two row counts.
				Cursor managedCursor = mainActivity.database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime ASC", null);
				ContentValues cv = new ContentValues();
				int importedCount = 0;
				if (mainActivity.mergeCursor != null) {
					// Moving to -1 makes the first moveToNext land on row 0, even if the cursor
					// was read before.
					mainActivity.mergeCursor.moveToPosition(-1);
					while (mainActivity.mergeCursor.moveToNext()) {
						String inDate      = mainActivity.mergeCursor.getString(mainActivity.mergeCursor.getColumnIndex("DateTime"));
						String inMessage   = mainActivity.mergeCursor.getString(mainActivity.mergeCursor.getColumnIndex("Message"));
						String inFavorite  = mainActivity.mergeCursor.getString(mainActivity.mergeCursor.getColumnIndex("Favorite"));
						// An imported row is skipped when any existing row has the same Message,
						// and a null imported message never matches. For example, existing "a","b"
						// with imported "b","c" inserts only "c" and counts 1. Rows inserted here
						// are not in the cursor loaded above, so equal messages within the import
						// are all added.
						boolean toCreate = true;
						if (managedCursor != null && managedCursor.moveToFirst()) {
							do {
								String existMessage = managedCursor.getString(managedCursor.getColumnIndex("Message"));
								if (inMessage != null && inMessage.equals(existMessage)) {
									toCreate = false;
									break;
								}
							} while(managedCursor.moveToNext());
						}
						if (toCreate){
							// One ContentValues object is reused for every row, so it is cleared
							// before each insert.
							cv.clear();
							cv.put("DateTime", inDate);
							cv.put("Message", inMessage);
							cv.put("Favorite", inFavorite);
							mainActivity.database.insert("tableCCPPro", null, cv);
							importedCount++;
						}
					}
					mainActivity.mergeCursor.close();
				}

				if (managedCursor != null) {
					managedCursor.close();
				}

				// Register images from the app's Pictures folder
				try {
					// A separate helper and writable database handle the image table, and this
					// handle is closed at the end of the try.
					ClipDbHelper mOpenHelper = new ClipDbHelper(mainActivity.getApplicationContext(), 1);
					SQLiteDatabase database = mOpenHelper.getWritableDatabase();
					java.io.File dir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
					if (dir != null && dir.exists()) {
						java.io.File[] pngFiles = dir.listFiles();
						if (pngFiles != null) {
							for (java.io.File file : pngFiles) {
								if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
									// The file name without its extension becomes the
									// DateTime key: "abc.png" gives "abc". Only .png
									// names match, case-insensitively. Existing keys are
									// skipped, so mainActivity rerun adds nothing new.
									String dateTime = file.getName().substring(0, file.getName().lastIndexOf('.'));
									Cursor existing = database.rawQuery("SELECT * FROM tableCCPProImg WHERE DateTime = ?", new String[]{dateTime});
									if (existing != null) {
										if (existing.getCount() == 0) {
											ContentValues imgCv = new ContentValues();
											imgCv.put("DateTime", dateTime);
											database.insert("tableCCPProImg", null, imgCv);
										}
										existing.close();
									}
								}
							}
						}
					}
					database.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				mainActivity.refreshList();

				String addedImportDB = mainActivity.getString(R.string.item_addedImportDB);
				// The toast shows the localized text, a space and then the count, for example the
				// text followed by " 3".
				Toast.makeText(mainActivity.getBaseContext(),addedImportDB + " " + importedCount, Toast.LENGTH_LONG).show();

				mainActivity.recreate();
			}
				break;
			case 5: { // Permission Dialog
				final MainActivity mainActivity = (MainActivity) activity;

				// Negative shows a toast, positive asks for the notification permission, and any
				// other button does nothing.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Toast.makeText(mainActivity.getApplicationContext(), "Necessary Permissions required for this app", Toast.LENGTH_LONG).show();
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					mainActivity.ensureNotificationPermission();
				}

			}
				break;
			case 6: { // cancel deleting the selected item
				final MainActivity mainActivity = (MainActivity) activity;

				dialog.cancel();

				// Clearing the selected text and resetting the selector to the transparent
				// drawable removes the row highlight without deleting anything.
				mainActivity.pdfText=null;
				mainActivity.listView.setSelector(mainActivity.getResources().getDrawable(R.drawable.listview_transparent));
			}
				break;
			default: { // delete the selected item
				final MainActivity mainActivity = (MainActivity) activity;

				ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText(null, null);
				clipboard.setPrimaryClip(clip);

				// Every row whose Message equals the selected text is removed, so duplicate
				// messages are deleted together, and only then is the selected text cleared.
				mainActivity.database.delete("tableCCPPro", "Message=?", new String[]{mainActivity.pdfText});
				mainActivity.pdfText=null;
				mainActivity.listView.setSelector(mainActivity.getResources().getDrawable(R.drawable.listview_transparent));

				if (FloatLWService.serviceRunning) {
					Intent stopintent = new Intent(mainActivity.getApplicationContext(), FloatLWService.class);
					mainActivity.stopService(stopintent);
					Intent startintent = new Intent(mainActivity.getApplication(), FloatLWService.class);
					mainActivity.startService(startintent);
				}
			}
				break;
		}
	}
}
