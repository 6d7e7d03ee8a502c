/*
 * Picks up ground items with ID 20909 during a raid until the player holds enough of them. The run
 * method checks stop conditions in order: more than five held, the bottom level stage reached,
 * three stacks held, or the player being outside the current room. It then skips if any NPC in
 * that room offers the action in strings[3], and otherwise picks up the nearest reachable matching
 * item. Every name prefix and action it matches is read from strings, which the static block fills
 * with decoded text when the class loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Pick Seeds",
		priority = 30_000,
		blocking = true
)
public class PickSeeds extends Task {
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;
	/**
	 * Counts inventory items whose name starts with strings[1]; run stops once this reaches three.
	 */
	protected int countSeedStacks() {
		return Inventory.getCount(item -> item.getName().startsWith(strings[1]));
	}
	protected int countSeeds() {
		return Inventory.getCount(item -> item.getName().startsWith(strings[2]));
	}
	@Inject
	public PickSeeds(SquireChambersPlugin plugin, SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean run() {
		// More than five of item 20909 already held means there is nothing left to collect.
		if (Inventory.getCount(true, 20909) > 5) return false;
		if (ChambersUtil.getLevelStage() == RaidStage.REACHED_BOTTOM) return false;
		if (countSeedStacks() >= 3) return false;
		if (plugin.getCurrentRoom() == null || !plugin.getCurrentRoom().containsLocatable(Players.getLocal())) {
			return false;
		}

		// Any NPC in the room with the strings[3] action makes this task give up, so it only picks
		// up items in rooms where no such NPC is left.
		NPC nearestNpc = NPCs.getNearest(npc -> npc.hasAction(strings[3]) && plugin.getCurrentRoom().containsLocatable(npc));

		if (nearestNpc != null) return false;

		// The item must be interactable and inside the current room, so items outside it are
		// ignored.
		TileItem tileItem = TileItems.getNearest(item -> item.getId() == 20909 && Reachable.isInteractable(item) && plugin.getCurrentRoom().containsLocatable(item));

		if (tileItem == null) {
			return false;
		}

		// A full inventory with no 20909 already held has no slot to take the item, so space is
		// freed first and true is returned; the pickup itself happens on a later run.
		if (Inventory.isFull() && !Inventory.contains(20909)) {
			plugin.makeInventorySpace();
			return true;
		}

		tileItem.interact(strings[0]);

		return true;
	}
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}
	private static void initConstants() {
		// Worked values: index 0 is 1, index 1 is 0, index 4 is 3, index 5 is 2 and index 6 is
		// 164^160 = 4, which sizes the strings array.
		constants = new int[7];
		constants[0] = " ".length();
		constants[1] = "".length();
		constants[2] = 20909;
		constants[3] = 17 ^ 64 ^ 76 ^ 24;
		constants[4] = "   ".length();
		constants[5] = "  ".length();
		constants[6] = 164 ^ 160;
	}
	private static String[] strings;
	private static void initStrings() {
		// Fills slots 0 to 3 in the order 0, 1, 2, 3 by way of the index constants.
		strings = new String[constants[6]];
		strings[constants[1]] = xorDecode("", "");
		strings[constants[0]] = decrypt("", "");
		strings[constants[5]] = xorDecode("", "");
		strings[constants[4]] = decrypt("", "");
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static String xorDecode(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[1];
		char[] inputChars = input.toCharArray();

		// The key index runs past the key length and is wrapped with modulo, so a key of 3
		// characters is reused for characters 0, 3, 6 and so on.
		for (int i = constants[1], len = inputChars.length; isLessThan(i, len); i++) {
			output.append((char) (inputChars[i] ^ keyChars[keyIndex++ % keyChars.length]));
		}
		return String.valueOf(output);
	}

	/**
	 * Hashes the password into a key, Base64-decodes the input and decrypts it; any exception is
	 * printed and null is returned.
	 */
	private static String decrypt(String input, String password) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)),
					""
			);
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE.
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
}
