package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.RaidTest;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The resource-room preparation for the Olm, on the second floor's farming room (plane 2) of a
 * scouted raid, with the route handed to the plug-in. A magic weapon is worn, so the mage setup that
 * the preparation wears is on. The hidden item-name prefixes yield null, so every job that counts
 * supplies or prefixed items fails once the inventory holds anything, and the free-slot count needs the
 * Olm ranged setup, whose weapon pick stops at EquipmentManager's hidden weapon names: dropping tools,
 * herbs, potions, vials and withdrawing the Olm gear are not reached here.
 */
class PrepTasksTest extends RaidTest
{
	private static final WorldPoint FARM = new WorldPoint(BASE_X, BASE_Y + 32, 2);
	private static final WorldPoint NEXT_ENTRY = FARM.dx(32).dy(15);

	@BeforeEach
	void inTheFarmingRoom()
	{
		enterRaid();
		tick();
		plugin.setPath(List.of(new PathStep(RoomType.FARMING, FARM, FARM.dy(15), FARM.dx(31).dy(15), 'W', 'E'),
			new PathStep(RoomType.END, FARM.dx(32), NEXT_ENTRY, null, 'E', '-')));
		client.localPlayer.location = FARM.dx(10).dy(10);
		Item staff = item(11791, "Staff");
		client.itemStats.put(11791, new Gson().fromJson("{equipable: true, equipment: {slot: 3}}", ItemStats.class));
		client.weaponStyles.put(11791, WeaponStyle.MAGIC);
		client.equipment.put(EquipmentInventorySlot.WEAPON, staff);
	}

	private static Item item(int id, String name)
	{
		Item item = new Item();
		item.id = id;
		item.name = name;
		return item;
	}

	private void object(int id, String name)
	{
		TileObject object = new TileObject();
		object.id = id;
		object.name = name;
		object.location = FARM.dx(12).dy(12);
		client.objects.add(object);
	}

	@Test
	void gettingToolsWalksToTheRoomCentreThenTakesTheDibberFromTheRack()
	{
		assertTrue(acted(tick(), "set destination " + FARM.dx(15).dy(15)));

		object(29771, "Tools");
		assertTrue(acted(tick(), "with TileObject Tools (29771)"));
	}

	@Test
	void farmingPlantsTheSeedWithTheDibber()
	{
		carry(5343, "Seed dibber");
		carry(20909, "Golpar seed");
		object(29765, "Herb patch");
		assertTrue(acted(tick(), "use Item Golpar seed (20909) on TileObject Herb patch (29765)"));
	}

	@Test
	void gettingSeedsLeavesForTheNextRoomAndDropsTheRakeOnceItHasSeeds()
	{
		carry(5341, "Rake");
		assertTrue(acted(tick(), "set destination " + NEXT_ENTRY));

		carry(20909, "Golpar seed").quantity = 6;
		List<String> actions = tick();
		assertTrue(acted(actions, "drop Item Rake (5341)"), actions.toString());
		assertFalse(acted(actions, "set destination"));
	}

	@Test
	void pickingSeedsTakesTheSeedsOnTheFloorOfTheRoomUntilTheRaidReachedTheBottom()
	{
		TileItem seeds = new TileItem();
		seeds.id = 20909;
		seeds.name = "Golpar seed";
		seeds.location = FARM.dx(20).dy(20);
		client.groundItems.add(seeds);
		assertTrue(acted(tick(), "with TileItem Golpar seed (20909)"));

		client.varbits.put(5425, 4);
		assertFalse(acted(tick(), "TileItem"));
	}

	@Test
	void preparingWearsTheOlmMageSetup()
	{
		client.equipment.remove(EquipmentInventorySlot.WEAPON);
		client.inventory.add(item(11791, "Staff"));
		assertTrue(acted(tick(), "swap gear to setup [0, 0, 0, 11791"));
	}
}
