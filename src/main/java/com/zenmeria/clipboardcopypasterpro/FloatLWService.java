/*
 * Shows a floating overlay window that lists the saved entries from tableCCPPro; tapping an entry
 * copies its Message to the clipboard. onCreate inflates the layout, adds it to the WindowManager
 * as an overlay, opens the database and binds a cursor sorted by DateTime in the direction set by
 * the sort preference. The cursor and database stay open while the adapter uses them and are
 * closed in onDestroy, which also removes the overlay. serviceRunning is a static flag set in
 * onStartCommand and cleared in onDestroy, and the close button stops the service.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.clipboard.ClipDbHelper;
import app.clipboard.FloatDragListener;

public class FloatLWService extends Service implements View.OnClickListener
{
	/**
	 * Static and readable from other classes; it is true from the first onStartCommand until
	 * onDestroy.
	 */
	public static Boolean serviceRunning = false;
	public WindowManager mWindowManager;
	
	/**
	 * Kept as fields because the adapter reads from the cursor after onCreate returns, and
	 * onDestroy must close both.
	 */
	private SQLiteDatabase dataBase;
	private Cursor cursor;
	
	public View mFloatingView;

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means the service can only be started, not bound.
		return null;
	}
	@Override
	public void onClick( View v )
	{
		// Only the close button is registered with this listener; stopping the service leads to
		// onDestroy, which removes the overlay.
		if (v.getId() == R.id.buttonClose)
		{
			stopSelf();
		}
	}
	
	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
	public void onCreate()
	{
		super.onCreate();

		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		if (inflater != null)
		{
			mFloatingView = inflater.inflate( R.layout.float_lw_service, null );
		}
		
		//Add the view to the window.
		final LayoutParams params;
		
		int LAYOUT_FLAG;
		// TYPE_APPLICATION_OVERLAY is required from Android O on, and older versions use
		// TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input keep going to the app behind the overlay.
		// Adding the view needs the draw-over-other-apps permission.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			LAYOUT_FLAG = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else
		{
			LAYOUT_FLAG = LayoutParams.TYPE_PHONE;
		}
		params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT );
		
		mWindowManager = (WindowManager) getSystemService( WINDOW_SERVICE );
		if (mFloatingView != null)
		{
			if (mFloatingView.isShown())
			{
				mWindowManager.updateViewLayout( mFloatingView, params );
			} else
			{
				mWindowManager.addView( mFloatingView, params );
			}
			mFloatingView.findViewById( R.id.buttonClose ).setOnClickListener( this );
		}
		
		ClipDbHelper dBHelper = new ClipDbHelper(this, 0);
		dataBase = dBHelper.getWritableDatabase();

		// Reads the default preferences file by its standard name, the one
		// PreferenceManager.getDefaultSharedPreferences uses. A sort value of 0 gives oldest
		// first; any other value gives newest first.
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		
		final String orderBy = sharedPreferences.getInt("sort", 0) == 0 ? " ASC" : " DESC";
		cursor = dataBase.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime" + orderBy, null);	
		
		final ListView lv = mFloatingView.findViewById( R.id.lv );
		
		// Columns map to views by position: DateTime into tvText1 and Message into tvText2.
		// SimpleCursorAdapter also needs an _id column in the cursor.
		String[] headers = new String[]{"DateTime", "Message"};
		final int[] views = new int[]{R.id.tvText1, R.id.tvText2};
		final SimpleCursorAdapter adapter = new SimpleCursorAdapter( this, R.layout.item_float_lw, cursor, headers, views, 0 );
		
		final LayoutAnimationController lac  = AnimationUtils.loadLayoutAnimation( this, R.anim.list_layout_controller );
		lv.setAdapter(adapter);
		lv.setLayoutAnimation(lac);

		// ListViewItemClick
		lv.setOnItemClickListener( (parent, view, position, id) ->
        {
			// For a cursor adapter, getItemAtPosition returns the shared cursor moved to the
			// tapped row.
			final Cursor cu = (Cursor) parent.getItemAtPosition( position );
			if (cu != null)
			{
				final int columnIndex = cu.getColumnIndex( "Message" );
				// Returns without copying if the Message column is not in the cursor.
				if (columnIndex == -1) return;

				final String message = cu.getString( columnIndex );
				
				// Gets a handle to the clipboard service.
				final ClipboardManager clipboard = (ClipboardManager) getSystemService( CLIPBOARD_SERVICE );
				if (clipboard != null)
				{
					// Creates a new text clip to put on the clipboard
					final ClipData clip = ClipData.newPlainText( "text_to_be_copied", message );
					
					// Set the clipboard's primary clip.
					clipboard.setPrimaryClip( clip );
					
					// The toast shows the copied text under the confirmation string.
					Toast.makeText( getApplicationContext(), getString( R.string.item_copytoccp ) + "\n" + message, Toast.LENGTH_SHORT ).show();
				}
			}
		});
		
		//detect touch listener view
		View collapsedLayout = mFloatingView.findViewById(R.id.layoutCollapsed);
		if (collapsedLayout != null)
		{
			// The drag listener gets the same LayoutParams instance that was used to add the
			// overlay.
			collapsedLayout.setOnTouchListener(new FloatDragListener(this, params));
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		serviceRunning = false;
		
		// The cursor is closed before the database it reads from.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
        if (dataBase != null && dataBase.isOpen()) {
			dataBase.close();
		}
		// removeView runs only when the view exists and the window manager was obtained.
		if (mFloatingView != null)
		{
			if (mWindowManager != null)
			{
				mWindowManager.removeView( mFloatingView );
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		serviceRunning = true;
		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onStartCommand again and sets the flag once more.
		return START_STICKY;
	}
}
