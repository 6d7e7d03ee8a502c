package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.HopWorldTask;
import squire.chambers.tasks.PathStep;
import squire.chambers.tasks.RaidLayoutGrid;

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

	private RaidLayoutGrid raidLayout;
	private List<PathStep> path = new ArrayList<>();
	private PathStep currentRoom;
	private int roomIndex;
	private PathStep nextRoom;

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

	/** The scouted raid, or null while the layout is not known. */
	public RaidLayoutGrid getRaidLayout()
	{
		return raidLayout;
	}

	/** The route through the raid, one step per room. */
	public List<PathStep> getPath()
	{
		return path;
	}

	public void setPath(List<PathStep> path)
	{
		this.path = path;
	}

	public PathStep getCurrentRoom()
	{
		return currentRoom;
	}

	public void setCurrentRoom(PathStep currentRoom)
	{
		this.currentRoom = currentRoom;
	}

	public int getRoomIndex()
	{
		return roomIndex;
	}

	public void setRoomIndex(int roomIndex)
	{
		this.roomIndex = roomIndex;
	}

	public PathStep getNextRoom()
	{
		return nextRoom;
	}

	public void setNextRoom(PathStep nextRoom)
	{
		this.nextRoom = nextRoom;
	}

	/** Frees an inventory slot (the supplies issue's job). */
	public void makeInventorySpace()
	{
	}
}
