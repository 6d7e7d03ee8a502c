// Stand-in for the host client's Reachable (not the real API), with no path finding:
// - isWalkable(point): on the local player's plane and not in the client stand-in's `blocked` tiles
//   (add a tile there to make it unwalkable);
// - isInteractable(thing): on the local player's plane and within 20 tiles of the player.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	public static boolean isWalkable(WorldPoint point)
	{
		Client client = Static.getClient();
		return point != null && point.getPlane() == client.localPlayer.getPlane() && !client.blocked.contains(point);
	}

	public static boolean isInteractable(Locatable thing)
	{
		return thing != null && thing.getWorldLocation() != null
			&& Static.getClient().localPlayer.distanceTo(thing) <= 20;
	}
}
