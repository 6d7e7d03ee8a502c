/*
 * Runs the end-of-raid loot step. Once the raid stage reports the exit phase and the player is on
 * plane zero inside an instanced region, it clicks the reward chest, works through the reward
 * widgets, and then uses a portal. The run method checks the pause setting, the plugin's looted
 * flag, the instanced region and the plane before it hands control to execute. The looted flag is
 * set when none of the reward widgets offers its expected action, and from then on run returns
 * false. Action and object names are read from static tables that the static initializer fills
 * once.
 */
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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Loot Chest", priority = 50_000, blocking = true)
public class LootChestTask extends OlmRoomTask
{
	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		Prayer prayer = this.state.getActivePrayer();
		if (prayer == null)
		{
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}
		
		List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(prayer);
		prayers.addAll(offensive);
		return prayers;
	}
	
	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}
	
	@Override
	public boolean run()
	{
		if (config.pause()) return false;
		if (plugin.isChestLooted()) return false;
		// INT[0] is 0, so this returns false whenever the client is outside an instanced region.
		if (INT[0] == (client.isInInstancedRegion() ? 1 : 0)) return false;
		
		player = Players.getLocal();
		if (player == null) return false;
		
		if (ChambersUtil.getLevelStage() == RaidStage.GET_OUT)
		{
			// With INT[0] at 0, execute runs only on plane 0, and on any other plane run returns
			// false.
			if (INT[0] == player.getPlane()) return execute();
		}
		return false;
	}
	
	@Override
	public boolean execute()
	{
		// While the reward interface is visible, widget clicks come before the chest and the
		// portal.
		if (isWidgetVisible()) return interactLootWidgets();
		
		if (Prayers.anyActive()) Prayers.disableAll();
		
		TileObject chest = getNearestObject();
		// The chest is used only when its world Y is at or above the player's world Y; otherwise
		// control falls through to the portal search.
		if (chest != null && chest.getWorldY() >= player.getWorldY())
		{
			chest.interact(STR[0]);
			return true;
		}
		
		TileObject portal = TileObjects.getNearest(x ->
				x.getName().equals(STR[10]) &&
						x.hasAction(STR[11]));
		// Returning false reports that no action was taken on this call.
		if (portal == null)
		{
			return false;
		}
		
		portal.interact(STR[1]);
		return true;
	}
	
	private boolean interactLootWidgets()
	{
		// All three widgets share group INT[2] (539) and child INT[3] (5) and differ only in the
		// last index: 0 for loot, 1 for rewards, and INT[4], which is 2, for loot all.
		Widget loot = Widgets.get(INT[2], INT[3], INT[0]);
		Widget rewards = Widgets.get(INT[2], INT[3], INT[1]);
		Widget lootAll = Widgets.get(INT[2], INT[3], INT[4]);
		
		// The checks run in a fixed order, loot then loot all then rewards, and each call clicks
		// at most one widget.
		if (loot != null && loot.hasAction(STR[4]))
		{
			loot.interact(STR[5]);
			return true;
		}
		
		if (lootAll != null && lootAll.hasAction(STR[6]))
		{
			lootAll.interact(STR[3]);
			return true;
		}
		
		if (rewards != null && rewards.hasAction(STR[7]))
		{
			rewards.interact(STR[8]);
			return true;
		}
		
		// Reaching this line means no widget offered its action, so the chest counts as looted and
		// run will return false from now on.
		plugin.setChestLooted(true);
		return false;
	}
	
	private boolean isWidgetVisible()
	{
		// Looks up group 539, child 1, index INT[9] (11); the widget must exist and be visible for
		// the widget branch to run.
		Widget widget = Widgets.get(INT[2], 1, INT[9]);
		return widget != null && widget.isVisible();
	}
	
	@Inject
	protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}
	
	// Key is the digest of the given key string; INT[4] is the decrypt mode
	private static String decrypt(String s, String key)
	{
		try
		{
			// The input is Base64-decoded before decryption; any exception prints its stack trace
			// and the method returns null.
			SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			
			Cipher cipher = Cipher.getInstance("");
			cipher.init(INT[4], aesKey);
			
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	// DES key is the first eight bytes of the digest of the given key string
	private static String decryptDes(String s, String key)
	{
		try
		{
			// Any exception prints its stack trace and yields null, which leaves that STR slot
			// null.
			SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), INT[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(INT[4], desKey);
			
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static String xorDecode(final String in, final String key)
	{
		final Base64.Decoder decoder = Base64.getDecoder();
		// The Base64 bytes are read as UTF-8 text, and each char is XORed with a key char, cycling
		// from index INT[0] (0); with a two-char key, the third char reuses the first key char.
		final String decoded = new String(decoder.decode(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyArr = key.toCharArray();
		
		int keyIndex = INT[0];
		for (final char c : decoded.toCharArray())
		{
			sb.append((char) (c ^ keyArr[keyIndex++ % keyArr.length]));
		}
		return String.valueOf(sb);
	}
	
	private static int[] INT;
	private static String[] STR;
	
	static
	{
		// INT must be filled first, because the decoders read INT[0], INT[4] and INT[10] while STR
		// is built.
		initIntConstants();
		initStringConstants();
	}
	
	// STR slots are numbered like the INT slots that index them
	private static void initStringConstants()
	{
		STR = new String[12];
		STR[0] = decrypt("", "");
		STR[1] = xorDecode("", "");
		STR[4] = decrypt("", "");
		STR[5] = decryptDes("", "");
		STR[6] = decrypt("", "");
		STR[3] = xorDecode("", "");
		STR[7] = xorDecode("", "");
		STR[8] = xorDecode("", "");
		STR[10] = xorDecode("", "");
		STR[11] = decrypt("", "");
	}
	
	private static void initIntConstants()
	{
		// Only INT[0] and INT[1] hold their own index; for example, INT[4] is 2, INT[9] is 11 and
		// INT[10] is 8.
		INT = new int[13];
		INT[0] = 0;
		INT[1] = 1;
		INT[2] = 539;
		INT[3] = 5;
		INT[4] = 2;
		INT[5] = 3;
		INT[6] = 4;
		INT[7] = 6;
		INT[8] = 7;
		INT[9] = 11;
		INT[10] = 8;
		INT[11] = 9;
		INT[12] = 10;
	}
}
