package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10000, blocking = true)
public class MuttadilesTask extends SquireChambersTask {
	// Encrypted string table, decoded once when the class is loaded
	private static String[] strings;

	private final int firstNpcId;
	private final int secondNpcId;
	private final int thirdNpcId;

	private PathStep arena;
	private PathStep exit;
	private int roomIndex;
	int retryCount = 0;
	private int lastAttackTick = -1;

	static {
		initStrings();
	}

	private boolean walkToExit() {
		if (Reachable.isWalkable((arena.exitPoint))) {
			if (Movement.getDestination() != null && Movement.getDestination().equals(exit.entryPoint)) {
				return "".length() != 0;
			} else {
				Movement.setDestination(exit.entryPoint); 
				return "".length() == 0;
			} 
		} else {
			TileObject object = findExitObject();
			if (object == null) {
				return "".length() != 0; 
			} else {
				if (localPlayer.isMoving() || localPlayer.isAnimating()) {
					return "".length() != 0;
				} else {
					object.interact(strings[11]);
					return "".length() == 0; 
				}
			}
		}

	}

	private boolean interactNearestObject() {
		TileObject nearest = TileObjects.getNearest(object -> object.getName().contains(strings[18]) && object.hasAction(strings[19]));
		if (nearest == null) {
			System.out.println(strings[9]);
			return "".length() != 0;
		} else {
			nearest.interact(strings[10]);
			return "".length() == 0;
		}
	}

	@Override
	public boolean isReadyToAct() {
		arena = chambersPlugin.getCurrentRoom();
		roomIndex = chambersPlugin.getRoomIndex();
		exit = chambersPlugin.getNextRoom();
		if (arena.monsterType == RoomType.MUTTADILES) {
			return "".length() == 0;

		} else {
			return "".length() != 0;
		}
	}

	@Override
	public boolean performAction() {
		if (pickUpItem()){
			return "".length() == 0;
		}
		Player player = Players.getLocal();
		int currentTick = Static.getClient().getTickCount();
		if (isLessOrEqual(player.distanceTo(arena.entryPoint), "   ".length() - "  ".length())) {
			if (interactNearestObject()) {
				return "".length() == 0;
			}
		}
		NPC tile = NPCs.getNearest(npc -> npc.hasAction(strings[26]) && npc.getName().contains(strings[27]));

		NPC muttadile1 = NPCs.getNearest(7562);
		NPC muttadile2 = NPCs.getNearest(7563);
		NPC muttadile3 = NPCs.getNearest(7561);

		if (muttadile1 == null && muttadile2 == null && muttadile3 == null) {
			return walkToExit();
		} else {
			if (!Inventory.contains(item -> isNonZero(item.getName().contains(strings[24]) ? 1 : 0) && isZero(item.getName().contains(strings[25]) ? 1
					: 0) && isNotEqual(item.getId(), 28810))) {
				if (isNotEqual(Inventory.isFull() ? 1 : 0, "".length())) {
					chambersPlugin.makeInventorySpace();
					return " ".length() != 0;
				} else {
					TileObject obj = TileObjects.getNearest(object -> object.getName().contains(strings[22])
							&& object.hasAction(strings[23]));
					if (obj == null) {
						return "".length() != 0;
					} else {
						obj.interact(strings[0]);
						return "".length() == 0;
					}
				}

			}
		}

		if (tile != null) {
			// Busy with the current target or still inside the action delay: only attack muttadile1 when it is in melee range
			if (player.getInteracting() != null && player.getInteracting().getName().equals(strings[1])
					|| !isGreater(currentTick - lastAttackTick, "  ".length())) {
				if (isGreater(currentTick - lastAttackTick, "  ".length())) {
					return "".length() != 0;
				}
				if (muttadile1 == null) {
					return "".length() != 0;
				}
				if (player.getInteracting() != null && isNonZero(player.getInteracting().getName()
						.equals(strings[3]) ? 1 : 0)) {
					return "".length() != 0;
				}
				if (muttadile1.getHealthRatio() != -" ".length() && isLess(muttadile1.getHealthRatio(), 60)) {
					return "".length() != 0;
				}
				if (muttadile1.getWorldArea().isInMeleeDistance(player.getWorldLocation())) {
					muttadile1.interact(strings[4]);
					return "".length() == 0;
				} else {
					return "".length() != 0; 
				}
			}
			tile.interact(strings[2]); 
			return "".length() == 0; 
		}

		if (muttadile1 != null) {
			if (player.getInteracting() == null || isZero(player.getInteracting().getName()
					.equals(strings[5]) ? 1 : 0)) {
				muttadile1.interact(strings[6]);
				lastAttackTick = currentTick;
				return "".length() == 0;
			}
			return "".length() != 0;
		}

		if (muttadile2 == null) {
			return "".length() != 0;
		}
		if (isLessOrEqual(muttadile2.getWorldArea().distanceTo(player.getWorldLocation()),
				"    ".length() - " ".length())) {
			var surroundingArea = getNpcArea(muttadile2);
			WorldPoint retreatTile = surroundingArea.toWorldPointList().stream().filter(point -> Reachable.isWalkable(point) && isLess(muttadile2.getWorldArea().distanceTo(point), 6))
					.max(Comparator.<WorldPoint>comparingInt(point -> muttadile2.getWorldArea().distanceTo(point))
							.thenComparingDouble(point -> -1.0F * point.distanceToHypotenuse(player.getWorldLocation())))
					.orElse(null);
			if (retreatTile != null) {
				System.out.println(
						"" + player.getWorldLocation() + muttadile2.getWorldLocation());
				Movement.setDestination(retreatTile);
				return "".length() == 0;
			}

		}

		if (player.getInteracting() == null || isZero(player.getInteracting().getName()
				.equals(strings[7]) ? 1 : 0)) {
			muttadile2.interact(strings[8]);
			lastAttackTick = currentTick;
			return "".length() == 0;
		}
		return "".length() != 0;
	}

	private boolean pickUpItem() {
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			return "".length() != 0;
		}
		
		TileItem picaxe = TileItems.getNearest(item -> item.getName().startsWith(strings[15]) && arena.containsLocatable(item) && Reachable.isInteractable(item));
		if (isZero(Inventory.contains(item -> item.getName().startsWith(strings[14])) ? 1 : 0)) 
		{
			picaxe = TileItems.getNearest(item -> item.getName().startsWith(strings[13]) && arena.containsLocatable(
					item) && Reachable.isInteractable(item));

		}
		if (picaxe == null) {
			return "".length() != 0;
		} else {
			picaxe.interact(strings[12]);
			return "".length() == 0;
		}
	}

	private TileObject findExitObject() {
		return TileObjects.getNearest(object -> object.getName().equals(strings[20]) && object.hasAction(strings[21]) && arena.containsLocatable(object));
	}

	private WorldArea getNpcArea(NPC npc) {
		if (npc == null) {
			return null;
		}

		int extra = "     ".length();

		return new WorldArea(npc.getWorldLocation().dx(-extra)
				.dy(-extra), npc.getWorldArea().getWidth() + extra * "  ".length(),
				npc.getWorldArea().getWidth() + extra * "  ".length());
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		NPCs.getNearest(npc ->
				npc.hasAction(strings[16]) && npc.getName()
						.contains(strings[17]));

		var target = EquipmentManager.getSetupForTarget(RoomType.MUTTADILES);

		return EquipmentManager.toEquipmentSetup(target);
	}

	@Override
	public List<Prayer> getPrayers() {
		var prayers = new ArrayList<Prayer>();
		var player = Players.getLocal();
		
		var muttadile1 = NPCs.getNearest(secondNpcId);

		var muttadile2 = NPCs.getNearest(thirdNpcId);

		var muttadile3 = NPCs.getNearest(firstNpcId);
		if (muttadile1 == null && muttadile2 == null && muttadile3 == null) {
			return null;
		} else {
			var protectionPrayer = Prayer.PROTECT_FROM_MISSILES;
			if (muttadile1 != null && muttadile1.getWorldArea().isInMeleeDistance(player.getWorldLocation())) {
				protectionPrayer = Prayer.PROTECT_FROM_MELEE;
			}
			prayers.add(protectionPrayer);
			prayers.addAll(Prayers.getOffensive());
			return prayers;
		}

	}

	@Inject
	protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
		firstNpcId = 7561;
		secondNpcId = 7562;
		thirdNpcId = 7563;
		roomIndex = -" ".length();
	}

	private static void initStrings() {
		strings = new String[28];
		strings[0] = decryptDes("", "");
		strings[1] = decryptXor("", "");
		strings[2] = decryptXor("", "");
		strings[3] = decryptDigestKeyed("", "");
		strings[4] = decryptXor("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptXor("", "");
		strings[7] = decryptXor("", "");
		strings[8] = decryptXor("", "");
		strings[9] = decryptDes("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decryptXor("", "");
		strings[12] = decryptDigestKeyed("", "");
		strings[13] = decryptDigestKeyed("", "");
		strings[14] = decryptDigestKeyed("", "");
		strings[15] = decryptDes("", "");
		strings[16] = decryptXor("", "");
		strings[17] = decryptDigestKeyed("", "");
		strings[18] = decryptXor("", "");
		strings[19] = decryptXor("", "");
		strings[20] = decryptDes("", "");
		strings[21] = decryptDes("", "");
		strings[22] = decryptDigestKeyed("", "");
		strings[23] = decryptDigestKeyed("", "");
		strings[24] = decryptXor("", "");
		strings[25] = decryptDigestKeyed("", "");
		strings[26] = decryptDigestKeyed("", "");
		strings[27] = decryptDigestKeyed("", "");
	}

	private static String decryptDigestKeyed(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isNotEqual(int first, int second) {
		return first != second;
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	private static boolean isGreater(int first, int second) {
		return first > second;
	}

	private static boolean isLessOrEqual(int first, int second) {
		return first <= second;
	}
}
