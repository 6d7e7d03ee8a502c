package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.util.List;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.HopWorldTask;

public class SquireChambersPlugin extends Plugin
{
	/** The tasks that the plug-in hands to the host's runner, created through the injector. */
	private static final List<Class<? extends Task>> TASKS = List.of(
		EnableRunTask.class,
		HopWorldTask.class
	);

	/** The objects with @Subscribe methods that the plug-in registers on the event bus. */
	private static final List<Class<?>> SUBSCRIBERS = List.of(
	);

	@Inject
	private Injector injector;
	@Inject
	private TaskManager manager;
	@Inject
	private EventBus eventBus;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		SUBSCRIBERS.forEach(type -> eventBus.register(injector.getInstance(type)));
		TASKS.forEach(type -> manager.add(injector.getInstance(type)));
	}

	@Override
	protected void shutDown()
	{
		manager.clear();
		SUBSCRIBERS.forEach(type -> eventBus.unregister(injector.getInstance(type)));
	}

	public TaskManager getManager()
	{
		return manager;
	}
}
