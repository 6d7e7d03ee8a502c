// Stand-in for the host client's bank loadout (not the real API): the items (id, quantity) the
// inventory should hold. needsToBank answers from the inventory of the client stand-in.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Map;
import net.unethicalite.api.items.Inventory;

public class BankLoadout
{
	private final String name;
	/** Item id to the quantity asked. */
	public final Map<Integer, Integer> items;

	public BankLoadout(String name, Map<Integer, Integer> items)
	{
		this.name = name;
		this.items = items;
	}

	/** True while the inventory holds fewer of a loadout item than the loadout asks for. */
	public boolean needsToBank()
	{
		return items.entrySet().stream().anyMatch(e -> Inventory.getCount(true, e.getKey()) < e.getValue());
	}

	@Override
	public String toString()
	{
		return "loadout " + name;
	}
}
