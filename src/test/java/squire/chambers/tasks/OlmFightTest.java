package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import gg.squire.cox.PluginTest;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.widgets.Widget;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/**
 * The Olm fight through the plug-in. Every task's arena test (OlmRoomTask.checkLocalPlayerPosition) looks
 * for an object by a hidden name and action, which never matches, so the tasks are followed only as far as
 * that test.
 */
class OlmFightTest extends PluginTest
{
	private GameObject object(int id, int animation)
	{
		GameObject object = new GameObject();
		object.id = id;
		object.name = "Olm object";
		object.location = new WorldPoint(1238, 5738, 0);
		object.animation = animation;
		return object;
	}

	private void ticks(int n)
	{
		for (int i = 0; i < n; i++)
		{
			tick();
		}
	}

	/** Olm at the bottom level of a raid (stage varbit 5425). */
	private void inRaid(int stage)
	{
		client.instanced = true;
		client.varbits.put(5425, stage);
	}

	@Test
	void trackerFollowsTheAttackCycleAndTheSpecialRotation()
	{
		ChambersStateTracker state = plugin.getStateTracker();
		GameObject head = object(29881, 7335); // head rising
		client.objects.add(head);

		tick(); // the head rises: the first round starts with the player praying, 6 ticks to the first attack
		assertEquals(6, state.getCountdown());
		assertEquals(1, state.getPhase());
		ticks(5);
		assertEquals(1, state.getCountdown());
		tick(); // an attack: the 4-tick cycle goes on with the next attack of the round
		assertEquals(4, state.getCountdown());
		assertEquals(2, state.getPhase());

		GameObject hand = object(29884, 7356); // left claw: crystals
		tick(new GameObjectSpawned(hand));
		tick();
		assertEquals(2, state.getStepCount(), "lightning follows crystals");
		assertEquals(1, state.getPhase());

		hand.animation = 7360; // portals: crystals follow, as the head is not enraged
		tick();
		assertEquals(1, state.getStepCount());
		head.animation = 7374; // the enraged head of the last phase
		hand.animation = 7361;
		tick();
		assertTrue(state.isLastPhase());
		assertEquals(4, state.getStepCount(), "in the last phase the heal follows portals");

		hand.animation = 7364; // crippled claw arms the 45-tick timer, recovering disarms it
		tick();
		assertTrue(state.isTimerActive());
		hand.animation = 7365;
		tick();
		assertFalse(state.isTimerActive());
	}

	@Test
	void trackerTakesThePrayerFromProjectilesAndMarksPlayers()
	{
		ChambersStateTracker state = plugin.getStateTracker();
		Projectile ranged = new Projectile();
		ranged.id = 1340;
		tick(new ProjectileSpawned(ranged));
		assertEquals(Prayer.PROTECT_FROM_MISSILES, state.getActivePrayer());
		Projectile magic = new Projectile();
		magic.id = 1339;
		tick(new ProjectileSpawned(magic));
		assertEquals(Prayer.PROTECT_FROM_MAGIC, state.getActivePrayer());

		Projectile acid = new Projectile();
		acid.id = 1354;
		acid.interacting = client.localPlayer;
		client.localPlayer.graphic = 1351;
		tick(new ProjectileSpawned(acid), new GraphicChanged(client.localPlayer));
		assertEquals(2, state.getMarkedPlayers().size(), "acid and burn marks");
		ticks(MarkKind.BURN.getDuration());
		assertEquals(1, state.getMarkedPlayers().size(), "the burn mark expired");
		ticks(MarkKind.ACID.getDuration() - MarkKind.BURN.getDuration());
		assertTrue(state.getMarkedPlayers().isEmpty());

		// a spawned claw gets full hit points; the second claw's name is a hidden string
		NPC claw = new NPC();
		claw.name = "Claw";
		tick(new NpcSpawned(claw));
		assertEquals(600, state.getMeleeHandHp());
	}

	@Test
	void hitsplatTrackerCountsSpecialAttackHitsPerWeapon()
	{
		HitsplatTracker hits = host.getInjector().getInstance(HitsplatTracker.class);
		NPC hand = new NPC();
		client.localPlayer.interacting = hand;
		Item warhammer = new Item();
		warhammer.id = 13576;
		client.equipment.put(EquipmentInventorySlot.WEAPON, warhammer);
		client.specEnabled = true;
		tick();
		tick(new HitsplatApplied(hand, new Hitsplat(0, true)), new HitsplatApplied(hand, new Hitsplat(30, false)));
		assertTrue(hits.isReady(), "no damage, or not mine: not counted");
		tick(new HitsplatApplied(hand, new Hitsplat(30, true)));
		assertFalse(hits.isReady(), "a special attack hit landed");

		tick(new GameObjectSpawned(object(29881, -1))); // the head rises: counts start anew
		assertTrue(hits.isReady());

		client.equipment.clear(); // with no weapon worn, a hit is not put on the last weapon
		tick();
		tick(new HitsplatApplied(hand, new Hitsplat(30, true)));
		assertTrue(hits.isReady());
	}

	@Test
	void lootChestSetsTheChestLootedFlagOnceTheRewardsAreTaken()
	{
		inRaid(5); // raid over
		Widget rewards = new Widget();
		for (int i = 0; i < 12; i++)
		{
			rewards.children.add(new Widget());
		}
		client.widgets.put(539 << 16 | 1, rewards);
		rewards.children.get(11).visible = false;
		tick();
		assertFalse(plugin.isChestLooted());

		rewards.children.get(11).visible = true; // the reward interface, with no item left to take
		tick();
		assertTrue(plugin.isChestLooted());
	}

	@Test
	void outsideTheArenaTheOlmTasksOnlyTurnPrayersOff()
	{
		inRaid(4);
		client.activePrayers.add(Prayer.PROTECT_FROM_MAGIC);
		GraphicsObject crystal = new GraphicsObject();
		crystal.id = 1353;
		crystal.location = LocalPoint.fromWorld(client, 1246, 3562);
		client.graphicsObjects.add(crystal);
		GameObject portal = object(30022, -1);
		client.objects.add(portal);

		List<String> actions = tick();
		assertEquals(1, actions.stream().filter(a -> a.contains("prayers")).count(), actions.toString());
		assertFalse(acted(actions, "interact"));
		assertNull(client.destination);
	}

	@Test
	void specTaskWantsASpecWeaponOfTheGameEnumAndTheHandAndHeadTasksStopOutsideTheArena()
	{
		inRaid(4);
		Item warhammer = new Item();
		warhammer.id = 13576;
		warhammer.name = "Dragon warhammer";
		client.itemStats.put(13576, new Gson().fromJson("{equipable: true, equipment: {slot: 3, str: 85, aspeed: 6}}", ItemStats.class));
		client.equipment.put(EquipmentInventorySlot.WEAPON, warhammer);
		client.levels.put(Skill.PRAYER, 77);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try
		{
			tick(); // no spec weapons in game enum 906: the spec task warns
			client.enums.put(906, new int[] {13576});
			tick();
		}
		finally
		{
			System.setOut(stdout);
		}
		assertEquals(1, out.toString().split("WARN", -1).length - 1, out.toString());
		assertFalse(out.toString().contains("special attack"));
		assertFalse(out.toString().contains("interact"));
		assertFalse(out.toString().contains("equip"));
		assertNull(client.destination);
	}
}
