// Stand-in for the host client's GraphicsObject (not the real API).
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class GraphicsObject
{
	public int id;
	public LocalPoint location;

	public int getId()
	{
		return id;
	}

	public LocalPoint getLocation()
	{
		return location;
	}
}
