/*
 * Edits the Message of an existing row in tableCCPPro, the row being found by the DateTime value
 * passed in the dateEdit extra, with the text from messageEdit preloaded into the field. onCreate
 * applies the saved theme and font settings, fills the field, puts the cursor at its end and shows
 * the initial stats. Speech input, menu handling and stats work as in AddActivity. clickOK refuses
 * empty text, skips the update when identical text is already stored, clears the system clipboard
 * and returns to MainActivity. The delete menu item opens a confirmation dialog whose buttons are
 * handled by DeleteConfirmListener.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import app.clipboard.PaddingInsetsListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import base.ActivityContext;

import compat.InsetsSupport;

import app.clipboard.SearchTextWatcher;
import app.clipboard.DialogActionListener;
import app.clipboard.ClipDbHelper;
import app.clipboard.DeleteConfirmListener;

import java.util.ArrayList;

public class EditActivity extends ActivityContext
{
	/**
	 * Indexed by the stored FONTTYPE value, in the same order as AddActivity; a value outside 0 to
	 * 9 makes the array access in onCreate throw.
	 */
	public final Typeface[] typefaces = new Typeface[]{
			Typeface.SANS_SERIF,
			Typeface.create( "sans-serif-medium", Typeface.NORMAL ),
			Typeface.create( Typeface.SANS_SERIF, Typeface.BOLD ),
			Typeface.create( "sans-serif-light", Typeface.NORMAL ),

			Typeface.SERIF,
			Typeface.create( Typeface.SERIF, Typeface.BOLD ),
			Typeface.create( Typeface.SERIF, Typeface.ITALIC ),
			Typeface.MONOSPACE,

			Typeface.create( "casual", Typeface.NORMAL ),
			Typeface.create( "cursive", Typeface.NORMAL )
	};

	public int fontType;
	public int fontSize;
	public final static int ZERO_VALUE = 0;

    /**
     * DateTime of the row being edited, used as the WHERE key in clickOK.
     */
    public String date;
    /**
     * Holds the original text from the intent until clickOK replaces it with the field contents;
     * the delete dialog shows whatever value it holds at that moment.
     */
    public String message;

	public TextView countView;
	public EditText messageInput;

	/**
	 * Leaves without writing, so the row keeps its original text.
	 */
	public void clickCancel( View v ) {
		finish();
		Intent intent = new Intent( this, MainActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		startActivity( intent );
	}

	public void clickOK( View v ) {

        message = messageInput.getText().toString();
		// Empty input only shows a toast and keeps the screen open.
		if ( message.length() > 0 ) {
			ClipDbHelper dBHelper = new ClipDbHelper( this, 0 );
			SQLiteDatabase dataBase = dBHelper.getWritableDatabase();

			boolean bPast = false;
			Cursor cursor = dataBase.rawQuery( "select * from tableCCPPro ORDER BY DateTime ASC ", null );

			// Compares against every row, including the row being edited, so tapping OK with the
			// text unchanged counts as a duplicate: the toast appears and no update runs.
			while ( cursor.moveToNext() ) {
                // Проверка на совпадение копируемого текста в буфере с существующим текстом в БД
				@SuppressLint("Range") String past = cursor.getString( cursor.getColumnIndex( "Message" ) );
				if ( past.equals( this.message ) ) {
					bPast = true;
				}
			}

			if ( !bPast ) {
				ContentValues cv = new ContentValues();
				cv.put( "Message", message );
				// Only Message changes; DateTime and Favorite keep their values. Every row whose
				// DateTime equals date is updated, so rows sharing a timestamp change together.
				dataBase.update( "tableCCPPro", cv, "DateTime=?", new String[]{date} );
			} else if ( bPast ){ // Если true значит такой текст в буфере обмена уже есть
				Toast.makeText( getApplicationContext(), getString( R.string.item_copyalreadyccp ), Toast.LENGTH_SHORT ).show();
			}

			cursor.close();
			dataBase.close();

			// --- clear clipboard ---
			ClipboardManager clipboard = (ClipboardManager) this.getSystemService( Context.CLIPBOARD_SERVICE );
			ClipData clip = ClipData.newPlainText( null, null );
			clipboard.setPrimaryClip( clip );

			// The screen closes after an update and after a duplicate alike; only empty input
			// keeps it open.
			finish();
			Intent intent = new Intent( this, MainActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			startActivity( intent );

		} else {
			Toast.makeText( getApplicationContext(), R.string.item_entertext, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * REQUEST_OPEN_SPEECH must equal the local constant in startVoiceInput. The best match is
	 * inserted at the selection start without an added space; when a range is selected, the result
	 * goes in front of it and the selected text stays.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        final int REQUEST_OPEN_SPEECH = 1; // just arbitrary request code

		super.onActivityResult(requestCode, resultCode, data);

		// код, который вы использовали для startActivityForResult()
		if (requestCode == REQUEST_OPEN_SPEECH && resultCode == RESULT_OK && null != data)
		{
			ArrayList<String> result
                = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			if ( messageInput.getText().toString().length() > ZERO_VALUE )
			{
				int position = messageInput.getSelectionStart(); // getting position of cursor
				messageInput.getText().insert(position, result.get(0));
			}
			else
			{
				messageInput.setText(result.get(0));
			}

		}
	}

    /**
     * Returns to MainActivity the same way clickCancel does, dropping unsaved edits.
     */
    @Override
	public final void onBackPressed()
	{
		super.onBackPressed();

		finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
    }

	/**
	 * The theme has to be set before super.onCreate and setContentView so the inflated views pick
	 * it up; THEME holds a style resource id.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		int appTheme = PreferenceManager.getDefaultSharedPreferences( this ).getInt( "THEME", R.style.AppTheme );
		this.setTheme( appTheme );

		super.onCreate( savedInstanceState );

		EdgeToEdge.enable( this );
		setContentView( R.layout.edit_main );

		final View focusView = findViewById( R.id.root_layout );
		PaddingInsetsListener p = new PaddingInsetsListener( 27 );
		InsetsSupport.setInsetsListener( focusView, p );

		messageInput = findViewById( R.id.editMessage );
		countView = findViewById( R.id.tvCountBukvSymb );

		SharedPreferences settings = PreferenceManager
			.getDefaultSharedPreferences(this);

		fontSize = settings.getInt("FONTSIZE", 14);
		fontType = settings.getInt("FONTTYPE", ZERO_VALUE);

		// ---
			Intent intent = getIntent();
			// The caller must supply messageEdit, because setSelection below reads its length;
			// dateEdit is what clickOK uses to find the row.
			message = intent.getStringExtra( "messageEdit" );
			date = intent.getStringExtra( "dateEdit" );

			messageInput.setText( message );
			// Placing the cursor at the end means typing and voice results are added after the
			// existing text.
			messageInput.setSelection( message.length() ); // set cursor to end of text
			messageInput.setTextSize( fontSize );
			messageInput.setTypeface( typefaces[fontType] );

		// ---
		updateStats( message ); // Init

		SearchTextWatcher editTextWatcher = new SearchTextWatcher(this, 1 );
		messageInput.addTextChangedListener( editTextWatcher );

		// --- Inserting text using speech recognition- ---
		FloatingActionButton fabtalk = findViewById( R.id.fabtalk );
		fabtalk.setOnClickListener( v -> {
			startVoiceInput();
		});
	}

	//Creating menu
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate( R.menu.edit_menu, menu );
		return true;
	}

	//Actions on the events of displaying menu items in the toolbar
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Get the automatically generated identifier for the selected element
		int id = item.getItemId();

		// The dialog is not cancelable, so the user has to pick a button. The "OK" label is on the
		// negative button with DeleteConfirmListener(this, 1), and the cancel label is on the
		// positive button with DeleteConfirmListener(this, 0); what each does is decided by that
		// listener.
		if ( id == R.id.deletesel )
		{
			// Ask for confirmation before deleting the item
			AlertDialog.Builder adb = new AlertDialog.Builder( this ); // dialog
			adb.setTitle( R.string.item_deletesel ).setMessage( message )
				.setIcon( R.mipmap.ic_launcher )
				.setCancelable( false )
				.setNegativeButton( "OK",
					new DeleteConfirmListener( this, 1 ) )
				.setPositiveButton( R.string.item_cancel,
					new DeleteConfirmListener( this, 0 ) );
			AlertDialog alert = adb.create();  //creating a dialog
			alert.show(); //and show it
			return true;
		} else if ( id == R.id.help )
		{
			// Each handled item starts its target and returns true; any other item falls back to
			// the superclass.
			Intent intent = new Intent( this, HelpActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			startActivity( intent );
			return true;
		} else if ( id == R.id.visit_site )
		{
			//Open a new browser on the phone
			String url = getString( R.string.item_urlsite );
			Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
			startActivity( browserIntent );
			return true;
		} else if ( id == R.id.rateit )
		{
			// Opens this app's store listing by its package name in whatever app handles the view
			// intent.
			Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.zenmeria.clipboardcopypasterpro" ) );
			startActivity( i );
			return true;
		} else if ( id == R.id.item_menu_about )
		{
			// The about text comes from R.string.urlEmail, and LinkMovementMethod makes its links
			// tappable.
			TextView tv = new TextView(this ); // message
			tv.setText( R.string.urlEmail );
			tv.setGravity( Gravity.CENTER );
			tv.setMovementMethod( LinkMovementMethod.getInstance() ); // makes the links in the text clickable

			AlertDialog adlg = new AlertDialog.Builder( this ).create();
			adlg.setTitle( R.string.app_version );
			adlg.setView( tv );
			adlg.setIcon( R.mipmap.ic_launcher );
			adlg.setButton( AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogActionListener( 1 ) );
			adlg.show();
            // Center the OK button
            LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
            params.gravity = Gravity.CENTER;
            adlg.getButton( DialogInterface.BUTTON_POSITIVE )
                .setLayoutParams( params );

			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	// Starts speech recognition to turn voice into text
	private void startVoiceInput()
	{
        // Must match the value checked in onActivityResult. resolveActivity avoids launching when
        // no app handles speech recognition, in which case only a toast is shown.
        final int REQUEST_OPEN_SPEECH = 1; // just arbitrary request code

		Intent i = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
		if(i.resolveActivity(getPackageManager()) != null) {

			startActivityForResult( i, REQUEST_OPEN_SPEECH );

		} else {
			Toast.makeText(getApplicationContext(), "Not Install Google Voice", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Updates the statistics bar with current character and word counts.
	 * @param text The current text from the input field.
	 */
	public final void updateStats(String text) {
		if (text == null) {
			text = ""; // Ensure text is not null
		}

		// 1. Get quantities
		int charCount = text.length();
		int charCountWithoutSpaces = text.replaceAll("\\s+", "").length();

		String trimmedText = text.trim();
		int wordCount = 0;

		if (!trimmedText.isEmpty()) {
			String[] words = trimmedText.split("\\s+");
			wordCount = words.length;
		}

		// 2. Get formatted text parts using standard Android resource methods
		String formattedWords = getResources().getQuantityString(
				R.plurals.words_count, wordCount, wordCount);

		String formattedChars = getResources().getQuantityString(
				R.plurals.chars_count, charCount, charCount);

		String formattedCharsNoSpaces = getResources().getQuantityString(
				R.plurals.chars_count, charCountWithoutSpaces, charCountWithoutSpaces);

		// 3. Build the final formatted string using an overloaded getString method
		String finalStats = getString(
				R.string.stats_template,
				formattedWords,
				formattedChars,
				formattedCharsNoSpaces
		);

		// 4. Update the TextView with HTML formatting
		this.countView.setText(Html.fromHtml(finalStats, Html.FROM_HTML_MODE_LEGACY));
	}
}
