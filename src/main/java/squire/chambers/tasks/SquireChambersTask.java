package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class SquireChambersTask extends Task
{

	protected final SquireChambersPlugin chambersPlugin;

	protected Random random = new Random();
	protected final Client client;

	protected static RaidLayoutGrid raidLayout;
	protected Player localPlayer;
	protected final SquireChambersConfig config;

	private static String[] stringTable;

	private static int[] intTable;

	static {
		initIntTable();
		initStringTable();
	}

	private static boolean intsEqual(int a1, int b1) {
		return a1 == b1;
	}

	private static boolean isLessThan(int a1, int b1) {
		return a1 < b1;
	}
	private void flickPrayers()
	{
		List<Prayer> prayers = getPrayers();

		if (isNotNull(prayers) && isZero(prayers.isEmpty() ? 1 : 0) && isPositive(Prayers.getPoints())) {
			if ((isSameObject(this.chambersPlugin.getCurrentRoom().monsterType, RoomType.VESPULA))) {
				Prayers.flick(prayers, intTable[0] != 0);
				 return;
			}

			Prayers.flick(prayers);
			if (" ".length() << " ".length() <= " ".length() << " ".length()) {
				return;
			}
		}

		else {
			Prayers.disableAll();
		}

	}


	@Override
	public boolean run()

	{

		if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
			return intTable[1] != 0;
		}

		if (isNonZero(this.config.pause() ? 1 : 0)) {
			return intTable[1] != 0;
		}

		raidLayout = this.chambersPlugin.getRaidLayout();

		if (isNull(raidLayout)) {
			return intTable[1] != 0;
		}

		this.localPlayer = Players.getLocal();

		if (isNull(this.localPlayer)) {
			return intTable[1] != 0;
		}

		if (isZero(isReadyToAct() ? 1 : 0)) {
			return intTable[1] != 0;
		}
		flickPrayers();
		equipSetup();

		return performAction();
	}

	// Decodes an entry of the string table (AES variant).
	private static String decryptAes (String data, String password) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[6], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initIntTable() {
		intTable = new int[13];
		intTable[0] = " ".length();
		intTable[1] = (0xF3 ^ 0xA3) & ~(0x72 ^ 0x22);
		intTable[2] = "   ".length();
		intTable[3] = 108 + 28 - 81 + 107 ^ 75 + 81 - 152 + 154;
		intTable[4] = 212 + 62 - 40 + 13 ^ 85 + 125 - 171 + 134;
		intTable[5] = 0xB2 ^ 0xBE ^ (0x34 ^ 0x3E);
		intTable[6] = "  ".length();
		intTable[7] = -(~0x59F4 & 0x5DF5) & (~0x2010 & 0x3DBD);
		intTable[8] = -(~0x5818 & 0x599B) & (~0x2478 & 0x77FE);
		intTable[9] = 0x43 ^ 0x20 ^ (0x1E ^ 0x79);
		intTable[10] = 0xC4 ^ 0xC1;
		intTable[11] = 0xAB ^ 0xB4 ^ (0x6A ^ 0x72);
		intTable[12] = 0x6D ^ 0x2 ^ (0x3A ^ 0x5D);
	}

	protected boolean evaluateChambers()
	{
		int roomsKnown;

		if (((!isZero(raidLayout.getRoomList().contains(RoomType.UNKNOWN_COMBAT) ? 1 : 0)
				|| !isZero(raidLayout.getRoomList().contains(RoomType.UNKNOWN_PUZZLE) ? 1 : 0)) ? 0 : intTable[0]) == 0) {
			roomsKnown = intTable[1];
		}
		else {
			roomsKnown = intTable[0];
			if (" ".length() << " ".length() != " ".length() << " ".length()) {
				return ((125 + 58 + 18 + 27 ^ 129 + 98 - 126 + 48) & ((183 + 7 - 104 + 70 ^ 0x44 ^ -" ".length()) ^ -" ".length())) != 0;
			}
		}

		if (isZero(roomsKnown)){
			return intTable[1] != 0;
		}
		List<RoomType> roomTypes = raidLayout.getRoomList();

		List<RoomType> combatRooms = new ArrayList<RoomType>();

		List<RoomType> puzzleRooms = new ArrayList<RoomType>();
		int index = intTable[1];

		while (isLessThan(index, roomTypes.size())) {
			RoomType room = roomTypes.get(index);

			if (isNotSameObject(room, RoomType.START) && isNotSameObject(room, RoomType.SCAVENGERS) && isNotSameObject(room, RoomType.FARMING)) {
				if ((isSameObject(room, RoomType.END))) {
					 if (-" ".length() >= " ".length() << " ".length() << " ".length()) {
						return ((134 + 131 - 156 + 47 ^ 53 + 58 - 70 + 96) & ((103 + 115 - 84 + 6 ^ 42 + 67 - 96 + 116 ^ -" ".length())
								^ -" ".length())) != 0;
					}
				}

				else {

					if ((isSameObject(room.getCategory(), RoomCategory.COMBAT))) {
						combatRooms.add(room);
					}

					if ((isSameObject(room.getCategory(), RoomCategory.PUZZLE))) {
						puzzleRooms.add(room);
					}
				}
			}
			++index;
			if ("   ".length() <= 0) {
				return ((0x25 ^ 0x13) & ~(0x4 ^ 0x9) ^ -" ".length()) != 0;
			}
		}
		if ((!isZero(this.config.enableCrabs() ? 1 : 0) || !isNonZero(raidLayout.getRoomList().contains(RoomType.CRABS) ? 1 : 0))
				&& (!isZero(this.config.enableIceDemon() ? 1 : 0)
				|| !isNonZero(raidLayout.getRoomList().contains(RoomType.ICE_DEMON) ? 1 : 0))) {
			boolean canRaid;

			if ((!isZero(this.config.enableThieving() ? 1 : 0)
					|| !isNonZero(raidLayout.getRoomList().contains(RoomType.THIEVING) ? 1 : 0))
					&& (!isZero(this.config.enableTightrope() ? 1 : 0)
					|| !isNonZero(raidLayout.getRoomList().contains(RoomType.TIGHTROPE) ? 1 : 0))) {
				List<RoomType> enabledBosses = new ArrayList<RoomType>();

				if (((isNonZero(this.config.enableVespula() ? 1 : 0) && isNonZero(raidLayout.isPathComplete() ? 1 : 0)) ? 1 : 0) != 0) {
					enabledBosses.add(RoomType.VESPULA);
				}
				if (isNonZero(this.config.enableVasa() ? 1 : 0)) {
					enabledBosses.add(RoomType.VASA);
				}
				if (isNonZero(this.config.enableTekton() ? 1 : 0)) {
					enabledBosses.add(RoomType.TEKTON);
				}
				if (isNonZero(this.config.enableMuttadiles() ? 1 : 0)) {
					enabledBosses.add(RoomType.MUTTADILES);
				}
				if (isNonZero(this.config.enableGuardians() ? 1 : 0)) {
					enabledBosses.add(RoomType.GUARDIANS);

				}
				if (isNonZero(enabledBosses.containsAll(combatRooms) ? 1 : 0)
						&& intsEqual(combatRooms.size(), intTable[2])) {
					canRaid = intTable[0] != 0;
				}
				else {
					canRaid = intTable[1] != 0;
				}
			}
			else {
				canRaid = intTable[1] != 0;
			}
			return canRaid;
		}
		return intTable[1] != 0;
	}
	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static void initStringTable() {
		stringTable = new String[intTable[11]];
		stringTable[intTable[1]] = decryptXor("", "");
		stringTable[intTable[0]] = decryptXor("", "");
		stringTable[intTable[6]] = decryptDes("", "");
		stringTable[intTable[2]] = decryptAes("", "");
		stringTable[intTable[9]] = decryptDes("", "");
		stringTable[intTable[10]] = decryptXor("", "");
		stringTable[intTable[5]] = decryptAes("", "");
	}

	// Decodes an entry of the string table (DES variant).
	private static String decryptDes (String data, String password) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intTable[12]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[6], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	@Inject
	protected SquireChambersTask(final SquireChambersPlugin chambersPlugin, final SquireChambersConfig config, final Client client)
	{
		this.chambersPlugin = chambersPlugin;
		this.config = config;
		this.client = client;
	}

	protected boolean pickUpWalkableItem()
	{
		final TileItem nextItem = TileItems.getNearest(item -> {

			int matches;

			if (intsEqual(item.getId(), intTable[7]) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)) {
				matches = intTable[0];
				if ("  ".length() == "  ".length()) {
				}
				else {
					return ((0xE1 ^ 0x9A) & ~(0x8A ^ 0xD2) & " ".length()) != 0;
				}
			}
			else {
				matches = intTable[1];
			}
			return (matches & " ".length()) != 0;
		});

		if (isNull(nextItem)) {
			return intTable[1] != 0;
		}

		if (isNonZero(Inventory.isFull() ? 1 : 0))
		{
			this.chambersPlugin.makeInventorySpace();
			return intTable[0] != 0;
		}

		if (isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
			return intTable[0] != 0;
		}

		nextItem.interact(stringTable[intTable[2]]);

		return intTable[0] != 0;
	}

	private static boolean isGreaterThan(int a1, int b1) {
		return a1 > b1;
	}
	private void equipSetup()
	{
		final EquipmentSetup setup = getEquipmentSetup();

		if (isNull(setup)) {
			return;
		}
		if (isNonZero(setup.isEquipped() ? 1 : 0))
		{
			return;
		}
		if (isNonZero(Inventory.isFull() ? 1 : 0) && (isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNonPositive(setup.get(EquipmentInventorySlot.SHIELD)))) {
			this.chambersPlugin.makeInventorySpace();
		}
		Gear.swapTo(setup);
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	private static boolean isNonPositive(int value) {
		return value <= 0;
	}
	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isSameObject(Object first, Object second) {
		return first == second;
	}



	protected boolean interactNearestObject(final PathStep step)
	{
		final TileObject nextObject = TileObjects.getNearest(object -> {

			int matches;

			if (isNonZero(object.getName().equals(stringTable[intTable[10]]) ? 1 : 0)) {
				final String[] actions = new String[intTable[0]];
				actions[intTable[1]] = stringTable[intTable[5]];
				if (isNonZero(object.hasAction(actions) ? 1 : 0) && isNonZero(step.containsLocatable(object) ? 1 : 0)) {
					matches = intTable[0];
					if (((0x2F ^ 0x46 ^ (0x2C ^ 0x22)) & (0x2F ^ 0x46 ^ (0x2C ^ 0x22) ^ -" ".length())) != 0x0) {
						return ((0xBD ^ 0xB6 ^ (0x7E ^ 0x62)) & (0x38 ^ 0x51 ^ (0x6D ^ 0x7) ^ -" ".length()) & " ".length()) != 0;
					}
					return (matches & " ".length()) != 0;
				}
			}
			matches = intTable[1];
			return (matches & " ".length()) != 0;
		});
		if (isNull(nextObject)) {
			return intTable[1] != 0;
		}
		if (!(isGreaterThan(Movement.getRunEnergy(), intTable[3]))) {
			nextObject.interact(stringTable[intTable[0]]);
			return intTable[0] != 0;
		}
		if (isLessThan(Movement.getRunEnergy(), intTable[4]) && isLessThan(nextObject.distanceTo(this.localPlayer), intTable[5])) {
			nextObject.interact(stringTable[intTable[1]]);
			return intTable[0] != 0;
		}
		return intTable[1] != 0;
	}

	private static boolean isNotSameObject(Object first, Object second) {
		return first != second;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	public abstract boolean performAction();

	protected boolean pickUpSupplyItem()
	{

		if (isNonZero(Inventory.contains(item -> item.getName().startsWith(SquireChambersTask.stringTable[intTable[9]])) ? 1 : 0)) {
			return intTable[1] != 0;
		}

		final TileItem supplies = TileItems.getNearest(item -> {

			int matches;

			if (intsEqual(item.getId(), intTable[8]) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)) {
				matches = intTable[0];
				if ("   ".length() < "  ".length()) {
					return ((0xA9 ^ 0xA5 ^ (0x62 ^ 0xD)) & (0xCE ^ 0x9D ^ (0x17 ^ 0x27) ^ -" ".length()) & ((0xEC ^ 0xA5 ^ (0xF7 ^ 0xBB)) & (0x9F ^ 0xB3 ^ (0xB3 ^ 0x9A) ^ -" ".length()) ^ -" ".length()) & " ".length()) != 0;
				}
			}
			else {
				matches = intTable[1];
			}
			return (matches & " ".length()) != 0;
		});

		if (isNull(supplies)) {
			return intTable[1] != 0;
		}

		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			this.chambersPlugin.makeInventorySpace();
			return intTable[0] != 0;
		}
		if (isNonZero(this.localPlayer.isMoving() ? 1 : 0))
		{
			return intTable[0] != 0;
		}
		supplies.interact(stringTable[intTable[6]]);

		return intTable[0] != 0;
	}

	public abstract EquipmentSetup getEquipmentSetup();

	// Decodes an entry of the string table (Base64 followed by a repeating-key XOR).
	private static String decryptXor (String s1, final String s2) {
		s1 = new String(Base64.getDecoder().decode(s1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int keyIndex = SquireChambersTask.intTable[1];
		final char[] chars = s1.toCharArray();
		final int length = chars.length;
		int i = SquireChambersTask.intTable[1];
		while (isLessThan(i, length)) {
			final char c = chars[i];
			sb.append((char)(c ^ charArray[keyIndex % charArray.length]));
			++keyIndex;
			++i;
			if (-" ".length() >= 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
	public abstract List<Prayer> getPrayers();
	public abstract boolean isReadyToAct();

}
