// Stand-in for the host client's NpcSpawned event (not the real API).
package net.runelite.api.events;

import net.runelite.api.NPC;

@lombok.Value
public class NpcSpawned
{
	NPC npc;
}
