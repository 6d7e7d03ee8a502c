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
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends SquireChambersTask
{

	private final int boostVarbit;
	private int roomIndex = -1;
	private int lastAttackTick = -1;
	private static String[] stringConstants;

	@Inject
	protected VespulaTask(
		final SquireChambersPlugin plugin,
		final SquireChambersConfig config,
		final Client client
	)
	{
		super(plugin, config, client);
		boostVarbit = 5417;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{


		return EquipmentManager.toEquipmentSetup(
			EquipmentManager.getSetupForTarget(RoomType.VESPULA)
		);
	}

	private boolean drinkBoost()
	{
		Item boostItem = Inventory.getFirst(item ->
			item.getName().startsWith(stringConstants[13]));

		if (boostItem == null)
		{

			return false;
		}

		// skip while the boost varbit is still active
		if (Static.getClient().getVarbitValue(boostVarbit) > 0)
			return false;


		boostItem.interact(stringConstants[3]);
		return true;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		final List<Prayer> prayers = new ArrayList<>();
		if (NPCs.getNearest(npc -> npc.getName().contains(stringConstants[18])) == null)
		{
			return null;
		}

		if (localPlayer.distanceTo(currentRoom.entryPoint) <= 1)
		{
			return null;
		}

		final List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(Prayer.REDEMPTION);
		prayers.addAll(offensive);
		return prayers;
	}

	private boolean escapeHazard()
	{
		TileObject hazard = TileObjects.getNearest(object -> object.getName().toLowerCase().contains(stringConstants[8]) && object.hasAction(stringConstants[9]));
		if (hazard == null)
		{
			System.out.println(stringConstants[5]);
			return false;
		}

		if (Dialog.isViewingOptions() && Dialog.getName().contains(stringConstants[6]))
		{
			Dialog.chooseOption(stringConstants[7]);
			return true;
		}

		hazard.interact(stringConstants[9]);

		return true;
	}


	private boolean lootItem()
	{
		if (Inventory.isFull())
		{
			return false;
		}

		TileItem groundItem = null;

		groundItem = TileItems.getNearest(item -> item.getName().startsWith(stringConstants[12]) && currentRoom.containsLocatable(item) && Reachable.isInteractable(item));

		if (!Inventory.contains(item -> item.getName().startsWith(stringConstants[11])))
		{
			groundItem = TileItems.getNearest(item -> item.getName().startsWith(stringConstants[10]) && currentRoom.containsLocatable(item) && Reachable.isInteractable(item));
		}

		if (groundItem == null)
		{
			return false;
		}

		groundItem.interact(stringConstants[4]);
		return true;
	}

	private boolean moveToTarget()
	{
		if (Reachable.isWalkable(currentRoom.exitPoint))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entryPoint))
			{
				return false;
			}

			Movement.setDestination(nextRoom.entryPoint);
			return true;
		}

		TileObject obstacle = findTargetObject();

		if (obstacle == null)
		{

			Movement.setDestination(currentRoom.position.dx(16).dy(16));
			return true;
		}

		if (localPlayer.isMoving() || localPlayer.isAnimating())
		{
			return false;
		}

		obstacle.interact(stringConstants[2]);
		return true;
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(object -> object.getName().equals(stringConstants[16]) &&
			object.hasAction(stringConstants[17]) &&
			currentRoom.containsLocatable(object));
	}

	@Override
	public boolean isReadyToAct()
	{
		currentRoom = chambersPlugin.getCurrentRoom();
		roomIndex = chambersPlugin.getRoomIndex();
		nextRoom = chambersPlugin.getNextRoom();
		return currentRoom.monsterType == RoomType.VESPULA;
	}

	public void ensureAttackStyle()
	{
		if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FOURTH)
		{

			boolean hasStyleItem = Equipment.contains(item -> item.getName().toLowerCase().contains(stringConstants[14]) || item.getName().toLowerCase().contains(stringConstants[15]));
			if (hasStyleItem)
			{
				Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
			}
		}
	}

	@Override
	public boolean performAction()
	{

		NPC companionNpc = NPCs.getNearest(
			npc -> npc.getName().contains(stringConstants[20]) && currentRoom.containsLocatable(npc)
		);

		NPC targetNpc = NPCs.getNearest(
			npc -> npc.getName().contains(stringConstants[19]) && currentRoom.containsLocatable(npc)
		);

		if (targetNpc == null && companionNpc == null)
		{
			if (lootItem())
			{
				return true;
			}

			return moveToTarget();
		}

		if (localPlayer.distanceTo(currentRoom.entryPoint) <= 1)
		{
			if (escapeHazard())
			{
				return true;
			}
		}

		drinkBoost();
		ensureAttackStyle();

		if (client.getTickCount() - lastAttackTick <= 2 && Prayers.getPoints() > 0)
		{
			if (targetNpc == null)
			{
				return false;
			}

			targetNpc.interact(stringConstants[0]);
			return true;
		}

		final WorldPoint attackPoint = RoomLocation.VESPULA_ATTACK_POINT.toWorldPoint(currentRoom);
		if (localPlayer.getWorldLocation().equals(attackPoint))
		{
			System.out.println(stringConstants[1]);
			lastAttackTick = client.getTickCount();
			return true;
		}
		Movement.setDestination(attackPoint);
		return true;
	}
	private static int[] intConstants;
	private PathStep currentRoom;
	private PathStep nextRoom;

	private static void initIntConstants() {
		intConstants = new int[24];
		intConstants[0] = -1;
		intConstants[1] = 5417;
		intConstants[2] = 1;
		intConstants[3] = 2;
		intConstants[4] = 0;
		intConstants[5] = 16;
		intConstants[6] = 3;
		intConstants[7] = 69 + 139 - 93 + 34 ^ 115 + 26 - 35 + 39;
		intConstants[8] = 15 ^ 90 ^ (63 ^ 111);
		intConstants[9] = 22 + 32 - (-31) + 64 ^ 93 + 5 - (-27) + 22;
		intConstants[10] = ('~' ^ 'y') & 0xFF;
		intConstants[11] = 39 + 113 - 109 + 124 ^ 1 + 160 - 57 + 71;
		intConstants[12] = 36 + 64 - (-16) + 70 ^ 149 + 173 - 240 + 97;
		intConstants[13] = 10;
		intConstants[14] = 11;
		intConstants[15] = 11 + 135 - 143 + 186 ^ 105 + 172 - 261 + 161;
		intConstants[16] = 13;
		intConstants[17] = 14;
		intConstants[18] = 15;
		intConstants[19] = 17;
		intConstants[20] = 159 + 0 - (-11) + 45 ^ 114 + 178 - 184 + 89;
		intConstants[21] = 19;
		intConstants[22] = 20;
		intConstants[23] = 21;
	}
	static {
		initIntConstants();
		initStringConstants();
	}
	private static void initStringConstants() {
		stringConstants = new String[intConstants[23]];
		stringConstants[intConstants[4]] = decryptDes("",
				"");
		stringConstants[intConstants[2]] = decryptHashedKey(
				"",
				"");
		stringConstants[intConstants[3]] = decryptDes("",
				"");
		stringConstants[intConstants[6]] = decodeXor("",
				"");
		stringConstants[intConstants[7]] = decodeXor("",
				"");
		stringConstants[intConstants[8]] = decodeXor("",
				"");
		stringConstants[intConstants[9]] = decodeXor("",
				"");
		stringConstants[intConstants[10]] = decodeXor("",
				"");
		stringConstants[intConstants[11]] = decodeXor("",
				"");
		stringConstants[intConstants[12]] = decryptDes("",
				"");
		stringConstants[intConstants[13]] = decryptHashedKey(
				"",
				"");
		stringConstants[intConstants[14]] = decryptDes("",
				"");
		stringConstants[intConstants[15]] = decryptDes("",
				"");
		stringConstants[intConstants[16]] = decryptHashedKey(
				"",
				"");
		stringConstants[intConstants[17]] = decodeXor("",
				"");
		stringConstants[intConstants[18]] = decodeXor("",
				"");
		stringConstants[intConstants[5]] = decryptDes("",
				"");
		stringConstants[intConstants[19]] = decryptDes("",
				"");
		stringConstants[intConstants[20]] = decryptHashedKey(
				"",
				"");
		stringConstants[intConstants[21]] = decryptDes("",
				"");
		stringConstants[intConstants[22]] = decryptDes("",
				"");
	}
	private static String decodeXor(final String str, final String key) {
		final String decoded = new String(
				Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder decrypted = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int ki = intConstants[4];
		for (final char c : decoded.toCharArray()) {
			decrypted.append((char) (c ^ keyChars[ki % keyChars.length]));
			++ki;
		}
		return String.valueOf(decrypted);
	}
	private static String decryptDes(String encryptedString, String secret) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], secretKey);
			byte[] decodedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	private static String decryptHashedKey(String encryptedString, String secret) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], secretKey);

			byte[] decodedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
