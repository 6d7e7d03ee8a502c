/*
 * Gets the player into a raid party from the lobby. When the player is not already in one, it
 * first looks in widget group 499 for a widget offering a given action and clicks it, and
 * otherwise interacts with a door object near the lobby location it inherits. The matching text
 * comes from a static table decoded once at class load by the same three helpers the leave task
 * uses. Clicking the widget returns false, interacting with the door returns true, and finding no
 * door also returns false.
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
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Making party", priority = Integer.MAX_VALUE - 100, blocking = true)
public class MakingPartyTask extends LobbyTask
{
	/**
	 * These fields shadow the LobbyTask fields of the same names; the constructor sets these,
	 * while LobbyTask.run reads the base class's injected config.
	 */
	private final SquireChambersPlugin plugin;
	/**
	 * Slots set by decryptCipher or decryptDes hold null when that decoding threw.
	 */
	private static final String[] strings;
	private final SquireChambersConfig config;

	static
	{
		strings = new String[7];
		strings[0] = decryptCipher("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptXor("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptCipher("", "");
	}

	@Inject
	public MakingPartyTask(SquireChambersPlugin plugin, SquireChambersConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	@Override
	public boolean step()
	{
		// When the player is already in a raid party there is nothing to do, so the task reports
		// false.
		if (ChambersUtil.isInRaidParty())
			return false;
		// Widget group 499
		Widget widget = Widgets.get(499, candidate -> candidate.hasAction(strings[6]));

		if (widget != null)
		{
			// After clicking the widget the method still returns false, so only the door
			// interaction reports true.
			widget.interact(strings[0]);
			return false;
		}

		TileObjects.getNearest(this.location, object -> object.getName().equals(strings[4]) && object.hasAction(strings[5]));
		// The door is the nearest object to the inherited lobby location that matches both name
		// and action.
		TileObject door = TileObjects.getNearest(this.location, object -> object.getName().equals(strings[2]) && object.hasAction(strings[3]));

		if (door == null)
		{
			return false;
		}

		door.interact(strings[1]);
		return true;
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

	// Base64-decodes the data, then XORs each character with the key's characters in turn
	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			// The key index wraps with modulo: with a 3-character key, data characters 0, 1, 2 and
			// 3 use key characters 0, 1, 2 and 0.
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}
