// Stand-in for the host client's Tabs (not the real API): opening a tab changes the client stand-in's
// open tab at once and is recorded.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Tabs
{
	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().openTab == tab;
	}

	public static void open(Tab tab)
	{
		Client client = Static.getClient();
		client.openTab = tab;
		client.act("open tab " + tab);
	}
}
