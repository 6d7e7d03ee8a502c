// Stand-in for the host client's time helper (not the real API).
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time
{
	/** A duration as hours:minutes:seconds, e.g. 01:02:03. */
	public static String format(Duration duration)
	{
		long s = duration.getSeconds();
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
