package squire.chambers.tasks;

/**
 * The kind of a raid room slot, as a scouted layout marks it with one symbol per slot. A slot whose
 * room is not known yet takes the category's default room.
 */
public enum RoomCategory
{
	START('S'),
	END('E'),
	SCAVENGERS('s'),
	FARMING('f'),
	COMBAT('C'),
	PUZZLE('P');

	private final char symbol;

	RoomCategory(char symbol)
	{
		this.symbol = symbol;
	}

	public char getSymbol()
	{
		return symbol;
	}

	/** Looked up on call: RoomType's constants name these categories, so neither enum may read the other's while loading. */
	public RoomType getDefaultRoom()
	{
		switch (this)
		{
			case COMBAT:
				return RoomType.UNKNOWN_COMBAT;
			case PUZZLE:
				return RoomType.UNKNOWN_PUZZLE;
			default:
				return RoomType.valueOf(name());
		}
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
