/*
 * Drives the exit step of a raid: once the level stage reads GET_OUT and the plugin reports the
 * chest looted, it either answers a dialog that is already showing or interacts with the nearest
 * matching object. The names, actions and options it matches on sit in a static text table that
 * three decoding helpers fill once at class load, and each check reads its entry by index. run
 * checks the stage before calling executeStep, which returns true only when it issued a dialog
 * choice or an object interaction.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Leave Raid", priority = Integer.MAX_VALUE - 102, blocking = true)
public class LeaveRaidTask extends ChambersTask
{
	/**
	 * Indexed text table filled by the static block below; a slot set by decryptCipher or
	 * decryptDes is null if that decoding threw.
	 */
	private static final String[] strings;

	static
	{
		strings = new String[6];
		strings[0] = decryptCipher("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptCipher("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptXor("", "");
		strings[5] = decryptXor("", "");
	}

	// Base64-decodes the data, then XORs each character with the key's characters in turn
	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			// The key index wraps with modulo, so a shorter key repeats: with a 3-character key,
			// the fourth data character is XORed with keyChars[0].
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			// DES takes an 8-byte key, so Arrays.copyOf keeps only the first 8 bytes of the
			// digest.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private final SquireChambersConfig config;
	private final SquireChambersPlugin plugin;

	@Inject
	public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean run()
	{
		// Outside the GET_OUT stage the task does nothing and reports false.
		if (ChambersUtil.getLevelStage() != RaidStage.GET_OUT)
			return false;
		return executeStep();
	}

	@Override
	public boolean executeStep()
	{
		// The exit waits until the plugin reports the chest looted.
		if (!plugin.isChestLooted())
			return false;

		// A dialog offering the option takes precedence, and choosing from it returns true without
		// searching for the object.
		if (Dialog.isViewingOptions() && Dialog.hasOption(strings[0]))
		{
			Dialog.chooseOption(strings[1]);
			return true;
		}

		TileObject object = TileObjects.getNearest(candidate -> candidate.getName().equals(strings[4]) && candidate.hasAction(strings[5]));

		// If no object matches both the name and the action, the task logs a message and reports
		// that it did nothing.
		if (object == null)
		{
			System.out.println(strings[2]);
			return false;
		}

		object.interact(strings[3]);
		return true;
	}
}
