package gg.squire.cox;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;
import squire.chambers.tasks.ChambersOverlay;
import squire.chambers.tasks.ConfigurePartyTask;
import squire.chambers.tasks.BestGearTask;
import squire.chambers.tasks.DropSpareItems;
import squire.chambers.tasks.EatFoodTask;
import squire.chambers.tasks.AutoRoomsTask;
import squire.chambers.tasks.EmptyPrivateStorageTask;
import squire.chambers.tasks.ChambersStateTracker;
import squire.chambers.tasks.DodgeCrystalsTask;
import squire.chambers.tasks.EnableRunTask;
import squire.chambers.tasks.EquipmentManager;
import squire.chambers.tasks.EnterOlmRoomTask;
import squire.chambers.tasks.HitsplatTracker;
import squire.chambers.tasks.LootChestTask;
import squire.chambers.tasks.OlmMageHandTask;
import squire.chambers.tasks.OlmMeleeHandTask;
import squire.chambers.tasks.OlmMeleeSpecTask;
import squire.chambers.tasks.OlmPortalsTask;
import squire.chambers.tasks.TryOlmHeadTask;
import squire.chambers.tasks.PrayerFlickTask;
import squire.chambers.tasks.PrayerFlickPositionTask;
import squire.chambers.tasks.HopWorldTask;
import squire.chambers.tasks.LeaveRaidTask;
import squire.chambers.tasks.MakingPartyTask;
import squire.chambers.tasks.ManageOverloadsTask;
import squire.chambers.tasks.PathStep;
import squire.chambers.tasks.PickupBrewTask;
import squire.chambers.tasks.PickSeeds;
import squire.chambers.tasks.PrepDroppingToolsTask;
import squire.chambers.tasks.PrepFarmingTask;
import squire.chambers.tasks.PrepGetSeeds;
import squire.chambers.tasks.PrepGetVials;
import squire.chambers.tasks.PrepGettingToolsTask;
import squire.chambers.tasks.PrepMakePotsTask;
import squire.chambers.tasks.PrepPickHerbsTask;
import squire.chambers.tasks.PrepWithdrawOlmGearTask;
import squire.chambers.tasks.PickupEnhanceTask;
import squire.chambers.tasks.RaidLayoutGrid;
import squire.chambers.tasks.RaidScoutTracker;
import squire.chambers.tasks.SpecTimer;
import squire.chambers.tasks.RaidScouted;
import squire.chambers.tasks.RestorePrayer;
import squire.chambers.tasks.RoomChunkType;
import squire.chambers.tasks.RoomLayout;
import squire.chambers.tasks.RoomTile;
import squire.chambers.tasks.RoomType;
import squire.chambers.tasks.StartRoomTask;
import squire.chambers.tasks.WithdrawItemsTask;
import squire.chambers.tasks.IceDemonTask;
import squire.chambers.tasks.CrabsTask;
import squire.chambers.tasks.TightropeTask;
import squire.chambers.tasks.ThievingTask;
import squire.chambers.tasks.ScavengersPrepTask;
import squire.chambers.tasks.ScavengersTopFloorTask;
import squire.chambers.tasks.TektonFight;
import squire.chambers.tasks.VespulaTask;
import squire.chambers.tasks.VasaTask;
import squire.chambers.tasks.MuttadilesTask;
import squire.chambers.tasks.GuardiansTask;
import squire.chambers.tasks.MysticsTask;
import squire.chambers.tasks.ShamansTask;

public class SquireChambersPlugin extends Plugin
{
	/** The tasks that the plug-in hands to the host's runner, created through the injector. */
	private static final List<Class<? extends Task>> TASKS = List.of(
		EnableRunTask.class,
		HopWorldTask.class,
		EatFoodTask.class,
		DropSpareItems.class,
		PickupEnhanceTask.class,
		ManageOverloadsTask.class,
		PickupBrewTask.class,
		RestorePrayer.class,
		AutoRoomsTask.class,
		StartRoomTask.class,
		MakingPartyTask.class,
		EmptyPrivateStorageTask.class,
		ConfigurePartyTask.class,
		WithdrawItemsTask.class,
		LeaveRaidTask.class,
		EnterOlmRoomTask.class,
		PrayerFlickTask.class,
		PrayerFlickPositionTask.class,
		DodgeCrystalsTask.class,
		OlmPortalsTask.class,
		LootChestTask.class,
		BestGearTask.class,
		IceDemonTask.class,
		CrabsTask.class,
		TightropeTask.class,
		ThievingTask.class,
		ScavengersPrepTask.class,
		ScavengersTopFloorTask.class,
		OlmMeleeSpecTask.class,
		OlmMageHandTask.class,
		OlmMeleeHandTask.class,
		TryOlmHeadTask.class,
		TektonFight.class,
		VespulaTask.class,
		VasaTask.class,
		MuttadilesTask.class,
		GuardiansTask.class,
		MysticsTask.class,
		ShamansTask.class,
		PickSeeds.class,
		PrepGetSeeds.class,
		PrepGettingToolsTask.class,
		PrepFarmingTask.class,
		PrepGetVials.class,
		PrepMakePotsTask.class,
		PrepPickHerbsTask.class,
		PrepDroppingToolsTask.class,
		PrepWithdrawOlmGearTask.class
	);

	/** The objects with @Subscribe methods that the plug-in registers on the event bus. */
	private static final List<Class<?>> SUBSCRIBERS = List.of(
		SpecTimer.class,
		RaidScoutTracker.class,
		ChambersStateTracker.class,
		HitsplatTracker.class
	);

	private static final int SLOTS = 16;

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
	private Client client;
	@Inject
	private Injector injector;
	@Inject
	private TaskManager manager;
	@Inject
	private EventBus eventBus;
	/** The Olm fight's state; built with the plug-in, before any task that reads it. */
	@Inject
	private ChambersStateTracker stateTracker;

	@Inject
	private OverlayManager overlayManager;
	@Inject
	private ChambersOverlay overlay;

	/** When the plug-in started; the overlay shows the runtime and rates from it. */
	private Instant started;
	/** Hides the overlay's panel while set. */
	private boolean paintDisabled;
	/** The overlay's debug line and info line; nothing in the plug-in sets them yet. */
	private final Info debugInfo = new Info();
	private Object infoLabel;
	private Object infoValue;

	/** True while the plug-in runs (between startUp and shutDown). */
	private boolean active;
	/** Set by WithdrawItemsTask once the loadout is withdrawn; nothing reads it. */
	private boolean withdrawing;
	/** Set by LootChestTask once the reward chest is looted; LeaveRaidTask leaves then. */
	private boolean chestLooted;

	@Override
	public void configure(Binder binder)
	{
		// the fight targets read the host's NPC stats (RoomType.getStats)
		binder.requestStaticInjection(RoomType.class);
	}

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		eventBus.register(this);
		started = Instant.now();
		active = true;
		SUBSCRIBERS.forEach(type -> eventBus.register(injector.getInstance(type)));
		TASKS.forEach(type -> manager.add(injector.getInstance(type)));
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		active = false;
		overlayManager.remove(overlay);
		manager.clear();
		SUBSCRIBERS.forEach(type -> eventBus.unregister(injector.getInstance(type)));
		eventBus.unregister(this);
	}

	/**
	 * Scouts the raid once the player is in it and no layout is known: the scouted rooms, the
	 * layout template they match, and the route through it. Leaving the raid forgets them.
	 */
	@Subscribe
	private void onGameTick(GameTick tick)
	{
		if (!client.isInInstancedRegion())
		{
			raidLayout = null;
			path = new ArrayList<>();
			return;
		}
		if (raidLayout != null)
		{
			return;
		}
		RoomLayout layout = new RoomLayout();
		RaidLayoutGrid grid = scout(layout);
		if (grid == null)
		{
			return;
		}
		raidLayout = grid;
		grid.loadTemplate(layout);
		eventBus.post(new RaidScouted(grid, true));
		path = PathStep.parsePath(grid);
	}

	/**
	 * Reads the room of each of the 16 slots (two floors of 4 x 2 rooms, 32 tiles each; floor one on
	 * plane 3, floor two on plane 2) from the instance template chunks: slot (x, y) of a floor starts
	 * at scene chunk (4x, 4(1 - y)). The start room's slot is the grid's rotation and its south-west
	 * corner the grid's origin. Null while no start room is in the scene.
	 */
	RaidLayoutGrid scout(RoomLayout layout)
	{
		RoomType[] rooms = new RoomType[SLOTS];
		int start = -1;
		for (int slot = 0; slot < SLOTS; slot++)
		{
			RoomChunkType chunk = RoomChunkType.fromChunk(client.getInstanceTemplateChunks()
				[slotPlane(slot)][slotX(slot) * 4][(1 - slotY(slot)) * 4]);
			rooms[slot] = chunk == null ? null : chunk.getRoomType();
			if (rooms[slot] == RoomType.START)
			{
				start = slot;
			}
		}
		if (start < 0)
		{
			return null;
		}
		WorldPoint origin = new WorldPoint(client.getBaseX() + slotX(start) * 32,
			client.getBaseY() + (1 - slotY(start)) * 32, slotPlane(start));
		RaidLayoutGrid grid = new RaidLayoutGrid(origin, start);
		for (int slot = 0; slot < SLOTS; slot++)
		{
			if (rooms[slot] != null)
			{
				grid.setRoom(rooms[slot], slot);
				layout.addTile(new RoomTile(slot, rooms[slot].getCategory().getSymbol()));
			}
		}
		return grid;
	}

	private static int slotX(int slot)
	{
		return slot % 4;
	}

	private static int slotY(int slot)
	{
		return slot % 8 / 4;
	}

	private static int slotPlane(int slot)
	{
		return slot < 8 ? 3 : 2;
	}

	public TaskManager getManager()
	{
		return manager;
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isPaintDisabled()
	{
		return paintDisabled;
	}

	public Instant getStarted()
	{
		return started;
	}

	/** The raids counted and the raid points banked, for the overlay. */
	public RaidScoutTracker getTracker()
	{
		return injector.getInstance(RaidScoutTracker.class);
	}

	public Info getDebugInfo()
	{
		return debugInfo;
	}

	public Object getInfoLabel()
	{
		return infoLabel;
	}

	public Object getInfoValue()
	{
		return infoValue;
	}

	/** A label and a value shown on one line of the overlay. */
	public static class Info
	{
		private Object label;
		private Object value;

		public Object getLabel()
		{
			return label;
		}

		public Object getValue()
		{
			return value;
		}
	}

	public void setWithdrawing(boolean withdrawing)
	{
		this.withdrawing = withdrawing;
	}

	public boolean isChestLooted()
	{
		return chestLooted;
	}

	public void setChestLooted(boolean chestLooted)
	{
		this.chestLooted = chestLooted;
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
	public SpecTimer getSpecTimer()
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

	/** The thieving room's grubs already handed in (30 minus it, plus (100 - Thieving) / 10, are still needed); nothing in the code counts them, so it stays 0. */
	public int getCollectedCount()
	{
		return collectedCount;
	}

	/** The running session: the plug-in itself while it runs. */
	public SquireChambersPlugin getSession()
	{
		return this;
	}

	public ChambersStateTracker getStateTracker()
	{
		return stateTracker;
	}

	/** The Olm's ranged setup (the head's), which the resource-room preparation keeps room for. */
	public EquipmentSetup getRangedSetup()
	{
		return EquipmentManager.getOlmHeadSetup();
	}

	/** The Olm mage hand's setup: the best magic gear and weapon (OlmMageHandTask; worn while preparing). */
	public EquipmentSetup getMageSetup()
	{
		return EquipmentManager.getOlmRightHandSetup();
	}

	/** The Olm melee hand's setup: the best melee gear and slash weapon (OlmMeleeHandTask). */
	public EquipmentSetup getMeleeSetup()
	{
		return EquipmentManager.getOlmLeftHandSetup();
	}

	/** The optional boost setup of the preparation: EquipmentManager has none, so there is none. */
	public EquipmentSetup getBoostSetup()
	{
		return null;
	}
}
