package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;

/**
 * The bank-like item container of the lobby and the raid storage, as the tasks and the overlay read it
 * (one shared instance; the host shows the storage through its bank interface).
 */
public class RaidStorage
{
	private static final RaidStorage instance = new RaidStorage();
	/** The inventory beside the storage (its side panel, widget 551:1). */
	public static final SquireInventory inventory = new SquireInventory();

	public static RaidStorage getInstance()
	{
		return instance;
	}

	public boolean isOpen()
	{
		return Bank.isOpen();
	}

	/** The items in the bank, which the overlay counts. */
	public List<Item> getItems()
	{
		return Bank.getAll();
	}

	/** The storage's items to query (PrepWithdrawOlmGearTask); the lists it gives may be added to. */
	public static RaidStorage bankQuery()
	{
		return instance;
	}

	public static boolean isBankOpen()
	{
		return instance.isOpen();
	}

	public List<Item> byIds(int[] ids)
	{
		return filtered(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
	}

	public List<Item> filtered(Predicate<Item> filter)
	{
		return Bank.getAll().stream().filter(filter).collect(Collectors.toCollection(ArrayList::new));
	}

	public boolean containsAll(int[] ids)
	{
		return Arrays.stream(ids).allMatch(id -> !byIds(new int[]{id}).isEmpty());
	}
}
