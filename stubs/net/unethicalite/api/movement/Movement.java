// Stand-in for the host client's Movement (not the real API): walking only sets the destination and
// is recorded; the stand-in moves no one over ticks.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void setDestination(WorldPoint point)
	{
		Client client = Static.getClient();
		client.destination = point;
		client.act("set destination " + point);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().destination;
	}

	public static void walkTo(WorldPoint point)
	{
		Client client = Static.getClient();
		client.destination = point;
		client.act("walk to " + point);
	}

	/** True when there is nowhere left to walk: no destination, or the player stands on it. */
	public static boolean shouldWalk()
	{
		Client client = Static.getClient();
		return client.destination == null || client.destination.equals(client.localPlayer.getWorldLocation());
	}

	public static int getRunEnergy()
	{
		return Static.getClient().runEnergy;
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().runEnabled;
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.runEnabled = !client.runEnabled;
		client.act("toggle run " + (client.runEnabled ? "on" : "off"));
	}
}
