// Stand-in for the host client's bank-loadout helper (not the real API): withdrawing only records
// the request on the client stand-in; the inventory stays as the example or a test sets it.
package net.runelite.client.plugins.squire;

import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		Static.getClient().act("withdraw " + loadout + " (" + retries + " tries)");
		return Boolean.TRUE;
	}
}
