// Stand-in for the host client's GameObjectSpawned event (not the real API).
package net.runelite.api.events;

import net.runelite.api.GameObject;

@lombok.Value
public class GameObjectSpawned
{
	GameObject gameObject;
}
