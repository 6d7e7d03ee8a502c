// Stand-in for the host client's TileItem (not the real API): an item on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class TileItem extends Interactable implements Locatable
{
	public WorldPoint location;
	public int quantity = 1;

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}
}
