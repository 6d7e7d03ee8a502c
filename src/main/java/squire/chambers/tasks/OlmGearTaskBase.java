package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class OlmGearTaskBase extends SquireChambersTask
{
	protected PathStep nextRoom;
	protected PathStep currentRoom;
	protected int roomIndex = -1;

	protected static int maxLimit = 30011;
	protected int reservedSlots = 3;

	private final static String SUPPLY_NAME_PREFIX = decryptBlowfish("", "");
	private final static String ITEM_NAME_PREFIX = decryptBlowfish("", "");

	@Inject
	protected OlmGearTaskBase(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean isReadyToAct()
	{
		if (localPlayer.getPlane() != 2)
		{
			return false;
		}

	    currentRoom = chambersPlugin.getCurrentRoom();
		roomIndex = chambersPlugin.getRoomIndex();
		nextRoom = chambersPlugin.getNextRoom();

		return currentRoom.monsterType == RoomType.FARMING;
	}

	@Override
	public boolean performAction()
	{
		return executeGearPrep();
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		if (chambersPlugin.getBoostSetup() != null)
		{
			return chambersPlugin.getBoostSetup();
		}
		else
		{
			return chambersPlugin.getMageSetup();
		}
	}

	protected int countAllItems()
	{
		return countPrimaryItems() + countPrefixedItems() + countSupplies();
	}

	protected int getUsableSlots()
	{
		return getFreeInventorySlots() - reservedSlots;
	}

	protected int getFreeInventorySlots()
	{
		// 28 inventory slots, minus the missing gear and a fixed reserve of 1 + 2 slots
		return 28 - getMissingGearIds().size() - 1 - 2;
	}

	protected HashSet<Integer> getMissingGearIds()
	{
		EquipmentSetup rangedSetup = chambersPlugin.getRangedSetup();
		EquipmentSetup mageSetup = chambersPlugin.getMageSetup();
		EquipmentSetup meleeSetup = chambersPlugin.getMeleeSetup();
		EquipmentSetup boostSetup = chambersPlugin.getBoostSetup();

		HashSet<Integer> setupUnion = new HashSet<>();
		setupUnion.addAll(toIntegerList(mageSetup.getIds()));
		setupUnion.addAll(toIntegerList(rangedSetup.getIds()));
		setupUnion.addAll(toIntegerList(meleeSetup.getIds()));

		// The fourth setup is optional
		if (boostSetup != null)
		{
			setupUnion.addAll(toIntegerList(boostSetup.getIds()));
		}

		List<Item> equipmentItems = Equipment.getAll();
		HashSet<Integer> equippedItemIds = new HashSet<>();
		for (Item item : equipmentItems)
		{
			if (item == null)
			{
				continue;
			}
			
			equippedItemIds.add(item.getId());
		}

		setupUnion.removeAll(equippedItemIds);
		// -1 and 0 are not real item ids
		setupUnion.remove(-1);
		setupUnion.remove(0);

		return setupUnion;
	}

	private List<Integer> toIntegerList(int[] collection)
	{
		List<Integer> list = new ArrayList<>();
		for (int i : collection)
		{
			list.add(i);
		}
		return list;
	}

	protected int countSupplies()
	{
		return Inventory.getCount(item ->  item.getName().startsWith(SUPPLY_NAME_PREFIX));
	}

	protected int countSpecialItems()
	{
		return countTertiaryItems() + countSecondaryItems();
	}

	protected int countPrefixedItems()
	{
		return Inventory.getCount(item ->  item.getName().startsWith(ITEM_NAME_PREFIX));
	}

	protected int countPrimaryItems()
	{
		return Inventory.getCount(20801);
	}

	protected int countSecondaryItems()
	{
		return Inventory.getCount(20907);
	}

	protected int countTertiaryItems()
	{
		return Inventory.getCount(20908);
	}

	protected int countQuaternaryItems()
	{
		return Inventory.getCount(20800);
	}

	public abstract boolean executeGearPrep();

	private static String decryptBlowfish(String encodedString, String secret) {
		try {
			SecretKeySpec sKeyd = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher dCipher = Cipher.getInstance("Blowfish");
			dCipher.init(2, sKeyd);
			return new String(dCipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
