// Stand-in for the host client's static access point (not the real API).
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static
{
	private static Client client;
	private static final ItemManager itemManager = new ItemManager();

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client c)
	{
		client = c;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}
}
