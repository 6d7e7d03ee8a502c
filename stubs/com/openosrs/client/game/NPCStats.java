// Stand-in for the host client's NPCStats (not the real API): an NPC's defence stats, given by the input.
package com.openosrs.client.game;

@lombok.Value
public class NPCStats
{
	int defenceLevel;
	int stabDef;
	int slashDef;
	int crushDef;
	int rangeDef;
}
