// Stand-in for the host client's Production (not the real API): the make-x interface of the client
// stand-in; choosing an option is recorded.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Production
{
	public static boolean isOpen()
	{
		return Static.getClient().productionOpen;
	}

	public static void chooseOption(String option)
	{
		Static.getClient().act("choose production option " + option);
	}
}
