// Stand-in for the host client's GameStateChanged event (not the real API).
package net.runelite.api.events;

import net.runelite.api.GameState;

@lombok.Value
public class GameStateChanged
{
	GameState gameState;
}
