// Stand-in for the host's CombatOptions (not the real API): whether the special attack is switched on.
package gg.squire.api.combat;

import net.unethicalite.client.Static;

public class CombatOptions
{
	public static boolean isSpecialAttackActivated()
	{
		return Static.getClient().specEnabled;
	}
}
