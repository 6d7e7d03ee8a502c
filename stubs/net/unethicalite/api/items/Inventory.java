// Stand-in for the host client's Inventory (not the real API): the inventory of the client stand-in
// (28 slots; it lists only the filled ones). Dropping is recorded per item, nothing more.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Inventory
{
	private static final Items ITEMS = new Items(InventoryID.INVENTORY, i -> true);

	public static boolean contains(int... ids)
	{
		return ITEMS.first(ids) != null;
	}

	public static boolean contains(String... names)
	{
		return ITEMS.first(names) != null;
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return ITEMS.first(filter) != null;
	}

	public static int getCount(int... ids)
	{
		return ITEMS.count(false, ids);
	}

	public static int getCount(boolean stacks, int... ids)
	{
		return ITEMS.count(stacks, ids);
	}

	public static int getCount(Predicate<Item> filter)
	{
		return ITEMS.count(false, filter);
	}

	public static Item getFirst(int... ids)
	{
		return ITEMS.first(ids);
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return ITEMS.first(filter);
	}

	public static List<Item> getAll()
	{
		return ITEMS.all(i -> true);
	}

	public static List<Item> getAll(int... ids)
	{
		return ITEMS.all(ids);
	}

	public static boolean isFull()
	{
		return Static.getClient().inventory.size() >= 28;
	}

	public static void dropAll(int... ids)
	{
		ITEMS.all(ids).forEach(Item::drop);
	}
}
