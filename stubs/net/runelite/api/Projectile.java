// Stand-in for the host client's Projectile (not the real API).
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public class Projectile
{
	public int id;
	public Actor interacting;
	public LocalPoint target;

	public int getId()
	{
		return id;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public LocalPoint getTarget()
	{
		return target;
	}
}
