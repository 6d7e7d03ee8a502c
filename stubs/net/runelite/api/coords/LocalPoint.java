// Stand-in for the host client's LocalPoint (not the real API): a tile in scene coordinates
// (the real one has 128 units a tile; this stand-in keeps whole tiles).
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint
{
	private final int sceneX;
	private final int sceneY;

	public LocalPoint(int sceneX, int sceneY)
	{
		this.sceneX = sceneX;
		this.sceneY = sceneY;
	}

	public static LocalPoint fromWorld(Client client, int x, int y)
	{
		return new LocalPoint(x - client.getBaseX(), y - client.getBaseY());
	}

	public int getSceneX()
	{
		return sceneX;
	}

	public int getSceneY()
	{
		return sceneY;
	}
}
