// Stand-in for the host client's plug-in base class (not the real API): a plug-in is also the
// Guice module of its own injector, so its @Provides methods are bound.
package net.runelite.client.plugins;

import com.google.inject.Module;

public abstract class Plugin implements Module
{
	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}
}
