// Stand-in for the host client's TileObjects (not the real API): the objects of the client stand-in;
// "nearest" is by distance to the local player (or to the given point) among the matching ones.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return NPCs.nearest(Static.getClient().objects, to, filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Arrays.asList(names).contains(o.getName()));
	}

	public static List<TileObject> getAll(int... ids)
	{
		return Static.getClient().objects.stream().filter(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()))
			.collect(Collectors.toList());
	}
}
