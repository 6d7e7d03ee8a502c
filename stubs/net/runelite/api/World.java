// Stand-in for the host client's World (not the real API).
package net.runelite.api;

public class World
{
	public int id;
	public boolean members;
	public boolean normal = true;
	public int location;
	public int playerCount;

	public int getId()
	{
		return id;
	}

	public boolean isMembers()
	{
		return members;
	}

	public boolean isNormal()
	{
		return normal;
	}

	public int getLocation()
	{
		return location;
	}

	public int getPlayerCount()
	{
		return playerCount;
	}
}
