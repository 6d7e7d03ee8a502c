package squire.chambers.tasks;

import java.util.List;
import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;

/**
 * The bank-like item container of the lobby and the raid storage, as the tasks and the overlay read it
 * (one shared instance; the host shows the storage through its bank interface).
 */
public class Bank2
{
	private static final Bank2 instance = new Bank2();
	/** The inventory beside the storage (its side panel, widget 551:1). */
	public static final SquireInventory inventory = new SquireInventory();

	public static Bank2 getInstance()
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
}
