// Stand-in for the host client's Game (not the real API).
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game
{
	public static GameState getState()
	{
		return Static.getClient().gameState;
	}

	public static void logout()
	{
		Static.getClient().act("logout");
	}
}
