/*
 * Lets the user type or dictate a new text entry, saves it as a row in the tableCCPPro SQLite
 * table and then returns to MainActivity. onCreate applies the theme, font size and typeface saved
 * in the default shared preferences, reads the favorite flag from the launching intent, fills the
 * stats line and wires up the text watcher and the voice button. The voice button starts speech
 * recognition with request code 1, and onActivityResult puts the first result into the field.
 * clickOK skips the insert when the same text is already stored, and both clickOK and clickCancel
 * close this screen and bring MainActivity back to the top.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddActivity extends ActivityContext
{
	/**
	 * Indexed by the stored FONTTYPE value, so reordering entries changes which face an existing
	 * saved setting selects; a stored value outside 0 to 9 makes the array access in onCreate
	 * throw.
	 */
	public final Typeface[] typefaces = {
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

	/**
	 * Index into typefaces read from FONTTYPE, defaulting to 0, the plain sans serif face.
	 */
	public int fontType;
	/**
	 * Text size from FONTSIZE with a default of 14; setTextSize treats it as scaled pixels.
	 */
	public int fontSize;
	public final static int ZERO_VALUE = 0;

	/**
	 * Set from the show_favorites intent extra; it decides whether the new row gets Favorite 1 or
	 * 0.
	 */
	public boolean favorite;
	public TextView countView;
	/**
	 * Starts empty so the first updateStats call in onCreate reports zero words and characters;
	 * clickOK overwrites it with the field contents.
	 */
	public String message = "";
	public EditText messageInput;

	/**
	 * Discards the input. CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity on
	 * the back stack and removes the activities above it, instead of stacking a new copy.
	 */
	public void clickCancel( View v )
	{
		finish();
		Intent intent = new Intent( this, MainActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		startActivity( intent );
	}

	// ---
	public void clickOK( View v )
	{
		message = messageInput.getText().toString();
		// Empty input only shows a toast and keeps the screen open; text made only of spaces is
		// still non-empty and gets saved.
		if ( message.length() > 0 )
		{
			ClipDbHelper dBHelper = new ClipDbHelper( this, 0 );
			SQLiteDatabase dataBase = dBHelper.getWritableDatabase();

			boolean bPast = false;
			// Walks every stored row and compares Message exactly, including case and whitespace;
			// the sort order does not change the outcome, only whether any match exists.
			Cursor cursor = dataBase.rawQuery( "select * from tableCCPPro ORDER BY DateTime ASC ", null );
			while ( cursor.moveToNext() )
			{ // Проверка на совпадение копируемого текста в буфере с существующим текстом в БД
				// getColumnIndex returns -1 if the Message column is absent; the annotation only
				// hides the lint warning about that.
				@SuppressLint("Range") String past;
				past = cursor.getString( cursor.getColumnIndex( "Message" ) );

				if ( past.equals( message ) )
				{
					bPast = true;
				}
			}

			if ( !bPast )
			{
				// The year/month/day 24-hour pattern sorts correctly as plain text, which the
				// ORDER BY DateTime queries depend on; EditActivity also uses this string to find
				// the row, and two entries saved within the same second get the same value.
				Calendar now = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
				String formattedDate = dateFormat.format( now.getTime() );

				ContentValues cv = new ContentValues();
				cv.put( "DateTime", formattedDate );
				cv.put( "Message", message );

				// Favorite is stored as the integer 1 or 0 rather than a boolean.
				if ( favorite )
				{
					cv.put( "Favorite", 1 );
				} else
				{
					cv.put( "Favorite", 0 );
				}

				dataBase.insert( "tableCCPPro", null, cv );
			} else if ( bPast )
			{ // Если true значит такой текст в буфере обмена уже есть
				Toast.makeText( getApplicationContext(), getString( R.string.item_copyalreadyccp ), Toast.LENGTH_SHORT ).show();
			}

			// Closed on both paths so the cursor and connection are released whether or not a row
			// was inserted.
			cursor.close();
			dataBase.close();

			// The screen closes after an insert and after a duplicate alike; only empty input
			// keeps it open.
			finish();
			Intent intent = new Intent( this, MainActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			startActivity( intent );

		} else
		{
			Toast.makeText( getApplicationContext(), R.string.item_entertext, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * Handles the result started by startVoiceInput with request code 1. The first entry of
	 * EXTRA_RESULTS is the recognizer's best match. With existing text it is inserted at the
	 * selection start and no space is added: field "buy milk" with the cursor at position 4 and
	 * result "fresh" becomes "buy freshmilk".
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult( requestCode, resultCode, data );

		// код, который вы использовали для startActivityForResult()
		if (requestCode == 1 && resultCode == RESULT_OK && null != data)
		{
			ArrayList<String> result
					= data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS );

			if ( messageInput.getText().toString().length() > 0 )
			{
				int position = messageInput.getSelectionStart(); // getting position of cursor
				messageInput.getText().insert( position, result.get( 0 ) );
			} else
			{
				messageInput.setText( result.get( 0 ) );
			}
		}
	}

	/**
	 * Returns to MainActivity the same way clickCancel does, dropping whatever was typed.
	 */
	@Override
	public final void onBackPressed()
	{
		super.onBackPressed();

		finish();
		Intent intent = new Intent( this, MainActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		startActivity( intent );
	}

	/**
	 * The theme has to be set before super.onCreate and setContentView so the inflated views pick
	 * it up; THEME holds a style resource id and defaults to AppTheme.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		int appTheme = PreferenceManager.getDefaultSharedPreferences( this ).getInt( "THEME", R.style.AppTheme );
		this.setTheme( appTheme );
		super.onCreate( savedInstanceState );

		EdgeToEdge.enable( this );
		setContentView( R.layout.add_main );

		final View focusView = findViewById( R.id.root_layout );
		PaddingInsetsListener p = new PaddingInsetsListener( 26 );
		InsetsSupport.setInsetsListener( focusView, p );

		// A missing extra gives false, so the entry is saved as a non-favorite.
		favorite = getIntent().getBooleanExtra( "show_favorites", false );

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences( this );

		fontSize = settings.getInt( "FONTSIZE", 14 );
		fontType = settings.getInt( "FONTTYPE", ZERO_VALUE );

		// Both views must be found before updateStats runs below, since it writes into countView.
		messageInput = findViewById( R.id.editMessage );
		countView = findViewById( R.id.tvCountBukvSymb );

		messageInput.setTextSize( fontSize );
		messageInput.setTypeface( typefaces[fontType] );

		// ---
		updateStats( message ); // Init
		SearchTextWatcher editTextWatcher = new SearchTextWatcher( this, 0 );
		messageInput.addTextChangedListener( editTextWatcher );

		// --- Inserting text using speech recognition- ---
		FloatingActionButton fabtalk = findViewById( R.id.fabtalk );
		fabtalk.setOnClickListener( v ->
		{
			startVoiceInput();
		} );
	}

	//Creating menu
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate( R.menu.add_menu, menu );
		return true;
	}

	//Actions on the events of displaying menu items in the toolbar
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if ( id == R.id.help )
		{
			Intent intent = new Intent( this, HelpActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
			startActivity( intent );
			return true;

		} else if ( id == R.id.visit_site )
		{
			//Open new phone browser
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
			// The about text comes from R.string.urlEmail, and LinkMovementMethod lets taps on its
			// links open them.
			TextView tv = new TextView( this ); // message
			tv.setText( R.string.urlEmail );
			tv.setGravity( Gravity.CENTER );
			tv.setMovementMethod( LinkMovementMethod.getInstance() ); // makes the links in the text clickable

			AlertDialog adlg = new AlertDialog.Builder( this ).create();
			adlg.setTitle( R.string.app_version );
			adlg.setView( tv );
			adlg.setIcon( R.mipmap.ic_launcher );
			adlg.setButton( AlertDialog.BUTTON_POSITIVE, "OK", new DialogActionListener( 0 ) );
			adlg.show();

			// Center the OK button
			LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
			params.gravity = Gravity.CENTER;
			adlg.getButton( DialogInterface.BUTTON_POSITIVE ).setLayoutParams( params );

			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	// Starts speech recognition to turn voice into text
	private void startVoiceInput()
	{
		Intent i = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
		if ( i.resolveActivity( getPackageManager() ) != null )
		{
			startActivityForResult( i, 1 );
		} else
		{
			Toast.makeText( getApplicationContext(), "Not Install Google Voice", Toast.LENGTH_SHORT ).show();
		}

	}

	/**
	 * Updates the statistics bar with current character and word counts.
	 * @param text The current text from the input field.
	 */
	public final void updateStats(String text) {
		if (text == null) {
			text = "";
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
		// Use getQuantityString to handle pluralization (e.g., 1 word vs 5 words)
		String formattedWords = getResources().getQuantityString(
				R.plurals.words_count, wordCount, wordCount);

		String formattedChars = getResources().getQuantityString(
				R.plurals.chars_count, charCount, charCount);

		// Reuses the chars_count plural for the count without whitespace.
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
