/*
 * Drinks a restore item when prayer points fall to five or less while the plugin is active. Within
 * run, the checks go in order: plugin inactive, points above the threshold, then a Vespula room
 * case where the varbit read is positive. Matching items are chosen by three name prefixes, and
 * the drink action is also read from strings, which the static block decodes with DES when the
 * class loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
		name = "Restoring prayer",
		priority = 30_000
)
public class RestorePrayer extends Task
{

	private final int varbitId = 5417;
	int delay = 0;
	boolean active = false;
	private final SquireChambersPlugin plugin;

	@Inject
	public RestorePrayer(SquireChambersPlugin plugin)
	{
		this.plugin = plugin;
	}

	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[8];
		// Worked: (10^19) is 25 and (17^8) is 25, so 25 & ~25 gives 0.
		constants[0] = (10 ^ 19) & ~(17 ^ 8);
		// Works out to 5417, the same value as varbitId, and is the varbit read in run.
		constants[1] = -(~9770 & 26223) & (~528 & 22397);
		// 186^194 is 120 and 232^149 is 125, so the prayer threshold is 120^125 = 5.
		constants[2] = 186 ^ 194 ^ (232 ^ 149);
		constants[3] = "   ".length();
		constants[4] = " ".length();
		constants[5] = "  ".length();
		constants[6] = 185 ^ 189;
		// 17^25 is 8, the DES key length in bytes.
		constants[7] = 17 ^ 25;
	}

	private static String[] strings;

	private static void initStrings() {
		// Slot 0 holds the drink action and slots 1 to 3 hold item name prefixes; the array is
		// 185^189 = 4 long.
		strings = new String[constants[6]];
		strings[constants[0]] = decryptDes("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[3]] = decryptDes("", "");
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	private static boolean isSameRef(Object a, Object b) {
		return a == b;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isGreaterThan(int a, int b) {
		return a > b;
	}

	private static String decryptDes(String input, String password) {
		try {
			// The digest is cut to its first 8 bytes because DES takes an 8-byte key.
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)),
							constants[7]
					), "DES"
			);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], keySpec);
			return new String(
					cipher.doFinal(
							Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))
					), StandardCharsets.UTF_8
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean run() {
		if (isZero(plugin.isActive() ? 1 : 0)) {
			return false;
		} else if (isGreaterThan(Prayers.getPoints(), constants[2])) {
			return false;
		} else if (isNonZero(plugin.getCurrentRoom().containsLocatable(Players.getLocal()) ? 1 : 0) && isPositive(Static.getClient().getVarbitValue(constants[1])) && isSameRef(plugin.getCurrentRoom().getMonsterType(), RoomType.VESPULA)) {
			return false;
		} else {
			// Takes the first inventory item whose name starts with any of the three prefixes.
			Item item = Inventory.getFirst(i -> i.getName().startsWith(strings[constants[4]]) || i.getName().startsWith(strings[constants[5]]) || i.getName().startsWith(strings[constants[3]]));

			if (isNull(item)) {
				return false;
			} else {
				item.interact(strings[constants[0]]);
				// Sleeps 3, then returns true because constants[4] is 1.
				sleep(constants[3]);
				return constants[4] != 0;
			}
		}
	}
}
