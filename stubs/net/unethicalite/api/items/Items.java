// Stand-in for the host client's Items (not the real API): a view of the inventory of the client
// stand-in (the only container the plug-in names), through a filter applied to each item listed.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Items
{
	private final Predicate<Item> filter;

	public Items(InventoryID id, Predicate<Item> filter)
	{
		this.filter = filter;
	}

	public Item first(int... ids)
	{
		return first(ids(ids));
	}

	public Item first(String... names)
	{
		return first(Predicates.<Item>names(names));
	}

	public Item first(Predicate<Item> p)
	{
		return all(p).stream().findFirst().orElse(null);
	}

	public List<Item> all(int... ids)
	{
		return all(ids(ids));
	}

	public List<Item> all(Predicate<Item> p)
	{
		return Static.getClient().inventory.stream().filter(filter).filter(p).collect(Collectors.toList());
	}

	public int count(boolean stacks, int... ids)
	{
		return count(all(ids), stacks);
	}

	public int count(boolean stacks, String... names)
	{
		return count(all(Predicates.<Item>names(names)), stacks);
	}

	public int count(boolean stacks, Predicate<Item> p)
	{
		return count(all(p), stacks);
	}

	public boolean exists(int id)
	{
		return first(id) != null;
	}

	static Predicate<Item> ids(int... ids)
	{
		return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
	}

	/** The number of items, or with stacks the sum of their quantities. */
	static int count(List<Item> items, boolean stacks)
	{
		return stacks ? items.stream().mapToInt(Item::getQuantity).sum() : items.size();
	}
}
