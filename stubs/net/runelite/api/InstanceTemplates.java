// Stand-in for the host client's InstanceTemplates (not the real API): only the raid room
// templates. The stand-in has no template coordinates: findMatch reads which template a chunk copies
// from the client state (client.chunkTemplates, keyed by the chunk data without its rotation bits).
package net.runelite.api;

import net.unethicalite.client.Static;

public enum InstanceTemplates
{
	RAIDS_LOBBY,
	RAIDS_START,
	RAIDS_END,
	RAIDS_SCAVENGERS,
	RAIDS_SCAVENGERS2,
	RAIDS_SHAMANS,
	RAIDS_VASA,
	RAIDS_VANGUARDS,
	RAIDS_ICE_DEMON,
	RAIDS_THIEVING,
	RAIDS_FARMING,
	RAIDS_FARMING2,
	RAIDS_MUTTADILES,
	RAIDS_MYSTICS,
	RAIDS_TEKTON,
	RAIDS_TIGHTROPE,
	RAIDS_GUARDIANS,
	RAIDS_CRABS,
	RAIDS_VESPULA;

	public static InstanceTemplates findMatch(int chunkData)
	{
		return Static.getClient().chunkTemplates.get(chunkData & ~6);
	}
}
