// Stand-in for the host client's Actor (not the real API): plain state set by the example or a test.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor extends Interactable implements Locatable
{
	public WorldPoint location;
	public int size = 1;
	public int animation = -1;
	public int graphic = -1;
	public Actor interacting;
	public boolean moving;
	public boolean dead;

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, size, size);
	}

	public int getAnimation()
	{
		return animation;
	}

	public int getGraphic()
	{
		return graphic;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public boolean isDead()
	{
		return dead;
	}
}
