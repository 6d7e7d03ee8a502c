/*
 * Counts scouting attempts on each game tick. pendingTicks keeps the largest value
 * ChambersUtil.getCountBit has returned. On a tick where ChambersUtil.isLowerLevel is false, that
 * value is added to totalTicks and cleared, and scoutCount rises. resetCounters zeroes all three
 * values.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class RaidScoutTracker
{
	@Inject
	Client client;

	@Inject
	SquireChambersConfig config;

	@Inject
	SquireChambersPlugin plugin;

	@Getter
	private int pendingTicks = 0;

	@Getter
	private int totalTicks = 0;

	@Getter
	private int scoutCount = 0;

	@Subscribe
	public void onGameTick(final GameTick tick)
	{
			final int count = ChambersUtil.getCountBit();

			if (count > this.pendingTicks)
			{
				this.pendingTicks = count;
			}

			// A zero pending value leaves everything unchanged, so a tick with no recorded count
			// never adds a scout.
			if (!ChambersUtil.isLowerLevel() && this.pendingTicks != 0)
			{
				this.totalTicks += this.pendingTicks;
				this.pendingTicks = 0;
				++this.scoutCount;
			}
	}

	public void resetCounters()
	{
		this.pendingTicks = 0;
		this.totalTicks = 0;
		this.scoutCount = 0;
	}
}
