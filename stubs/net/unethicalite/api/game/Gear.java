// Stand-in for the host client's Gear (not the real API): swapping to a setup is recorded; the
// equipment of the client stand-in changes only when the example or a test says so.
package net.unethicalite.api.game;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

public class Gear
{
	public static boolean swapTo(EquipmentSetup setup)
	{
		Static.getClient().act("swap gear to " + setup);
		return true;
	}
}
