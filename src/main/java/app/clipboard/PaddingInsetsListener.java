/*
 * Pads a view by the window insets of one fixed type mask and hands the same insets object back.
 * The mode is set at construction, but every branch, including the default for any mode other than
 * 0 to 5, sets the same left, top, right and bottom padding and returns the insets unchanged.
 * Static helpers beside it each build and throw one exception type, and some append values to the
 * message.
 */
package app.clipboard;

import android.view.View;

import compat.InsetsCallback;
import compat.WindowInsetsWrapper;
import layout.InsetsApplier;
import errors.WrappedException;

import java.io.IOException;

/**
 * Applies window insets (type mask 519) as padding on the view.
 * The mode tells which activity it serves.
 */
public final class PaddingInsetsListener implements InsetsCallback, InsetsApplier
{
	public final int mode;

	public PaddingInsetsListener(int mode)
	{
		this.mode = mode;
	}

	public static void throwClassCast()
	{
		throw new ClassCastException();
	}

	public static void throwIllegalSize(int width, int height, String message)
	{
		// The message "size " with width 640 and height 480 throws "size 640x480".
		throw new IllegalArgumentException(new StringBuilder(message).append(width).append('x').append(height).toString());
	}

	public static void throwIllegalStateForNumber(int number, String message)
	{
		// The number is appended with no separator, so "code " and 7 gives "code 7".
		String text = new StringBuilder(message).append(number).toString();
		throw new IllegalStateException(text);
	}

	public static void throwWrapped(Exception e)
	{
		throw new WrappedException(e);
	}

	public static void throwNullPointer(String message)
	{
		throw new NullPointerException(message);
	}

	public static void throwIllegalStateForValue(String message, Object value)
	{
		// The value's string form follows the message directly, and a null value appends "null".
		String text = new StringBuilder(message).append(value).toString();
		throw new IllegalStateException(text);
	}

	public static void throwIllegalArgument(String message)
	{
		throw new IllegalArgumentException(message);
	}

	public static void throwUnsupported(String message)
	{
		throw new UnsupportedOperationException(message);
	}

	public static void throwIOException(String message, Object value) throws IOException
	{
		// A checked IOException is thrown, so callers must declare or catch it, unlike the other
		// helpers.
		String text = new StringBuilder(message).append(value).toString();
		throw new IOException(text);
	}

	public static void throwRuntime(String message)
	{
		throw new RuntimeException(message);
	}

	@Override
	public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets)
	{
		switch (mode)
		{
			case 0: { // ImageFullActivity
				// setPadding replaces any padding the view already had rather than adding to it.
				// Each side is read from a separate getInsets call with the same mask.
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
			case 1: { // MainActivity
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
			case 2: { // QrGenActivity
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
			case 3: { // SearchActivity
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
			case 4: { // ShareSendActivity
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
			case 5: { // TalkActivity
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
			default: { // TranslateActivity
				v.setPadding(
					insets.holder.getInsets(519).left,
					insets.holder.getInsets(519).top,
					insets.holder.getInsets(519).right,
					insets.holder.getInsets(519).bottom
				);
			}
				return insets;
		}
	}
}
