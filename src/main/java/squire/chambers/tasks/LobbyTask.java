/*
 * Base for tasks that act outside the raid instance: run returns false while the config pause flag
 * is set or the client is in an instanced region, and otherwise hands control to the subclass's
 * step.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class LobbyTask extends Task
{
	@Inject
	protected SquireChambersConfig config;
	@Inject
	protected Client client;
	@Inject
	protected SquireChambersPlugin plugin;

	protected abstract boolean step();

	// Point around which nearby objects are searched
	protected WorldPoint location = new WorldPoint(1246, 3562, 0);

	protected WorldPoint startTile = new WorldPoint(1254, 3571, 0);

	public boolean run()
	{
		if (this.config.pause())
			return false;
		if (this.client.isInInstancedRegion())
			return false;

		return step();
	}
}
