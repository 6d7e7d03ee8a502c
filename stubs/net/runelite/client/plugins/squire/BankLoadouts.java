// Stand-in for the host client's bank-loadout helper (not the real API): withdrawing is recorded on
// the client stand-in and moves what its bank holds of each missing loadout item into the inventory.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	/** Returns once done: true when the inventory then holds the whole loadout. */
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Client client = Static.getClient();
		client.act("withdraw " + loadout + " (" + retries + " tries)");
		loadout.items.forEach((id, asked) ->
		{
			int missing = asked - Inventory.getCount(true, id);
			for (Item banked : client.bank)
			{
				int taken = banked.getId() == id ? Math.min(missing, banked.quantity) : 0;
				if (taken > 0)
				{
					Item moved = new Item();
					moved.id = id;
					moved.name = banked.name;
					moved.quantity = taken;
					moved.slot = client.inventory.size();
					client.inventory.add(moved);
					banked.quantity -= taken;
					missing -= taken;
				}
			}
		});
		client.bank.removeIf(i -> i.quantity <= 0);
		return !loadout.needsToBank();
	}
}
