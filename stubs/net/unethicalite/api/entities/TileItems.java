// Stand-in for the host client's TileItems (not the real API): the ground items of the client
// stand-in; "nearest" is by distance to the local player among the matching ones.
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return NPCs.nearest(Static.getClient().groundItems, Players.getLocal().getWorldLocation(), filter);
	}
}
