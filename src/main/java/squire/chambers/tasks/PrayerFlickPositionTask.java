/*
 * Moves the player off tiles marked by certain graphics objects and off flame tiles during Olm.
 * When nothing is marked, it parks the player on a flick tile chosen from Olm's facing direction.
 * execute first disables prayers when the position check fails and stops while a state timer runs.
 * It then builds the danger set from graphics objects whose id is constants[2] or constants[3].
 * With no danger it walks to the flick tile only when state has no left claw object. With the
 * player on a danger or flame tile it steps to the nearest safe neighbour, breaking ties by
 * closeness to the flick tile.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class PrayerFlickPositionTask extends OlmRoomTask
{

	private static int[] constants;

	static
	{
		initConstants();
	}

	@Inject
	protected PrayerFlickPositionTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean execute()
	{
		// Off position, the only action is turning prayers off: the result is true after disabling
		// them, and the constants[1] result when none were active.
		if (isZero(checkLocalPlayerPosition() ? 1 : 0))
		{
			if (isNonZero(Prayers.anyActive() ? 1 : 0))
			{
				Prayers.disableAll();
				return constants[0] != 0;
			}

			return constants[1] != 0;
		}
		else if (isNonZero(state.isTimerActive() ? 1 : 0))
		{
			return constants[1] != 0;
		}

		List<WorldPoint> dangerousTiles = new ArrayList<>();
		for (GraphicsObject go : client.getGraphicsObjects())
		{
			// !notEqual is the same as isEqual, so an object qualifies when its id equals either
			// constants[2] or constants[3].
			if (!notEqual(go.getId(), constants[2]) || isEqual(go.getId(), constants[3]))
			{
				// Adds the tiles of an area of size constants[0] (1) built at the object's world
				// point; overlapping objects add duplicate tiles, which only the contains checks
				// read.
				dangerousTiles.addAll(WorldPoint.fromLocal(client, go.getLocation())
						.createWorldArea(constants[0])
						.toWorldPointList());
			}
		}

		if (isNonZero(dangerousTiles.isEmpty() ? 1 : 0))
		{
			if (isNull(state.getLeftClawObject()))
			{
				if (isNonZero(player.getWorldLocation().equals(getFlickTile()) ? 1 : 0))
				{
					return constants[1] != 0;
				}

				Movement.setDestination(getFlickTile());
				return constants[0] != 0;
			}

			return constants[1] != 0;
		}

		// Standing on neither a marked tile nor a flame tile needs no move.
		if (isZero(dangerousTiles.contains(player.getWorldLocation()) ? 1 : 0) && isZero(state.getFlameTiles().contains(player.getWorldLocation()) ? 1 : 0))
		{
			return constants[1] != 0;
		}

		// Candidate tiles come only from an area of size constants[4] (2) created at the player's
		// location, not from a wider search.
		List<WorldPoint> neighbors = player.getWorldLocation()
				.createWorldArea(constants[4])
				.toWorldPointList();

		WorldPoint prayerTile = getFlickTile();

		// Orders candidates by tile distance to the player, then by straight-line distance to the
		// flick tile; two safe tiles both 1 away are split by which is nearer the flick tile.
		WorldPoint target = neighbors.stream()
				.filter(wp -> isNonZero(Reachable.isWalkable(wp) ? 1 : 0) && isZero(dangerousTiles.contains(wp) ? 1 : 0) && isZero(state.getFlameTiles().contains(wp) ? 1 : 0))
				.min(Comparator.comparingInt((WorldPoint wp) -> wp.distanceTo(player)).thenComparingDouble(wp -> wp.distanceTo2DHypotenuse(prayerTile)))
				.orElse(null);
		// With no walkable safe candidate, the player is left where they are.
		if (isNull(target))
		{
			return constants[1] != 0;
		}

		Movement.setDestination(target);
		return constants[0] != 0;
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

	private WorldPoint getFlickTile()
	{
		// Facing values 0 and 1 map to fixed points; any other value uses the nearest object's
		// tile moved by constants[5] along y.
		return switch (state.getFacingDirection())
		{
			case 0 -> getPointM();
			case 1 -> getWestPoint();
			default -> getNearestObject().getWorldLocation().dy(constants[5]);
		};
	}

	private static void initConstants()
	{
		constants = new int[6];
		constants[0] = 1;
		constants[1] = (0x73 ^ 0x64) & ~(0xbd ^ 0xaa);
		constants[2] = ~0x4848 & 0x4def;
		constants[3] = -(~0x5060 & 0x72f1) & (~0x801 & 0x2fdf);
		constants[4] = 2;
		constants[5] = 0xdf ^ 0xb7 ^ (0xca ^ 0xa8);
	}

	private static boolean isEqual(int i, int i2)
	{
		return i == i2;
	}

	private static boolean isNonZero(int i)
	{
		return i != 0;
	}

	private static boolean isNull(Object i)
	{
		return i == null;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean notEqual(int i, int i2)
	{
		return i != i2;
	}
}
