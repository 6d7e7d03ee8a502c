// Stand-in for the host client's NPCs (not the real API): the NPCs of the client stand-in; "nearest"
// is by distance to the local player (or to the given point) among the matching ones.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs
{
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return nearest(Static.getClient().npcs, to, filter);
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Arrays.asList(names).contains(n.getName()));
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Static.getClient().npcs.stream().filter(filter).collect(Collectors.toList());
	}

	/** The matching thing with a location nearest to the point; null when none matches. */
	static <T extends Locatable> T nearest(List<T> things, WorldPoint to, Predicate<? super T> filter)
	{
		return things.stream().filter(t -> t.getWorldLocation() != null).filter(filter)
			.min(Comparator.comparingInt(t -> t.distanceTo(to))).orElse(null);
	}
}
