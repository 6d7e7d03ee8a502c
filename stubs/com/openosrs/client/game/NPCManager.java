// Stand-in for the host client's NPCManager (not the real API): NPC stats from the client stand-in's
// state (client.npcStats, by NPC id; null for an NPC without stats).
package com.openosrs.client.game;

import net.unethicalite.client.Static;

public class NPCManager
{
	public NPCStats getStats(int npcId)
	{
		return Static.getClient().npcStats.get(npcId);
	}
}
