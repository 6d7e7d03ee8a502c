// Stand-in for the host client's interactable entity (not the real API): a thing with a name and
// menu actions; interacting with it is recorded on the client stand-in, nothing more.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.unethicalite.client.Static;

public abstract class Interactable
{
	public int id;
	public String name;
	public final List<String> actions = new ArrayList<>();

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(actions::contains);
	}

	public void interact(String... names)
	{
		String action = Arrays.stream(names).filter(actions::contains).findFirst()
			.orElse(names.length > 0 ? names[0] : null);
		Static.getClient().act("interact " + action + " with " + this);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + name + " (" + id + ")";
	}
}
