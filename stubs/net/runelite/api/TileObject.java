// Stand-in for the host client's TileObject (not the real API): id, name, actions, location.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class TileObject extends Interactable implements Locatable
{
	public WorldPoint location;
	public int width = 1;
	public int height = 1;

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, width, height);
	}
}
