// Stand-in for the host client's Bank (not the real API): the bank interface of the client stand-in.
// Closing it closes the interface at once and is recorded.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Bank
{
	public static boolean isOpen()
	{
		return Static.getClient().bankOpen;
	}

	public static void close()
	{
		Client client = Static.getClient();
		client.bankOpen = false;
		client.act("close bank");
	}

	public static boolean isPinWindowOpen()
	{
		return Static.getClient().bankPinOpen;
	}

	/** The items in the bank. */
	public static List<Item> getAll()
	{
		return Static.getClient().bank;
	}

	/** The inventory as seen beside the open bank. */
	public static class Inventory
	{
		public static List<Item> getAll()
		{
			return net.unethicalite.api.items.Inventory.getAll();
		}
	}
}
