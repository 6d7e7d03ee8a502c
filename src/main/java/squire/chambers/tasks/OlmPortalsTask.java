/*
 * Keeps the player on the first hazard point during the Olm portals mechanic. execute stops with
 * the constants[0] result when the position check fails or state lists no hazard points. Otherwise
 * it returns true, first setting the walk destination to path entry constants[0] unless the player
 * already stands on it. The task names no gear, and its prayer list is the active protection
 * prayer, or Protect from Magic, followed by the offensive prayers.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Portals", priority = 25000, blocking = true)
public class OlmPortalsTask extends OlmRoomTask
{

	private static int[] constants;

	static
	{
		initConstants();
	}

	@Inject
	protected OlmPortalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean execute()
	{
		if (isZero(checkLocalPlayerPosition() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		// path and the emptiness check both read state.getHazardPoints(); the check must come
		// before path.get, which would throw on an empty list.
		List<WorldPoint> path = state.getHazardPoints();

		if (isNonZero(state.getHazardPoints().isEmpty() ? 1 : 0))
		{
			return constants[0] != 0;
		}

		if (isNonZero(player.getWorldLocation().equals(path.get(constants[0])) ? 1 : 0))
		{
			return constants[1] != 0;
		}

		// Set again on every call while the player is off the tile, and the result is true whether
		// or not the player has arrived.
		Movement.setDestination(path.get(constants[0]));

		return constants[1] != 0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> list = new ArrayList<>();
		Prayer prayer = state.getActivePrayer();
		if (isNull(prayer))
		{
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		list.add(prayer);
		list.addAll(offensive);
		return list;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	private static void initConstants()
	{
		constants = new int[2];
		constants[0] = (86 + 80 - 34 + 121 ^ 17 + 175 - 174 + 163) & (0x3b ^ 0x20 ^ (0x30 ^ 0x63) ^ -1);
		constants[1] = 1;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean isNull(Object i)
	{
		return i == null;
	}
}
