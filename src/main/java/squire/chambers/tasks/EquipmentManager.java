/*
 * Picks a weapon and a full set of gear ids for each raid room from the items the player carries
 * and wears, and turns them into EquipmentSetup objects. The gear pickers fill a 14-entry array
 * indexed by equipment slot. They start from what is worn and replace a slot's item when a carried
 * item has a higher bonus for the chosen style. The weapon pickers filter the carried weapons by
 * style and then either score them with CombatCalc against a room's defence stats or take the
 * first one whose lower-cased name holds a fragment from strings. withItemInSlot writes the chosen
 * weapon into the gear array, and toEquipmentSetup records which slots are filled.
 */
package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/** Picks weapons and gear ids from the player's inventory and equipment for raid bosses */
public class EquipmentManager {
	//name fragments used to match items, decoded at class load
	private static String[] strings;

	static {
		// The JVM runs this initializer before any static method can run, so strings is filled
		// before any name match reads it.
		loadStrings();
	}

	/**
	 * Each of the thirteen entries is produced by one of three decoders, and each index is read by
	 * one fixed weapon picker. A decoder that fails leaves null in its entry instead of throwing.
	 */
	private static void loadStrings() {
		strings = new String[13];
		strings[0] = decodeXor("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decodeDes("", "");
		strings[3] = decodeKeyed("", "");
		strings[4] = decodeXor("", "");
		strings[5] = decodeXor("", "");
		strings[6] = decodeDes("", "");
		strings[7] = decodeXor("", "");
		strings[8] = decodeDes("", "");
		strings[9] = decodeDes("", "");
		strings[10] = decodeKeyed("", "");
		strings[11] = decodeKeyed("", "");
		strings[12] = decodeXor("", "");
	}

	/**
	 * Base64-decodes the data to text, then XORs each character with the key character at the same
	 * position, cycling through the key. For example, with a two-character key, the third data
	 * character is XORed with the first key character again.
	 */
	private static String decodeXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(out);
	}

	private static String decodeDes(String data, String key) {
		try {
			// A DES key is 8 bytes long, so the digest of the key text is cut down to its first 8
			// bytes.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Every failure, whether from the digest, the cipher setup, the Base64 decoding or the
			// padding, ends here, and the caller receives null.
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeKeyed(String data, String key) {
		try {
			// Unlike decodeDes, this uses the whole digest as the key, with no truncation.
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

	/**
	 * Returns slot-indexed item ids, with 0 meaning an empty slot. Each slot keeps the worn item
	 * unless a carried or worn candidate for that slot has more ranged strength. When ranged
	 * strength is equal, higher ranged accuracy wins. For example, a worn item with rstr 2 and
	 * arange 5 loses to a candidate with rstr 2 and arange 8.
	 */
	public static int[] getBestRangedGearIds() {
		ItemManager itemManager = Static.getItemManager();
		//sized to cover every equipment slot index
		int[] equipment = new int[14];
		List<Item> inventory = Inventory.getAll();
		int[] inventoryIds = inventory.stream().mapToInt(Item::getId).toArray();
		int[] currentIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
		// The union removes duplicate ids, so a stack of identical carried items is looked up only
		// once.
		int[] toSearch = unionIds(inventoryIds, currentIds);

		// Seeding from the worn items means a slot changes only when some candidate beats what is
		// already worn.
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item worn = Equipment.fromSlot(slot);
			equipment[slot.getSlotIdx()] = Objects.nonNull(worn) ? worn.getId() : 0;
		}

		// Candidates are visited in hash-set order. On equal bonuses the first one seen stays, so
		// which of two equal items wins is not fixed.
		for (int id : toSearch) {
			ItemStats stats = itemManager.getItemStats(id, false);
			if (Objects.isNull(stats) || !stats.isEquipable()) {
				continue;
			}

			//take item if slot is empty or it has a better bonus
			int slot = stats.getEquipment().getSlot();
			if (equipment[slot] == 0) {
				equipment[slot] = id;
			}
			ItemStats curStats = itemManager.getItemStats(equipment[slot], false);
			if (curStats.getEquipment().getRstr() < stats.getEquipment().getRstr()) {
				equipment[slot] = id;
			} else if (curStats.getEquipment().getRstr() == stats.getEquipment().getRstr() && curStats.getEquipment().getArange() < stats.getEquipment().getArange()) {
				equipment[slot] = id;
			}
		}

		return equipment;
	}
	/**
	 * This follows the same scheme as the ranged picker, ranking by magic damage bonus and then by
	 * magic accuracy. The comparison runs only when the slot already holds an item.
	 */
	public static int[] getBestMagicGearIds() {
		ItemManager itemManager = Static.getItemManager();
		int[] equipment = new int[14];
		List<Item> inventory = Inventory.getAll();
		int[] inventoryIds = inventory.stream().mapToInt(Item::getId).toArray();
		int[] currentIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
		int[] toSearch = unionIds(inventoryIds, currentIds);
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item worn = Equipment.fromSlot(slot);
			equipment[slot.getSlotIdx()] = Objects.nonNull(worn) ? worn.getId() : 0;
		}
		for (int id : toSearch) {
			ItemStats stats = itemManager.getItemStats(id, false);
			if (Objects.isNull(stats) || !stats.isEquipable()) {
				continue;
			}
			//take item if slot is empty or it has a better bonus
			int slot = stats.getEquipment().getSlot();
			if (equipment[slot] == 0) {
				equipment[slot] = id;
			} else {
				ItemStats curStats = itemManager.getItemStats(equipment[slot], false);
				if (curStats.getEquipment().getMdmg()< stats.getEquipment().getMdmg()) {
					equipment[slot] = id;
				} else if (curStats.getEquipment().getMdmg() == stats.getEquipment().getMdmg() && curStats.getEquipment().getAmagic() < stats.getEquipment().getAmagic()) {
					equipment[slot] = id;
				}
			}
		}
		return equipment;
	}
	private static List<Integer> toIntList(int[] array) {
		List<Integer> asList = new ArrayList<>();
		for (int i : array) {
			asList.add(i);
		}
		return asList;
	}
	/**
	 * Merges both id arrays with no duplicates, and the result's order is not specified. For
	 * example, {1,2} and {2,3} give three ids.
	 */
	public static int[] unionIds(int[] a, int[] b) {
		Set<Integer> union = new HashSet<>();
		union.addAll(toIntList(a));
		union.addAll(toIntList(b));
		return union.stream().mapToInt(Integer::intValue).toArray();
	}
	public static int[] newEmptyGearIds() {
		getBestRangedGearIds();
		return new int[0];
	}
	/**
	 * An id that has no entry in WeaponMap.StyleMap looks up as null, so that weapon is left out
	 * for every non-null style.
	 */
	public static List<Item> getWeaponsByStyle(WeaponStyle weaponStyle) {
		ItemManager itemManager = Static.getItemManager();
		return getInventoryWeapons().stream().filter(item -> (WeaponMap.StyleMap.get(item.getId()) == weaponStyle)).collect(Collectors.toList());
	}
	public static List<Item> getWeaponsByStyleFor(WeaponStyle weaponStyle, RoomType boss) {
		ItemManager itemManager = Static.getItemManager();
		List<Item> weapons = getWeaponsByStyle(weaponStyle);
		for (Item item : weapons) {
			itemManager.getItemStats(item.getId(), false).getEquipment();
			if (weaponStyle == WeaponStyle.MELEE) {
			}
		}
		return null;
	}
	/**
	 * Returns the carried or worn ranged weapon with the highest expected damage against the
	 * room's ranged defence. The exception is when any carried weapon's name holds strings[8] or
	 * strings[9]: then the first such weapon is returned at once, whatever its style.
	 */
	public static Item getBestRangedWeaponFor(RoomType boss) {
		List<Item> weapons = getWeaponsByStyle(WeaponStyle.RANGE);
		ItemManager itemManager = Static.getItemManager();
		double bestDmg = 0;
		Item bestWeapon = null;
		for (Item item : weapons) {
			List<Item> preferred = getInventoryWeapons().stream().filter(other -> other.getName().toLowerCase().contains(strings[8]) || other.getName().toLowerCase().contains(strings[9])).collect(Collectors.toList());
			// This name check runs inside the loop, so it is consulted only when at least one
			// ranged weapon exists. With none, the method returns null.
			if (preferred.size() != 0) {
				return preferred.get(0);
			}
			ItemEquipmentStats eStats = itemManager.getItemStats(item.getId(), false).getEquipment();
			double dps = CombatCalc.expectedDps(eStats.getRstr(), 1, eStats.getArange(), 1, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), eStats.getAspeed());
			// A weapon replaces the current best only with a strictly higher score, and the best
			// score starts at 0. So on ties the earlier weapon wins, and if no weapon scores above
			// 0 the result is null.
			if (0 < compareValues(dps, bestDmg)) {
				bestDmg = dps;
				bestWeapon = item;
			}
		}
		return bestWeapon;
	}
	/**
	 * Returns 1, 0 or -1 when a is greater than, equal to or less than b.
	 */
	private static int compareValues(double a, double b) {
		if (a > b)
			return 1;
		if (a == b)
			return 0;
		return -1;
	}
	/**
	 * Scores each melee weapon by its melee strength and crush accuracy against the room's crush
	 * defence.
	 */
	public static Item getBestMeleeWeaponFor(RoomType boss) {
		//get all weapons, score them all by damage vs. boss defence rating, only mandatory requirement is that they are of a melee style
		List<Item> weapons = getWeaponsByStyle(WeaponStyle.MELEE);
		ItemManager itemManager = Static.getItemManager();
		double bestDmg = 0;
		Item bestWeapon = null;
		for (Item item : weapons) {
			// For Tekton, the first weapon whose name holds strings[0] wins without scoring. This
			// match is case-sensitive, unlike the other name matches.
			if (boss == RoomType.TEKTON && item.getName().contains(strings[0])) {
				return item;
			}
			ItemEquipmentStats eStats = itemManager.getItemStats(item.getId(), false).getEquipment();
			double dps = CombatCalc.expectedDps(eStats.getStr(), 1, eStats.getAcrush(), 1, boss.getStats().getDefenceLevel(), boss.getStats().getCrushDef(), eStats.getAspeed());
			if (0 < compareBonuses(dps, bestDmg)) {
				bestDmg = dps;
				bestWeapon = item;
			}
		}
		return bestWeapon;
	}
	private static int compareBonuses(double a, double b) {
		if (a > b)
			return 1;
		if (a == b)
			return 0;
		return -1;
	}
	/**
	 * Skips weapons whose lower-cased name holds strings[1], then keeps the one with the best
	 * stab-accuracy score against the room's stab defence.
	 */
	public static Item getBestStabWeapon(RoomType boss) {
		//get all weapons, score them all by damage vs. boss defence rating, only mandatory requirement is that they are of a melee style and hit stab
		List<Item> weapons = getWeaponsByStyle(WeaponStyle.MELEE);
		ItemManager itemManager = Static.getItemManager();
		double bestDmg = 0;
		Item bestWeapon = null;
		for (Item item : weapons) {
			if (item != null && item.getName().toLowerCase().contains(strings[1])) {
				continue;
			}
			ItemEquipmentStats eStats = itemManager.getItemStats(item.getId(), false).getEquipment();
			double dps = CombatCalc.expectedDps(eStats.getStr(), 1, eStats.getAstab(), 1, boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), eStats.getAspeed());
			if (0 < compareRates(dps, bestDmg)) {
				bestDmg = dps;
				bestWeapon = item;
			}
		}
		return bestWeapon;
	}
	private static int compareRates(double a, double b) {
		if (a > b)
			return 1;
		if (a == b)
			return 0;
		return -1;
	}
	/**
	 * The target is always Olm's head. Weapons whose name holds strings[2] are skipped before the
	 * preferred-name check, so if every ranged weapon is skipped, the preferred names are never
	 * consulted.
	 */
	public static Item getBestRangedWeapon() {
		RoomType boss = RoomType.OLM_HEAD;
		List<Item> weapons = getWeaponsByStyle(WeaponStyle.RANGE);
		ItemManager itemManager = Static.getItemManager();
		double bestDmg = 0;
		Item bestWeapon = null;
		for (Item item : weapons) {
			if (item.getName().toLowerCase().contains(strings[2])) {
				continue;
			}
			List<Item> preferred = getInventoryWeapons().stream().filter(other -> other.getName().toLowerCase().contains(strings[3]) || other.getName().toLowerCase().contains(strings[4])).collect(Collectors.toList());
			if (preferred.size() != 0) {
				return preferred.get(0);
			}
			ItemEquipmentStats eStats = itemManager.getItemStats(item.getId(), false).getEquipment();
			double dps = CombatCalc.expectedDps(eStats.getRstr(), 1, eStats.getArange(), 1, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), eStats.getAspeed());
			if (0 < compareScores(dps, bestDmg)) {
				bestDmg = dps;
				bestWeapon = item;
			}
		}
		return bestWeapon;
	}
	private static int compareScores(double a, double b) {
		if (a > b)
			return 1;
		if (a == b)
			return 0;
		return -1;
	}
	/**
	 * There is no scoring here. For the abyssal portal and the ice demon, any carried weapon of
	 * any style whose name holds strings[10] or strings[11] comes first. Otherwise the result is
	 * the first magic weapon in getInventoryWeapons order, or null if there is none.
	 */
	public static Item getBestMagicWeapon(RoomType boss) {
		List<Item> weapons = getWeaponsByStyle(WeaponStyle.MAGIC);
		if (boss == RoomType.ABYSSAL_PORTAL || boss == RoomType.ICE_DEMON) {
			List<Item> special = getInventoryWeapons().stream().filter(item -> item.getName().toLowerCase().contains(strings[10]) || item.getName().toLowerCase().contains(strings[11])).collect(Collectors.toList());
			if (special.size() != 0) {
				return special.get(0);
			}
		}
		return weapons.size() > 0 ? weapons.get(0) : null;
	}
	//Find first weapon whose name matches any of the preferred names
	public static Item findMatchingWeapon() {
		List<Item> desired = getInventoryWeapons().stream().filter(item -> item.getName().toLowerCase().contains(strings[5]) || item.getName().toLowerCase().contains(strings[6]) || item.getName().toLowerCase().contains(strings[7])).collect(Collectors.toList());
		if (desired.size() == 0) {
			return null;
		}
		return desired.get(0);
	}
	//returns ids for the best melee strength gear, leaving the weapon slot as worn
	public static int[] getBestMeleeGearIds() {
		// Ranks items by melee strength alone, and a tie keeps the item already in the slot.
		ItemManager itemManager = Static.getItemManager();
		int[] equipment = new int[14];
		List<Item> inventory = Inventory.getAll();
		int[] inventoryIds = inventory.stream().mapToInt(Item::getId).toArray();
		int[] currentIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
		int[] toSearch = unionIds(inventoryIds, currentIds);
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
			Item worn = Equipment.fromSlot(slot);
			equipment[slot.getSlotIdx()] = Objects.nonNull(worn) ? worn.getId() : 0;
		}
		for (int id : toSearch) {
			ItemStats stats = itemManager.getItemStats(id, false);
			if (Objects.isNull(stats) || !stats.isEquipable()) {
				continue;
			}
			// Weapon-slot candidates are skipped so that the weapon slot keeps whatever is worn
			// until withItemInSlot replaces it.
			if (stats.getEquipment().getSlot() == EquipmentInventorySlot.WEAPON.getSlotIdx()) {
				continue;
			}
			//take item if slot is empty or it has a better bonus
			int slot = stats.getEquipment().getSlot();
			if (equipment[slot] == 0) {
				equipment[slot] = id;
			} else {
				ItemStats curStats = itemManager.getItemStats(equipment[slot], false);
				if (curStats.getEquipment().getStr() < stats.getEquipment().getStr()) {
					equipment[slot] = id;
				}
			}
		}
		return equipment;
	}
	//return set of gearIds with selected weapon at the correct position
	public static int[] withItemInSlot(Item weapon, int[] otherGear) {
		ItemManager itemManager = Static.getItemManager();
		int position = EquipmentInventorySlot.WEAPON.getSlotIdx();
		//no weapon of the wanted kind: the gear alone
		if (Objects.isNull(weapon)) {
			return otherGear;
		}
		ItemStats stats = itemManager.getItemStats(weapon.getId(), false);
		//clear off shield if two-handed
		if (stats.getEquipment().isTwoHanded()) {
			// Setting the slot to 0 makes toEquipmentSetup mark the shield slot as empty.
			otherGear[EquipmentInventorySlot.SHIELD.getSlotIdx()] = 0;
		}
		otherGear[position] = weapon.getId();
		return otherGear;
	}
	/**
	 * Returns carried items whose stats place them in the weapon slot, with the worn weapon
	 * appended last. Because of that order, first-match pickers prefer a carried weapon over the
	 * worn one. Identical carried weapons each appear once per inventory entry.
	 */
	public static List<Item> getInventoryWeapons() {
		ItemManager itemManager = Static.getItemManager();
		Item equippedWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		List<Item> inventory = Inventory.getAll().stream().filter(item -> {
			ItemStats stats = itemManager.getItemStats(item.getId(), false);
			return Objects.nonNull(stats) && Objects.nonNull(stats.getEquipment()) && stats.getEquipment().getSlot() == EquipmentInventorySlot.WEAPON.getSlotIdx();
		}).collect(Collectors.toList());
		//don't ignore equipped weapon
		if (Objects.nonNull(equippedWeapon)) {
			inventory.add(equippedWeapon);
		}
		return inventory;
	}
	public static Item getFirstMatchingWeapon() {
		ItemManager itemManager = Static.getItemManager();
		List<Item> inventory = getInventoryWeapons();
		// Returns the first weapon whose lower-cased name holds strings[12], or null if none does.
		return inventory.stream().filter(item -> item.getName().toLowerCase().contains(strings[12])).findFirst().orElse(null);
	}
	/**
	 * Returns null when findMatchingWeapon finds nothing. Otherwise it returns the melee gear with
	 * that weapon placed in the weapon slot.
	 */
	public static int[] getBestGearWithItem() {
		Item weapon = findMatchingWeapon();
		if (Objects.isNull(weapon)) {
			return null;
		}
		return withItemInSlot(weapon, getBestMeleeGearIds());
	}
	public static EquipmentSetup getOlmHeadSetup() {
		// Builds the Olm head setup from the best ranged weapon and ranged gear. The hand setups
		// below use a slash-scored weapon with melee gear for the left hand and a magic weapon
		// with magic gear for the right hand.
		return toEquipmentSetup(withItemInSlot(getBestRangedWeapon(), getBestRangedGearIds()));
	}
	public static EquipmentSetup getOlmLeftHandSetup() {
		return toEquipmentSetup(withItemInSlot(getBestSlashWeapon(RoomType.OLM_LEFT_HAND), getBestMeleeGearIds()));
	}
	public static EquipmentSetup getOlmRightHandSetup() {
		return toEquipmentSetup(withItemInSlot(getBestMagicWeapon(RoomType.OLM_RIGHT_HAND), getBestMagicGearIds()));
	}
	//CrabsTask's weapon switches: the ranged setup (also worn to attack a crab), the melee one, and the magic one with its cape
	public static EquipmentSetup getBackupSetup() {
		return getOlmHeadSetup();
	}
	public static EquipmentSetup getWeaponSetup() {
		return getOlmLeftHandSetup();
	}
	public static EquipmentSetup getCapeSetup() {
		return getOlmRightHandSetup();
	}
	/**
	 * The weapon is scored with its highest accuracy bonus of the three melee types, but always
	 * against the room's slash defence. For example, stab 10, crush 0 and slash 60 give 60.
	 */
	public static Item getBestSlashWeapon(RoomType boss) {
		//get all melee weapons with attack speed 4, score them by their best attack bonus vs. boss defence rating
		List<Item> weapons = getWeaponsByStyle(WeaponStyle.MELEE);
		ItemManager itemManager = Static.getItemManager();
		double bestDmg = 0;
		Item bestWeapon = null;
		for (Item item : weapons) {
			ItemEquipmentStats eStats = itemManager.getItemStats(item.getId(), false).getEquipment();
			if (eStats.getAspeed() != 4) {
				continue;
			}
			int best = Math.max(eStats.getAstab(), Math.max(eStats.getAcrush(), eStats.getAslash()));
			double dps = CombatCalc.expectedDps(eStats.getStr(), 1, best, 1, boss.getStats().getDefenceLevel(), boss.getStats().getSlashDef(), eStats.getAspeed());
			if (0 < compareTotals(dps, bestDmg)) {
				bestDmg = dps;
				bestWeapon = item;
			}
		}
		return bestWeapon;
	}
	private static int compareTotals(double a, double b) {
		if (a > b)
			return 1;
		if (a == b)
			return 0;
		return -1;
	}
	/**
	 * Copies the ids and builds a flag array with 1 for each filled slot and 0 for each empty one.
	 * For example, ids [0, 5, 0] give the flags [0, 1, 0]. The flag array has 14 entries, which
	 * matches the gear arrays built in this class.
	 */
	public static EquipmentSetup toEquipmentSetup(int[] array) {
		if (array == null) return null;
		int[] equipPositions = new int[14];
		for (int i = 0; i < array.length; i++) {
			if (array[i] == 0) {
				equipPositions[i] = 0;
				continue;
			} else {
				equipPositions[i] = 1;
			}
		}
		return new EquipmentSetup(array, equipPositions, new String[14]);
	}

	/**
	 * Maps each room to a weapon and gear pair. Any room without a case here returns null.
	 */
	public static int[] getSetupForTarget(RoomType roomType) {
		switch (roomType) {
			case TEKTON:
				return withItemInSlot(getBestMeleeWeaponFor(RoomType.TEKTON), getBestMeleeGearIds());
			case GUARDIANS:
				return withItemInSlot(getBestMeleeWeaponFor(RoomType.GUARDIANS), getBestMeleeGearIds());
			case TEKTON_ADVANCED:
				return withItemInSlot(getFirstMatchingWeapon(), getBestMeleeGearIds());
			case MUTTADILES:
				// The Muttadiles room is scored against the MUTTADILE stats, and the Vanguards
				// room against the ABYSSAL_PORTAL stats.
				return withItemInSlot(getBestRangedWeaponFor(RoomType.MUTTADILE), getBestRangedGearIds());
			case VANGUARDS:
				return withItemInSlot(getBestRangedWeaponFor(RoomType.ABYSSAL_PORTAL), getBestRangedGearIds());
			case VESPULA:
				Item bestMage = getBestMagicWeapon(RoomType.ABYSSAL_PORTAL);
				// getBestMagicWeapon may return a preferred weapon of any style, so the gear style
				// is decided by that weapon's entry in WeaponMap.StyleMap. If there is no weapon,
				// or its id has no entry, ranged gear is used.
				WeaponStyle style = Objects.isNull(bestMage) ? WeaponStyle.RANGE : WeaponMap.StyleMap.getOrDefault(bestMage.getId(), WeaponStyle.RANGE);
				int[] gearIds = style == WeaponStyle.RANGE ? getBestRangedGearIds() : getBestMagicGearIds();
				return withItemInSlot(bestMage, gearIds);
			case ICE_DEMON:
				bestMage = getBestMagicWeapon(RoomType.ICE_DEMON);
				style = Objects.isNull(bestMage) ? WeaponStyle.RANGE : WeaponMap.StyleMap.getOrDefault(bestMage.getId(), WeaponStyle.RANGE);
				gearIds = style == WeaponStyle.RANGE ? getBestRangedGearIds() : getBestMagicGearIds();
				return withItemInSlot(bestMage, gearIds);
			case VASA:
				// Stage 3 switches to a stab weapon against the crystal stats. Every other stage
				// value, including unexpected ones, falls to the ranged choice against Vasa.
				int vasaPhase = VarpReader.getStage();
				//state 3: stab weapon against the crystal with melee gear
				if (vasaPhase == 3) {
					return withItemInSlot(getBestStabWeapon(RoomType.VASA_CRYSTAL), getBestMeleeGearIds());
				}
				//otherwise ranged weapon against vasa
				else {
					return withItemInSlot(getBestRangedWeaponFor(RoomType.VASA), getBestRangedGearIds());
				}
		}
		return null;
	}

}
