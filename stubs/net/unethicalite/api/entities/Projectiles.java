// Stand-in for the host client's Projectiles (not the real API): the projectiles of the client
// stand-in. They have no location of their own here, so "nearest" is the first matching one.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Projectile;
import net.unethicalite.client.Static;

public class Projectiles
{
	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		return Static.getClient().projectiles.stream().filter(filter).findFirst().orElse(null);
	}

	public static List<Projectile> getAll(int... ids)
	{
		return Static.getClient().projectiles.stream().filter(p -> Arrays.stream(ids).anyMatch(id -> id == p.getId()))
			.collect(Collectors.toList());
	}
}
