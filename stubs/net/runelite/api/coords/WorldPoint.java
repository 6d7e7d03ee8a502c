// Stand-in for the host client's WorldPoint (not the real API): a tile with its real arithmetic.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		return local == null ? null : new WorldPoint(client.getBaseX() + local.getSceneX(),
			client.getBaseY() + local.getSceneY(), client.localPlayer == null ? 0 : client.localPlayer.getPlane());
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public WorldPoint dx(int d)
	{
		return new WorldPoint(x + d, y, plane);
	}

	public WorldPoint dy(int d)
	{
		return new WorldPoint(x, y + d, plane);
	}

	public WorldPoint dz(int d)
	{
		return new WorldPoint(x, y, plane + d);
	}

	/** The square of radius r around this point: createWorldArea(1) is the 3x3 around it. */
	public WorldArea createWorldArea(int r)
	{
		return new WorldArea(new WorldPoint(x - r, y - r, plane), 2 * r + 1, 2 * r + 1);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	/** Chebyshev distance; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(x - other.x, y - other.y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
	}

	/** Length of the straight walk to the point, or Integer.MAX_VALUE when there is none. */
	public int distanceToPath(Client client, WorldPoint other)
	{
		List<WorldPoint> path = pathTo(client, other);
		return path == null ? Integer.MAX_VALUE : path.size();
	}

	/** The tiles of a straight walk (diagonal first) to the point; null on another plane. */
	public List<WorldPoint> pathTo(Client client, WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return null;
		}
		List<WorldPoint> path = new ArrayList<>();
		int cx = x;
		int cy = y;
		while (cx != other.x || cy != other.y)
		{
			cx += Integer.signum(other.x - cx);
			cy += Integer.signum(other.y - cy);
			path.add(new WorldPoint(cx, cy, plane));
		}
		return path;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y
			&& ((WorldPoint) o).plane == plane;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y, plane);
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
