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
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
		name = "Olm Melee Hand",
		priority = 20_000
)
public class OlmMeleeHandTask extends OlmRoomTask
{
	private boolean pending;


	private static final String[] STRINGS;
	private static final int[] NUMBERS;

	static {
		NUMBERS = new int[]{0, 4, 3, 1, 2, ~0x242d & 0x7def, ~0x4186 & 0x6ff7, 0x6c ^ 0x69, 0x4d ^ 0x39 ^ (0x8 ^ 0x74)};
		STRINGS = new String[]{decryptDes("+dXnyUKr6bA=", "qsCYF"), decryptDes("ysxl5p4k+Zs=", "eveNU"), decryptXor("FCEREA==", "XdWDx"), decryptBlowfish("0fCS7Z65k84=", "rOCti"), decryptBlowfish("/J2O/ijIVnw=", "KMsCp")};
	}

	@Inject
	protected OlmMeleeHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		pending = NUMBERS[0] != 0;
	}

	private static String decryptBlowfish(String data, String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(OlmMeleeHandTask.NUMBERS[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (final Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String data, String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), OlmMeleeHandTask.NUMBERS[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(OlmMeleeHandTask.NUMBERS[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (final Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = OlmMeleeHandTask.NUMBERS[0];
		for (char c : data.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isTrue(final boolean b) {
		return b == true;
	}

	@Override
	public boolean execute()
	{
		if (!checkLocalPlayerPosition() ? true : false)
		{
			return OlmMeleeHandTask.NUMBERS[0] != 0;
		}

		if (state.isTimerActive() ? true : false)
		{
			return OlmMeleeHandTask.NUMBERS[0] != 0;
		}

		if (!(checkDeadNpcState() ? true : false))
		{
			return OlmMeleeHandTask.NUMBERS[0] != 0;
		}

		equipSetup();

		// Set attack style to first available, if we have our weapons
		setFirstAttackStyle();

		if (OlmMeleeHandTask.NUMBERS[0] == state.getMeleeHandHp())
		{
			interactNearestNpc();
			return OlmMeleeHandTask.NUMBERS[0] != 0;
		}

		String direction = state.getHeadDirection();

		if (isEqual(state.getPhase(), OlmMeleeHandTask.NUMBERS[1]))
		{
			return interactNearestNpc();
		}

		if (isEqual(state.getStepCount(), OlmMeleeHandTask.NUMBERS[2]))
		{
			pending = direction.equals(OlmMeleeHandTask.STRINGS[OlmMeleeHandTask.NUMBERS[0]]) || direction.equals(OlmMeleeHandTask.STRINGS[OlmMeleeHandTask.NUMBERS[3]]);
		}

		if (pending)
		{
			return moveToTarget();
		}

		if (direction.equals(OlmMeleeHandTask.STRINGS[OlmMeleeHandTask.NUMBERS[4]]) && OlmMeleeHandTask.NUMBERS[0] == (player.getWorldLocation().equals(getActivePoint()) ? 1 : 0))
		{
			Movement.setDestination(getActivePoint());
			return OlmMeleeHandTask.NUMBERS[3] != 0;
		}

		if (OlmMeleeHandTask.NUMBERS[0] == (player.getWorldLocation().equals(getActivePoint()) ? 1 : 0))
		{
			Movement.setDestination(getTargetPoint());
			return OlmMeleeHandTask.NUMBERS[3] != 0;
		}
		return OlmMeleeHandTask.NUMBERS[0] != 0;
	}

	public void setFirstAttackStyle()
	{
		// Do nothing unless the setup is fully equipped
		if (!getEquipmentSetup().isFullyEquipped() ? true : false)
		{
			return;
		}

		if (isTrue(Combat.getAttackStyle() != Combat.AttackStyle.FIRST))
		{
			// Check if our weapon is equipped
			int[] weapon = new int[OlmMeleeHandTask.NUMBERS[4]];

			weapon[OlmMeleeHandTask.NUMBERS[0]] = OlmMeleeHandTask.NUMBERS[5];
			weapon[OlmMeleeHandTask.NUMBERS[3]] = OlmMeleeHandTask.NUMBERS[6];

			if (Equipment.contains(weapon) ? true : false) {
				Combat.setAttackStyle(Combat.AttackStyle.FIRST);
			}
		}
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return plugin.getMeleeSetup();
	}

	private boolean moveToTarget()
	{
		List<WorldPoint> toCheck = new ArrayList<>();

		int mode = state.getStepCount();

		if (isEqual(mode, OlmMeleeHandTask.NUMBERS[1]))
		{
			toCheck = getAreaPoints();
		}

		if (isEqual(mode, OlmMeleeHandTask.NUMBERS[4]))
		{
			Movement.setDestination(getActivePoint());
			return OlmMeleeHandTask.NUMBERS[3] != 0;
		}

		if (isEqual(mode, OlmMeleeHandTask.NUMBERS[3]))
		{
			if (isNotEqual(state.getPhase(), OlmMeleeHandTask.NUMBERS[2]) && !isEqual(state.getPhase(), OlmMeleeHandTask.NUMBERS[4]))
			{
				Movement.setDestination(getActivePoint());
				return OlmMeleeHandTask.NUMBERS[3] != 0;
			}

			Movement.setDestination(getTargetOffset());
			return OlmMeleeHandTask.NUMBERS[3] != 0;
		}

		if (isEqual(mode, OlmMeleeHandTask.NUMBERS[2]))
		{
			if (state.getHeadDirection().equals(OlmMeleeHandTask.STRINGS[OlmMeleeHandTask.NUMBERS[2]]) ? true : false)
			{
				Movement.setDestination(getActivePoint());
				return OlmMeleeHandTask.NUMBERS[3] != 0;
			}
			toCheck = getCurrentArea().toWorldPointList();
		}

		String direction = getStatusText(OlmMeleeHandTask.NUMBERS[3] != 0);

		if ((isInSafeArea() ? true : false) && (direction.equals(OlmMeleeHandTask.STRINGS[OlmMeleeHandTask.NUMBERS[1]]) ? true : false))
		{
			return interactNearestNpc();
		}

		if (OlmMeleeHandTask.NUMBERS[0] == toCheck.size())
		{
			toCheck = getAreaPoints();
		}

		// Walk to the nearest walkable tile of the area when the player is outside it
		if (OlmMeleeHandTask.NUMBERS[0] == (toCheck.contains(this.player.getWorldLocation()) ? 1 : 0))
		{
			WorldPoint worldPoint = toCheck.stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble(wp -> wp.distanceTo2DHypotenuse(this.player.getWorldLocation()))).orElse(null);
			Movement.setDestination(worldPoint);
			return OlmMeleeHandTask.NUMBERS[3] != 0;
		}

		return OlmMeleeHandTask.NUMBERS[3] != 0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		Prayer prayer = state.getActivePrayer();
		if (isNull(prayer))
		{
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offense = Prayers.getOffensive();
		prayers.add(prayer);
		prayers.addAll(offense);
		return prayers;
	}

	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}
}
