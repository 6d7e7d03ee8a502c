// Stand-in for the host client's Prayers (not the real API): the active prayers of the client stand-in.
// Toggling changes them at once and is recorded. getOffensive: PIETY, RIGOUR, AUGURY whose Prayer
// level (70, 74, 77) the player has.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

public class Prayers
{
	public static boolean anyActive()
	{
		return !Static.getClient().activePrayers.isEmpty();
	}

	public static void disableAll()
	{
		Client client = Static.getClient();
		client.activePrayers.clear();
		client.act("disable all prayers");
	}

	public static int getPoints()
	{
		return Skills.getBoostedLevel(Skill.PRAYER);
	}

	/** Activates exactly the given prayers, toggling the others off. */
	public static void flick(List<Prayer> prayers)
	{
		Client client = Static.getClient();
		client.activePrayers.clear();
		client.activePrayers.addAll(prayers);
		client.act("flick prayers " + client.activePrayers);
	}

	public static void flick(List<Prayer> prayers, boolean lazy)
	{
		flick(prayers);
	}

	public static List<Prayer> getOffensive()
	{
		int level = Skills.getLevel(Skill.PRAYER);
		List<Prayer> offensive = new ArrayList<>();
		if (level >= 70)
		{
			offensive.add(Prayer.PIETY);
		}
		if (level >= 74)
		{
			offensive.add(Prayer.RIGOUR);
		}
		if (level >= 77)
		{
			offensive.add(Prayer.AUGURY);
		}
		return offensive;
	}
}
