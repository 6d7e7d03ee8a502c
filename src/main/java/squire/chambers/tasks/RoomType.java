package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;
import com.openosrs.client.game.NPCStats;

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

	TEKTON(RoomCategory.COMBAT, "Tekton", 7540),
	VASA(RoomCategory.COMBAT, "Vasa", 7566),
	GUARDIANS(RoomCategory.COMBAT, "Guardians", 7569),
	MYSTICS(RoomCategory.COMBAT, "Mystics"),
	SHAMANS(RoomCategory.COMBAT, "Shamans"),
	MUTTADILES(RoomCategory.COMBAT, "Muttadiles"),
	VANGUARDS(RoomCategory.COMBAT, "Vanguards"),
	VESPULA(RoomCategory.COMBAT, "Vespula"),
	UNKNOWN_COMBAT(RoomCategory.COMBAT, "Unknown (combat)"),

	CRABS(RoomCategory.PUZZLE, "Crabs"),
	ICE_DEMON(RoomCategory.PUZZLE, "Ice Demon", 7584),
	TIGHTROPE(RoomCategory.PUZZLE, "Tightrope"),
	THIEVING(RoomCategory.PUZZLE, "Thieving"),
	UNKNOWN_PUZZLE(RoomCategory.PUZZLE, "Unknown (puzzle)"),

	// named only by isSpecialRoom / isSecondaryRoom (RaidLayoutGrid); no layout produces them
	BETA(null, "Beta"),
	IGUANAS(null, "Iguanas"),
	TUMEKEN(null, "Tumeken"),

	// fight targets only (EquipmentManager)
	TEKTON_ADVANCED(null, "Tekton (advanced)"),
	MUTTADILE(null, "Muttadile", 7562),
	VASA_CRYSTAL(null, "Vasa (crystal)", 7568),
	ABYSSAL_PORTAL(null, "Abyssal portal", 7533),
	OLM_HEAD(null, "Olm head", 7551),
	OLM_LEFT_HAND(null, "Olm left hand", 7552),
	OLM_RIGHT_HAND(null, "Olm right hand", 7550);

	@Inject
	private static NPCManager npcManager;

	private final RoomCategory category;
	private final String displayName;
	// the NPC whose stats the weapon pickers score against (-1: not a fight target); 7562 is
	// MuttadilesTask's, the other ids are not confirmed from the code
	private final int npcId;

	RoomType(RoomCategory category, String displayName)
	{
		this(category, displayName, -1);
	}

	RoomType(RoomCategory category, String displayName, int npcId)
	{
		this.category = category;
		this.displayName = displayName;
		this.npcId = npcId;
	}

	public RoomCategory getCategory()
	{
		return category;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	/** The fight target's NPC stats, as the host knows them. */
	public NPCStats getStats()
	{
		return npcManager.getStats(npcId);
	}
}
