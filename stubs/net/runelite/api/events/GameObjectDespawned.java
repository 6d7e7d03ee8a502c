// Stand-in for the host client's GameObjectDespawned event (not the real API).
package net.runelite.api.events;

import net.runelite.api.GameObject;

@lombok.Value
public class GameObjectDespawned
{
	GameObject gameObject;
}
