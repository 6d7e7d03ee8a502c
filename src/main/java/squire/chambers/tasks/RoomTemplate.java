package squire.chambers.tasks;

/**
 * Which way the route turns inside a room, from the direction it enters by to the direction it
 * leaves by. Rooms at either end of the route, and rooms the route crosses straight, have none.
 */
public enum RoomTemplate
{
	TEMPLATE_WEST,
	TEMPLATE_EAST;

	/** Quarter turns clockwise from north: N 0, E 1, S 2, W 3; any other character 0. */
	public static int rotationOf(char dir)
	{
		switch (dir)
		{
			case 'E':
				return 1;
			case 'S':
				return 2;
			case 'W':
				return 3;
			default:
				return 0;
		}
	}

	/** A left turn gives TEMPLATE_WEST and a right turn TEMPLATE_EAST (not confirmed); else null. */
	public static RoomTemplate fromDirections(char from, char to)
	{
		if (!isDirection(from) || !isDirection(to))
		{
			return null;
		}
		switch ((rotationOf(to) - rotationOf(from) + 4) % 4)
		{
			case 1:
				return TEMPLATE_EAST;
			case 3:
				return TEMPLATE_WEST;
			default:
				return null;
		}
	}

	private static boolean isDirection(char dir)
	{
		return dir == 'N' || dir == 'E' || dir == 'S' || dir == 'W';
	}
}
