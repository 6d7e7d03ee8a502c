// Stand-in for the host client's Vars (not the real API): varbits and varps of the client stand-in.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
	public static int getBit(int id)
	{
		return Static.getClient().varbits.getOrDefault(id, 0);
	}

	public static int getVarp(int id)
	{
		return Static.getClient().varps.getOrDefault(id, 0);
	}
}
