/*
 * Starts one activity intent, built from the stored text, each time it runs. Mode 0 sends to a
 * mailto address, mode 1 dials a tel number, and any other mode views the text as a URI. Each
 * intent gets the new-task flag, which is needed when the context is not an activity.
 */
package app.clipboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Wraps a runnable that fires a one-shot intent — used by SmartActionParser for the
 * "Send Email" / "Call" / "Open URL" suggestion taps.
 */
public final class IntentLauncher implements Runnable
{
	public final int mode;
	public final String text;
	public final Context context;

	public IntentLauncher(int mode, Context context, String text)
	{
		this.mode = mode;
		this.text = text;
		this.context = context;
	}

	@Override
	public void run()
	{
		switch (mode)
		{
			case 0: {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + text));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
				break;
			case 1: {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:".concat(text)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
				break;
			default: {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
				break;
		}
	}
}
