// Stand-in for the host client's plug-in loader and game loop (not the real client): it builds the
// plug-in's injector over the client stand-in and the config, starts the plug-in, and runs ticks:
// each tick posts GameTick and the tick's events, then runs the registered tasks.
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import gg.squire.client.plugins.fw.TaskManager;
import net.unethicalite.client.Static;

public class PluginManager
{
	private final Client client;
	private final Injector injector;

	@SuppressWarnings({"unchecked", "rawtypes"})
	public PluginManager(Client client, ConfigManager configManager, Plugin plugin) throws Exception
	{
		this.client = client;
		Static.setClient(client);
		Injector host = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ConfigManager.class).toInstance(configManager);
		});
		injector = host.createChildInjector(binder ->
		{
			binder.bind((Class) plugin.getClass()).toInstance(plugin);
			binder.install(plugin);
		});
		plugin.startUp();
	}

	public Injector getInjector()
	{
		return injector;
	}

	/** One game tick: GameTick and the given events are posted, then the tasks run. */
	public void tick(List<Object> events)
	{
		client.tickCount++;
		EventBus eventBus = injector.getInstance(EventBus.class);
		eventBus.post(new GameTick());
		events.forEach(eventBus::post);
		injector.getInstance(TaskManager.class).runTasks();
	}
}
