// Stand-in for the host client's WorldArea (not the real API): a rectangle of tiles with its real
// arithmetic.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(WorldPoint sw, int width, int height)
	{
		this.x = sw.getX();
		this.y = sw.getY();
		this.plane = sw.getPlane();
		this.width = width;
		this.height = height;
	}

	public WorldArea(WorldPoint sw, WorldPoint ne)
	{
		this(sw, ne.getX() - sw.getX() + 1, ne.getY() - sw.getY() + 1);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getPlane()
	{
		return plane;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width
			&& p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable l)
	{
		return l != null && contains(l.getWorldLocation());
	}

	/** Chebyshev distance from the nearest tile of the area; 0 inside. */
	public int distanceTo(WorldPoint p)
	{
		if (p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable l)
	{
		return distanceTo(l.getWorldLocation());
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	/** The tiles next to the area's sides (no corners), from which a melee attack reaches it. */
	public List<WorldPoint> getMeleeTiles(Client client)
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			list.add(new WorldPoint(x + i, y - 1, plane));
			list.add(new WorldPoint(x + i, y + height, plane));
		}
		for (int j = 0; j < height; j++)
		{
			list.add(new WorldPoint(x - 1, y + j, plane));
			list.add(new WorldPoint(x + width, y + j, plane));
		}
		return list;
	}

	public boolean isInMeleeDistance(WorldPoint p)
	{
		return getMeleeTiles(null).contains(p);
	}

	public WorldPoint getRandom()
	{
		ThreadLocalRandom r = ThreadLocalRandom.current();
		return new WorldPoint(x + r.nextInt(width), y + r.nextInt(height), plane);
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}
}
