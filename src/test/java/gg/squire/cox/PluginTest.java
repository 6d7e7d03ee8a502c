package gg.squire.cox;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.PluginManager;
import org.junit.jupiter.api.BeforeEach;

/** Loads the plug-in on the host stand-in as the start does; a test sets the game state and ticks. */
public abstract class PluginTest
{
	protected Client client;
	protected ConfigManager configManager;
	protected SquireChambersPlugin plugin;
	protected PluginManager host;

	@BeforeEach
	void startPlugin() throws Exception
	{
		client = new Client();
		client.localPlayer = new Player();
		client.localPlayer.name = "Tester";
		client.localPlayer.location = new WorldPoint(1246, 3562, 0);
		client.players.add(client.localPlayer);
		configManager = new ConfigManager();
		plugin = new SquireChambersPlugin();
		host = new PluginManager(client, configManager, plugin);
	}

	/** An item the player carries: it is added to the inventory. */
	protected Item carry(int id, String name)
	{
		Item item = new Item();
		item.id = id;
		item.name = name;
		client.inventory.add(item);
		return item;
	}

	protected void config(String key, Object value)
	{
		configManager.setConfiguration("squirechambers", key, value);
	}

	/** Runs one tick with the given events and returns the actions the plug-in took in it. */
	protected List<String> tick(Object... events)
	{
		int before = client.actions.size();
		host.tick(List.of(events));
		return client.actions.subList(before, client.actions.size());
	}

	/** Runs one tick and returns what it printed (the runner prints a task's failure in one line). */
	protected String printedByTick(Object... events)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			tick(events);
		}
		finally
		{
			System.setOut(out);
		}
		return printed.toString();
	}

	protected static boolean acted(List<String> actions, String part)
	{
		return actions.stream().anyMatch(a -> a.contains(part));
	}
}
