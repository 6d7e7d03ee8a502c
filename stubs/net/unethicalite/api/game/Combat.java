// Stand-in for the host client's Combat (not the real API): attack style, special attack and health
// of the client stand-in. Setting the style or toggling the spec changes it at once and is recorded.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Combat
{
	public enum AttackStyle
	{
		FIRST, THIRD, FOURTH
	}

	public static AttackStyle getAttackStyle()
	{
		return Static.getClient().attackStyle;
	}

	public static void setAttackStyle(AttackStyle style)
	{
		Client client = Static.getClient();
		client.attackStyle = style;
		client.act("set attack style " + style);
	}

	public static int getSpecEnergy()
	{
		return Static.getClient().specEnergy;
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().specEnabled;
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		client.specEnabled = !client.specEnabled;
		client.act("toggle special attack " + (client.specEnabled ? "on" : "off"));
	}

	public static int getCurrentHealth()
	{
		return Skills.getBoostedLevel(Skill.HITPOINTS);
	}

	public static double getHealthPercent()
	{
		return 100.0 * getCurrentHealth() / Skills.getLevel(Skill.HITPOINTS);
	}
}
