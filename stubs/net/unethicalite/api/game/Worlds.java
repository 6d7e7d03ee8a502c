// Stand-in for the host client's Worlds (not the real API): the world list of the client stand-in;
// a hop changes its current world at once.
package net.unethicalite.api.game;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds
{
	public static World getCurrentWorld()
	{
		return Static.getClient().currentWorld;
	}

	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = Static.getClient().worlds.stream().filter(filter).collect(Collectors.toList());
		return matching.isEmpty() ? null : matching.get(ThreadLocalRandom.current().nextInt(matching.size()));
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().hopperOpen;
	}

	public static void openHopper()
	{
		Client client = Static.getClient();
		client.hopperOpen = true;
		client.act("open world hopper");
	}

	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.currentWorld = world;
		client.act("hop to world " + world.getId());
	}
}
