// Stand-in for the host client's Text (not the real API).
package net.runelite.api.util;

public class Text
{
	/** A player name without its icon tags, with non-breaking spaces as spaces. */
	public static String sanitize(String name)
	{
		return name.substring(name.lastIndexOf('>') + 1).replace('\u00A0', ' ');
	}

	/** The text without tags, with non-breaking spaces as spaces, trimmed and in lower case. */
	public static String standardize(String text)
	{
		return text.replaceAll("<[^>]*>", "").replace('\u00A0', ' ').trim().toLowerCase();
	}
}
