/*
 * Runs one step of a special-attack routine against the melee hand in the Olm fight, and supplies
 * the prayers and gear that go with it. execute walks a chain of guards: spec wanted, hand HP, a
 * matching weapon, the weapon id being a key of a client enum, player position and spec energy. It
 * returns the constants[0]-based result as soon as one guard fails. Otherwise it swaps gear and
 * toggles spec if needed, then either walks into the active area or attacks the nearest NPC. The
 * static initializer fills the constants and strings tables before any instance exists.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends OlmRoomTask
{

	/**
	 * Integer table read by every method for return values, indices, ids and offsets; filled once
	 * by initConstants.
	 */
	private static int[] constants;

	/**
	 * Sized by constants[6]; holds the warning logged when the weapon is rejected and the status
	 * text compared in moveToMeleeTile.
	 */
	private static String[] strings;

	/**
	 * Order matters: initStrings sizes and indexes its array from constants, so running it first
	 * would throw a NullPointerException.
	 */
	static
	{
		initConstants();
		initStrings();
	}

	@Inject
	protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean execute()
	{
		// Each guard turns a boolean into 1 or 0 and tests it with isZero, so isZero(x ? 1 : 0)
		// reads as "x is false".
		if (isZero(shouldSpec() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		// Skips the spec while the hand's HP is below constants[1], unless the HP equals
		// constants[2] (-1), which lets the step continue.
		if (isLess(state.getMeleeHandHp(), constants[1]) && notEqual(state.getMeleeHandHp(), constants[2]))
		{
			return constants[0] != 0;
		}

		if (isNull(EquipmentManager.findMatchingWeapon()))
		{
			return constants[0] != 0;
		}

		// getEquipmentSetup returns this same provider's setup, so the weapon checked here belongs
		// to the setup the task reports.
		EquipmentSetup setup = EquipmentSetupProvider.getSetup();
		int id = setup.get(EquipmentInventorySlot.WEAPON);
		// Looks the weapon id up among the keys of the client enum with id constants[3]; a weapon
		// missing from that enum logs a warning and ends the step.
		if (isZero(Arrays.stream(Static.getClient().getEnum(constants[3]).getKeys()).anyMatch(i -> isEqual(i, id)) ? 1 : 0))
		{
			Log.warn(strings[constants[0]]);
			return constants[0] != 0;
		}

		if (isZero(checkLocalPlayerPosition() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		if (isZero(isSpecReady() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		// The swap and spec toggle happen before the area check, so gear and spec are already set
		// when the player reaches the area.
		if (isZero(setup.isEquipped() ? 1 : 0))
		{
			setup.swap();
		}

		if (isZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0))
		{
			Combat.toggleSpec();
		}

		// Outside the active area the step only sets a walk destination; the attack waits for a
		// later call made from inside the area.
		if (isZero(getActiveArea().contains(player) ? 1 : 0))
		{
			Movement.setDestination(getTargetPoint());
			return constants[4] != 0;
		}

		interactNearestNpc();
		return constants[4] != 0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		// Puts the active protection prayer first, falling back to Protect from Magic when state
		// has none, then appends the offensive prayers.
		List<Prayer> list = new ArrayList<>();
		Prayer prayer = state.getActivePrayer();
		if (isNull(prayer))
		{
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		list.add(prayer);
		list.addAll(offensive);
		return list;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return EquipmentSetupProvider.getSetup();
	}

	/**
	 * Picks where to stand from the step count. Steps 1 and 2 walk to a fixed point at once, step
	 * 3 uses the current area's tiles and step 4 the area points. Any other value leaves the list
	 * empty, and the empty-list check below falls back to the area points.
	 */
	private boolean moveToMeleeTile()
	{
		List<WorldPoint> tiles = new ArrayList<>();
		switch (state.getStepCount())
		{
			case 4:
				tiles = getAreaPoints();
				break;
			case 2:
				Movement.setDestination(getActivePoint());
				return constants[4] != 0;
			case 1:
				// On step 1, phase constants[7] (3) walks to the target offset instead of the
				// active point.
				if (isEqual(state.getPhase(), constants[7]))
				{
					Movement.setDestination(getTargetOffset());
					return constants[4] != 0;
				}

				Movement.setDestination(getActivePoint());
				return constants[4] != 0;
			case 3:
				tiles = getCurrentArea().toWorldPointList();
				break;
		}

		String text = getStatusText(constants[4] != 0);
		// Attacks instead of moving when the player is in the safe area and the status text equals
		// strings[constants[4]].
		if (isNonZero(isInSafeArea() ? 1 : 0) && isNonZero(text.equals(strings[constants[4]]) ? 1 : 0))
		{
			return interactNearestNpc();
		}

		if (isZero(tiles.size()))
		{
			tiles = getAreaPoints();
		}

		if (isZero(tiles.contains(player.getWorldLocation()) ? 1 : 0))
		{
			// Picks the walkable tile nearest by straight-line distance; if none is walkable, the
			// destination passed on is null.
			WorldPoint target = tiles.stream()
					.filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble(t -> t.distanceTo2DHypotenuse(player.getWorldLocation())))
					.orElse(null);
			Movement.setDestination(target);
			return constants[4] != 0;
		}

		// Each path that does not attack returns the constants[4] (1) result, which is true.
		return constants[4] != 0;
	}

	private static void initConstants()
	{
		constants = new int[8];
		constants[0] = (((0x62 ^ 0x74) & ~(0x8B ^ 0x9D)) & 0xff);
		constants[1] = -(~0x41d4 & 0x5bdf) & (~0x6000 & 0x7bfe);
		constants[2] = -1;
		constants[3] = ~0x3865 & 0x3bef;
		constants[4] = 1;
		constants[5] = 4;
		constants[6] = 2;
		constants[7] = 3;
	}

	private static void initStrings()
	{
		// Two entries, indexed by constants[0] and constants[4].
		strings = new String[constants[6]];

		strings[constants[0]] = xorDecode("", "");
		strings[constants[4]] = decrypt("", "");
	}

	// Base64-decodes the text and XORs it with the repeated key.
	private static String xorDecode(String encoded, String key)
	{
		// The Base64 bytes become UTF-8 text before the XOR, so the key is applied per character,
		// not per raw byte.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	// Decrypts Base64 cipher text with a key derived from the digest of the given key.
	private static String decrypt(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// constants[6] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[6], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isEqual(int i, int i2)
	{
		return i == i2;
	}

	private static boolean isNull(Object i)
	{
		return i == null;
	}

	private static boolean isLess(int i, int i2)
	{
		return i < i2;
	}

	private static boolean notEqual(int i, int i2)
	{
		return i != i2;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}
}
