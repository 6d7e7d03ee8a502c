package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.RaidTest;
import java.util.List;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class PickupEnhanceTaskTest extends RaidTest
{
	private static final String FAILED = "task Pickup enhance failed";

	@Test
	void looksForVespulaInTheScoutedRaidUpToTheHiddenLayoutTable()
	{
		assertFalse(printedByTick().contains(FAILED), "no raid layout yet");

		enterRaid();
		chunk(InstanceTemplates.RAIDS_VESPULA, 2, 0, 0);
		tick();
		// The real route is hidden: a one-room route around the player keeps AutoRoomsTask from blocking.
		WorldPoint corner = new WorldPoint(BASE_X, BASE_Y + 32, 3);
		plugin.setPath(List.of(new PathStep(RoomType.START, corner, corner, corner, '-', '-')));
		// The layout is scouted, but its template stops at the hidden layout table, so its room
		// list cannot be read.
		assertTrue(printedByTick().contains(FAILED + ": java.lang.NullPointerException"));
	}
}
