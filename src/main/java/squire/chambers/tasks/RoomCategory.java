package squire.chambers.tasks;

/**
 * The kind of a raid room slot, as a scouted layout marks it with one symbol per slot. A slot whose
 * room is not known yet takes the category's default room.
 */
public enum RoomCategory
{
	START('S', RoomType.START),
	END('E', RoomType.END),
	SCAVENGERS('s', RoomType.SCAVENGERS),
	FARMING('f', RoomType.FARMING),
	COMBAT('C', RoomType.UNKNOWN_COMBAT),
	PUZZLE('P', RoomType.UNKNOWN_PUZZLE);

	private final char symbol;
	private final RoomType defaultRoom;

	RoomCategory(char symbol, RoomType defaultRoom)
	{
		this.symbol = symbol;
		this.defaultRoom = defaultRoom;
	}

	public char getSymbol()
	{
		return symbol;
	}

	public RoomType getDefaultRoom()
	{
		return defaultRoom;
	}

	/** The category a layout symbol stands for, or null for a symbol of none. */
	public static RoomCategory fromCharacter(char symbol)
	{
		for (RoomCategory category : values())
		{
			if (category.symbol == symbol)
			{
				return category;
			}
		}
		return null;
	}
}
