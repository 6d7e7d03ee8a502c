// Stand-in for the host client's static access point (not the real API).
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static
{
	private static Client client;

	public static Client getClient()
	{
		return client;
	}

	public static void setClient(Client c)
	{
		client = c;
	}
}
