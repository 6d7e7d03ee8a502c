// Stand-in for the host client's EquipmentSetup (not the real API): item ids by equipment slot index
// (0 or less = nothing) and flags saying which slots the setup equips. isEquipped: every flagged slot
// wears its id; isFullyEquipped: every slot with an id wears it. Swapping is recorded, nothing more.
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Gear;
import net.unethicalite.client.Static;

public class EquipmentSetup
{
	private final int[] ids;
	private final int[] equipFlags;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] equipFlags, String[] names)
	{
		this.ids = ids;
		this.equipFlags = equipFlags;
		this.names = names;
	}

	public int get(EquipmentInventorySlot slot)
	{
		return slot.getSlotIdx() < ids.length ? ids[slot.getSlotIdx()] : 0;
	}

	public int[] getIds()
	{
		return ids;
	}

	public boolean isEquipped()
	{
		return worn(true);
	}

	public boolean isFullyEquipped()
	{
		return worn(false);
	}

	private boolean worn(boolean flaggedOnly)
	{
		for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
		{
			int i = slot.getSlotIdx();
			if (get(slot) <= 0 || flaggedOnly && (i >= equipFlags.length || equipFlags[i] == 0))
			{
				continue;
			}
			Item item = Static.getClient().equipment.get(slot);
			if (item == null || item.getId() != get(slot))
			{
				return false;
			}
		}
		return true;
	}

	public void swap()
	{
		Gear.swapTo(this);
	}

	/** A copy of this setup that equips the given id in the given slot. */
	public EquipmentSetup derive(EquipmentInventorySlot slot, int id)
	{
		int size = Math.max(ids.length, slot.getSlotIdx() + 1);
		EquipmentSetup copy = new EquipmentSetup(Arrays.copyOf(ids, size), Arrays.copyOf(equipFlags, size), names);
		copy.ids[slot.getSlotIdx()] = id;
		copy.equipFlags[slot.getSlotIdx()] = 1;
		return copy;
	}

	@Override
	public String toString()
	{
		return "setup " + Arrays.toString(ids);
	}
}
