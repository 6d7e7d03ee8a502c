package gg.squire.cox;

import net.runelite.api.InstanceTemplates;
import net.runelite.api.coords.WorldPoint;

/** A raid on the host stand-in: the instance chunks of its rooms, entered at the start room. */
public abstract class RaidTest extends PluginTest
{
	protected static final int BASE_X = 3264;
	protected static final int BASE_Y = 5152;

	/** Puts a room template at [plane][chunkX][chunkY] of the instance. */
	protected void chunk(InstanceTemplates template, int plane, int x, int y)
	{
		int data = (template.ordinal() + 1) << 3;
		client.instanceTemplateChunks[plane][x][y] = data;
		client.chunkTemplates.put(data, template);
	}

	/** Enters a raid whose first floor holds START, TEKTON, CRABS (north row) and ICE_DEMON (south). */
	protected void enterRaid()
	{
		client.baseX = BASE_X;
		client.baseY = BASE_Y;
		chunk(InstanceTemplates.RAIDS_START, 3, 0, 4);
		chunk(InstanceTemplates.RAIDS_TEKTON, 3, 4, 4);
		chunk(InstanceTemplates.RAIDS_CRABS, 3, 8, 4);
		chunk(InstanceTemplates.RAIDS_ICE_DEMON, 3, 8, 0);
		client.instanced = true;
		client.localPlayer.location = new WorldPoint(BASE_X + 15, BASE_Y + 47, 3);
	}
}
