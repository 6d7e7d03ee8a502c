package squire.chambers.tasks;

/**
 * A raid room, and (for EquipmentManager's weapon pickers) a fight target. The fight-only
 * constants and those no layout produces have no category.
 */
public enum RoomType
{
	START(RoomCategory.START, "Start"),
	END(RoomCategory.END, "End"),
	SCAVENGERS(RoomCategory.SCAVENGERS, "Scavengers"),
	FARMING(RoomCategory.FARMING, "Farming"),

	TEKTON(RoomCategory.COMBAT, "Tekton"),
	VASA(RoomCategory.COMBAT, "Vasa"),
	GUARDIANS(RoomCategory.COMBAT, "Guardians"),
	MYSTICS(RoomCategory.COMBAT, "Mystics"),
	SHAMANS(RoomCategory.COMBAT, "Shamans"),
	MUTTADILES(RoomCategory.COMBAT, "Muttadiles"),
	VANGUARDS(RoomCategory.COMBAT, "Vanguards"),
	VESPULA(RoomCategory.COMBAT, "Vespula"),
	UNKNOWN_COMBAT(RoomCategory.COMBAT, "Unknown (combat)"),

	CRABS(RoomCategory.PUZZLE, "Crabs"),
	ICE_DEMON(RoomCategory.PUZZLE, "Ice Demon"),
	TIGHTROPE(RoomCategory.PUZZLE, "Tightrope"),
	THIEVING(RoomCategory.PUZZLE, "Thieving"),
	UNKNOWN_PUZZLE(RoomCategory.PUZZLE, "Unknown (puzzle)"),

	// named only by isSpecialRoom / isSecondaryRoom (RaidLayoutGrid); no layout produces them
	BETA(null, "Beta"),
	IGUANAS(null, "Iguanas"),
	TUMEKEN(null, "Tumeken"),

	// fight targets only (EquipmentManager)
	TEKTON_ADVANCED(null, "Tekton (advanced)"),
	MUTTADILE(null, "Muttadile"),
	VASA_CRYSTAL(null, "Vasa (crystal)"),
	ABYSSAL_PORTAL(null, "Abyssal portal"),
	OLM_HEAD(null, "Olm head"),
	OLM_LEFT_HAND(null, "Olm left hand"),
	OLM_RIGHT_HAND(null, "Olm right hand");

	private final RoomCategory category;
	private final String displayName;

	RoomType(RoomCategory category, String displayName)
	{
		this.category = category;
		this.displayName = displayName;
	}

	public RoomCategory getCategory()
	{
		return category;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	// getStats() (the fight target's NPC stats) belongs to the gear selection (EquipmentManager).
}
