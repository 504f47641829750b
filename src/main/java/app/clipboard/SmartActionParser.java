package app.clipboard;

import android.util.Patterns;

import com.zenmeria.clipboardcopypasterpro.R;

import base.ActivityContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inspects clipboard text for actionable content (email/phone/URL) and produces
 * a suggestion, or null if nothing actionable is found.
 */
public abstract class SmartActionParser
{

	/**
	 * The scheme is optional. A match needs at least one dotted label and an ending of 2+ letters,
	 * so "example.com" matches but "localhost" does not. An optional port and a path up to
	 * whitespace follow.
	 */
	public static final Pattern URL_PATTERN = Pattern.compile(
		"(?:(?:https?|ftp)://)?(?:[a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(?::\\d+)?(?:/[^\\s]*)?",
		Pattern.CASE_INSENSITIVE);

	/**
	 * Inspects the given text and returns a smart-action suggestion when an email, phone
	 * number, or URL is detected. Returns null if no actionable content is found.
	 */
	public static SmartAction createSuggestion(ActivityContext activity, String text)
	{
		// Null or blank text yields null.
		if (text == null || text.trim().isEmpty())
			return null;
		// Order matters: email is tried before phone and URL, so an address is never offered as a
		// link. Only the first match of each kind is used.
		Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(text);
		if (emailMatcher.find())
		{
			String email = emailMatcher.group();
			return new SmartAction(activity.getString(R.string.item_send_email), email, new IntentLauncher(0, activity, email));
		}
		Matcher phoneMatcher = Patterns.PHONE.matcher(text);
		if (phoneMatcher.find())
		{
			String phone = phoneMatcher.group();
			// At least 5 digits are required; "12-34" has 4 and falls through to the URL check.
			if (phone.replaceAll("[^0-9]", "").length() >= 5)
				return new SmartAction(activity.getString(R.string.item_call), phone, new IntentLauncher(1, activity, phone));
		}
		Matcher urlMatcher = URL_PATTERN.matcher(text);
		if (urlMatcher.find())
		{
			// Trailing punctuation is stripped: "site.com/a)." becomes "site.com/a".
			String url = urlMatcher.group().replaceAll("[.,;!?\\)]+$", "");
			if (!url.contains("@"))
			{
				String fullUrl = url.matches("(?i)(?:https?|ftp)://.*") ? url : "https://".concat(url);
				return new SmartAction(activity.getString(R.string.item_open_url), url, new IntentLauncher(2, activity, fullUrl));
			}
		}
		return null;
	}
}
