package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.unethicalite.api.items.Inventory;
import squire.chambers.tasks.DropSpareItems;
import squire.chambers.tasks.EatFoodTask;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.HopWorldTask;
import squire.chambers.tasks.ManageOverloadsTask;
import squire.chambers.tasks.PickupEnhanceTask;
import squire.chambers.tasks.PathStep;
import squire.chambers.tasks.RaidLayoutGrid;
import squire.chambers.tasks.SpecTimer;

public class SquireChambersPlugin extends Plugin
{
	/** The tasks that the plug-in hands to the host's runner, created through the injector. */
	private static final List<Class<? extends Task>> TASKS = List.of(
		EnableRunTask.class,
		HopWorldTask.class,
		EatFoodTask.class,
		DropSpareItems.class,
		PickupEnhanceTask.class,
		ManageOverloadsTask.class
	);

	/** The objects with @Subscribe methods that the plug-in registers on the event bus. */
	private static final List<Class<?>> SUBSCRIBERS = List.of(
		SpecTimer.class
	);

	private RaidLayoutGrid raidLayout;
	private List<PathStep> path = new ArrayList<>();
	private PathStep currentRoom;
	private int roomIndex;
	private PathStep nextRoom;
	private int roomProgress;
	private PathStep progressRoom;
	private int collectedCount;

	/** Empty vial and overload (+) doses 1-3, which DropSpareItems drops in every room. */
	private static final int[] SPARE_ITEMS = {229, 20993, 20994, 20995};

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

	/** The overload timer (varbit 5418) that EatFoodTask times a sip by. */
	public SpecTimer getChambersState()
	{
		return injector.getInstance(SpecTimer.class);
	}

	/**
	 * Frees one inventory slot: drops an item the raid no longer needs (an empty vial, or an overload
	 * dose that DropSpareItems would drop), else the item in the last filled slot.
	 */
	public void makeInventorySpace()
	{
		Item item = Inventory.getFirst(SPARE_ITEMS);
		List<Item> all = Inventory.getAll();
		if (item == null && !all.isEmpty())
		{
			item = all.get(all.size() - 1);
		}
		if (item != null)
		{
			item.drop();
		}
	}

	/**
	 * The ice demon's kindling already put in (54 minus it, plus (100 - Woodcutting) / 5, is what is
	 * still needed), counted for the room it was set in; 0 in any other room.
	 */
	public int getRoomProgress()
	{
		return progressRoom == currentRoom ? roomProgress : 0;
	}

	public void setRoomProgress(int roomProgress)
	{
		this.roomProgress = roomProgress;
		this.progressRoom = currentRoom;
	}

	/** The thieving room's grubs already handed in (30 minus it, plus (100 - Thieving) / 10, are still needed). */
	public int getCollectedCount()
	{
		return collectedCount;
	}
}
