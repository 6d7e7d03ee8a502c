// Stand-in for the host client's ItemManager (not the real API): item stats from the client stand-in's
// state (client.itemStats, by item id; null for an item without stats).
package net.runelite.client.game;

import net.runelite.http.api.item.ItemStats;
import net.unethicalite.client.Static;

public class ItemManager
{
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		return Static.getClient().itemStats.get(itemId);
	}
}
