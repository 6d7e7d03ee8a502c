// Stand-in for the host's task class (not the real framework): run() is called by the TaskManager
// once a tick; sleep(n) only records the pause, since the stand-in does not wait.
package gg.squire.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
	public abstract boolean run();

	public void sleep(int ticks)
	{
		Static.getClient().act("sleep " + ticks);
	}
}
