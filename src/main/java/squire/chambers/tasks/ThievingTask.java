package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends SquireChambersTask 
{
	private static int[] numbers;
	private final int pouchNodeId;
	private final int maxLevel;
	
	private int roomIndex;
	private PathStep currentRoom;
	private PathStep nextRoom;
	private static String[] strings;
	
	static {
		initNumbers();
		initStrings();
	}
	
	@Inject
	protected ThievingTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig config, Client client) 
	{
		super(chambersPlugin, config, client);
		
		this.roomIndex = numbers[0];
		
		pouchNodeId = numbers[1];
		maxLevel = numbers[2];
	}
	
	private boolean walkToTarget()
	{
		if (Reachable.isWalkable(currentRoom.exitPoint))
		{
			if (isNull(Movement.getDestination()) || isFalse(Movement.getDestination().equals(nextRoom.entryPoint) ? 1 : 0))
			{
				Movement.setDestination(nextRoom.entryPoint);
				return numbers[6] != 0;
			}
			return numbers[7] != 0;
		}
		else
		{
			TileObject object = findNearestTarget();
			
			if (isNull(object))
			{
				Movement.setDestination(currentRoom.position.dx(numbers[10]).dy(numbers[10]));
				return numbers[6] != 0;
			}
			
			if (isFalse(localPlayer.isMoving() ? 1 : 0) && !isTrue(localPlayer.isAnimating() ? 1 : 0))
			{
				object.interact(strings[numbers[11]]);
				return numbers[6] != 0;
			}
			
			return numbers[7] != 0;
		}
	}
	
	
	private TileObject findNearestTarget()
	{
		return TileObjects.getNearest(object -> 
		{
			if (isTrue(object.getName().equals(strings[numbers[12]]) ? 1 : 0) && isTrue(object.hasAction(strings[numbers[13]]) ? 1 : 0) && isTrue(currentRoom.containsLocatable(object) ? 1 : 0))
			{
				return numbers[6] != 0;
			}
			return numbers[7] != 0;
		});
	}
	
	@Override
	public boolean isReadyToAct() 
	{
		currentRoom = chambersPlugin.getCurrentRoom();
		roomIndex = chambersPlugin.getRoomIndex();
		nextRoom = chambersPlugin.getNextRoom();
		
		return isSame(currentRoom.monsterType, RoomType.THIEVING) ? numbers[6] != 0 : numbers[7] != 0;
	}

	@Override
	public boolean performAction() 
	{
		// Move on to the next step while a matching NPC is nearby
		if (isNotNull(NPCs.getNearest(npc ->
		{
			return isTrue(npc.getName().contains(strings[numbers[16]]) ? 1 : 0) && (isNotEqual(npc.getAnimation(), numbers[17]) || isEqual(npc.getId(), numbers[2])) ? numbers[6] != 0 : numbers[7] != 0;
		})))
		{
			return walkToTarget();
		}
		
		int amountOfPouchesNeeded = numbers[3] - chambersPlugin.getCollectedCount();
		amountOfPouchesNeeded += ((numbers[4] - Skills.getLevel(Skill.THIEVING)) / numbers[5]);
		
		if (isPositive(amountOfPouchesNeeded))
		{
			int emptyPouchCount = Inventory.getCount(numbers[6] != 0, numbers[8]);
			
			if (isLess(emptyPouchCount, amountOfPouchesNeeded) && !isGreater(emptyPouchCount, numbers[9]))
			{
				if (isTrue(Inventory.isFull() ? 1 : 0) && isFalse(Inventory.contains(numbers[8]) ? 1 : 0))
				{
					chambersPlugin.makeInventorySpace();
					return numbers[6] != 0;
				}
				
				TileObject pouchNode = TileObjects.getNearest(numbers[1]);
				
				if (isNull(pouchNode))
				{
					return numbers[7] != 0;
				}
				
				if (!isFalse(localPlayer.isMoving() ? 1 : 0) || isTrue(localPlayer.isAnimating() ? 1 : 0))
				{
					return numbers[7] != 0;
				}
				
				pouchNode.interact(strings[numbers[6]]);
				return numbers[6] != 0;
			}
			
			TileObject stallNode = TileObjects.getNearest(object ->
			{
				if (isTrue(object.getName().contains(strings[numbers[14]]) ? 1 : 0) && isTrue(object.hasAction(strings[numbers[15]]) ? 1 : 0))
				{
					return numbers[6] != 0;
				}
				return numbers[7] != 0;
			});
			
			if (isNull(stallNode))
			{
				return numbers[7] != 0;
			}
			
			if (!isFalse(localPlayer.isMoving() ? 1 : 0) || isTrue(localPlayer.isAnimating() ? 1 : 0))
			{
				return numbers[7] != 0;
			}
			
			stallNode.interact(strings[numbers[7]]);
			return numbers[6] != 0;
		}
		
		walkToTarget();
		return numbers[6] != 0;
	}
	
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	
	private static void initNumbers() {
		numbers = new int[19];
		numbers[0] = -" ".length();
		numbers[1] = -(~0x101 & 0x353) & (~0x980 & 0x7fff);
		numbers[2] = -(~0x2846 & 0x6a4f) & (~0x2044 & 0x7fff);
		numbers[3] = 112 + 102 - 186 + 125 ^ 121 + 49 - 128 + 93;
		numbers[4] = 0x1d ^ 0x79;
		numbers[5] = 0x6f ^ 0x65;
		numbers[6] = " ".length();
		numbers[7] = (0x74 ^ 0x4e) & ~(5 ^ 0x3f);
		numbers[8] = -(~0x2104 & 0x276f) & (~0x800 & 0x5fff);
		numbers[9] = 14 + 106 - -32 + 29 ^ 58 + 55 - 0 + 50;
		numbers[10] = 0xcf ^ 0xc1;
		numbers[11] = "  ".length();
		numbers[12] = "   ".length();
		numbers[13] = 0xa9 ^ 0xa6 ^ (0x61 ^ 0x6a);
		numbers[14] = 0x3b ^ 0x3e;
		numbers[15] = 0xc2 ^ 0xc4;
		numbers[16] = 0x10 ^ 0x17;
		numbers[17] = ~0x2292 & 0x3fdb;
		numbers[18] = 106 + 116 - 187 + 127 ^ 5 + 153 - 31 + 43;
	}
	
	private static String decodeXor(String coded, String secret) {
		coded = new String(Base64.getDecoder().decode(coded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder password = new StringBuilder();
		final char[] secretChars = secret.toCharArray();
		int secretIndex = numbers[7];
		final char[] array;
		final int length = (array = coded.toCharArray()).length;
		int i = numbers[7];
		while (isLess(i, length)) {
			final char curChar = array[i];
			password.append((char)(curChar ^ secretChars[secretIndex % secretChars.length]));
			++secretIndex;
			++i;
		}
		return String.valueOf(password);
	}
	
	private static void initStrings() {
		(strings = new String[numbers[18]])[numbers[7]] = decryptWithHashKey("", "");
		strings[numbers[6]] = decryptDes("", "");
		strings[numbers[11]] = decodeXor("", "");
		strings[numbers[12]] = decryptDes("", "");
		strings[numbers[13]] = decryptDes("", "");
		strings[numbers[14]] = decodeXor("", "");
		strings[numbers[15]] = decryptDes("", "");
		strings[numbers[16]] = decryptDes("", "");
	}
	
	private static boolean isNotEqual(final int n, final int n2) {
		return n != n2;
	}
	
	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), numbers[18]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[11], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static boolean isFalse(final int n) {
		return n == 0;
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	private static String decryptWithHashKey(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(numbers[11], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static boolean isTrue(final int n) {
		return n != 0;
	}
	
	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}
	
	@Override
	public EquipmentSetup getEquipmentSetup() 
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers() 
	{
		return null;
	}
	
	private static boolean isPositive(final int n) {
		return n > 0;
	}
	
	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}
	
	private static boolean isSame(final Object o, final Object o2) {
		return o == o2;
	}
}
