package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed tiles inside a room, whatever way the room lies. Each offset is
 * (x, y) from the room's south-west corner as the room lies when the route enters it moving south
 * (entry on the north edge); TemplateTransform turns it by the direction the route enters by.
 *
 * The offsets are game data that no file holds. None is confirmed in game: each is set from the
 * room's layout as its caller uses it.
 */
public enum RoomLocation
{
	// Crabs (CrabsTask): tiles the crabs are lured onto. TEMPLATE_WEST fills {BASE_1, BASE_2,
	// MOVABLE_n} for n = 1..4; TEMPLATE_EAST fills {SINGLE}, {BASE_1, BASE_2, MOVABLE_1 / 2} and
	// {DOUBLE_1, DOUBLE_2}. Not confirmed.
	CRABS_BASE_1(12, 14),
	CRABS_BASE_2(14, 14),
	CRABS_MOVABLE_1(16, 14),
	CRABS_MOVABLE_2(18, 14),
	CRABS_MOVABLE_3(12, 18),
	CRABS_MOVABLE_4(18, 18),
	CRABS_SINGLE(15, 20),
	CRABS_DOUBLE_1(13, 10),
	CRABS_DOUBLE_2(17, 10),

	// Tekton (TektonFight): the tile the fight is held from and run back to, past the entry
	// obstacle and clear of Tekton's anvil. Not confirmed.
	TEKTON_START(15, 22),

	// Mystics (MysticsTask): the tile out of the mystics' reach where the player waits until all
	// are lured. Not confirmed.
	MYSTICS_SAFESPOT(15, 28),

	// Vespula (VespulaTask): the tile Vespula is attacked from, away from the entry. Not confirmed.
	VESPULA_ATTACK_POINT(15, 20);

	private final int x;
	private final int y;

	RoomLocation(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** The tile in the given room, turned by the direction the route enters the room by. */
	public WorldPoint toWorldPoint(PathStep room)
	{
		return new TemplateTransform(x, y).transform(room.fromDirection, room.position);
	}
}
