package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

/**
 * The room template an instance chunk copies (the host's raid InstanceTemplates), with the room it
 * holds; RAIDS_EMPTY when a slot holds no known room.
 */
public enum RoomChunkType
{
	RAIDS_EMPTY(null),
	RAIDS_LOBBY(null),
	RAIDS_START(RoomType.START),
	RAIDS_END(RoomType.END),
	RAIDS_SCAVENGERS(RoomType.SCAVENGERS),
	RAIDS_SCAVENGERS2(RoomType.SCAVENGERS),
	RAIDS_SHAMANS(RoomType.SHAMANS),
	RAIDS_VASA(RoomType.VASA),
	RAIDS_VANGUARDS(RoomType.VANGUARDS),
	RAIDS_ICE_DEMON(RoomType.ICE_DEMON),
	RAIDS_THIEVING(RoomType.THIEVING),
	RAIDS_FARMING(RoomType.FARMING),
	RAIDS_FARMING2(RoomType.FARMING),
	RAIDS_MUTTADILES(RoomType.MUTTADILES),
	RAIDS_MYSTICS(RoomType.MYSTICS),
	RAIDS_TEKTON(RoomType.TEKTON),
	RAIDS_TIGHTROPE(RoomType.TIGHTROPE),
	RAIDS_GUARDIANS(RoomType.GUARDIANS),
	RAIDS_CRABS(RoomType.CRABS),
	RAIDS_VESPULA(RoomType.VESPULA);

	private final RoomType roomType;

	RoomChunkType(RoomType roomType)
	{
		this.roomType = roomType;
	}

	public RoomType getRoomType()
	{
		return roomType;
	}

	/** The room template of an instance chunk, or null when it copies none of the raid rooms. */
	public static RoomChunkType fromChunk(int chunkData)
	{
		InstanceTemplates template = InstanceTemplates.findMatch(chunkData);
		return template == null ? null : valueOf(template.name());
	}
}
