/*
 * Turns game varbits, read through Vars, into raid state: getLevelStage maps the stage varbit to a
 * RaidStage, using the middle-level varbit to split stage 2, and hasRaidStarted builds on that
 * result. The other methods return raw varbit values or compare them with 1, and two delegate to
 * VarReader. getRoomSize reads no game state at all.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class ChambersUtil {

	// Varbit holding the current stage, mapped in getLevelStage()
	private static final int stageBit = 5425;

	private static final int upperLevelBit = 5432;

	private static final int middleLevelBit = 6385;

	private static final int lowerLevelBit = 5408;

	private static final int roomSizeCode = -1;

	private static final int flagBit = 6386;

	private static final int countBit = 5422;

	private static final int counterBit = 5431;

	public static RoomSize getRoomSize() {
		// roomSizeCode is fixed at -1, so this always falls through to TINY
		switch (roomSizeCode) {
			case 1:
				return RoomSize.SMALL;
			case 2:
				return RoomSize.MEDIUM;
			case 3:
				return RoomSize.LARGE;
			case 4:
				return RoomSize.MASSIVE;
		}

		return RoomSize.TINY;
	}

	public static RaidStage getLevelStage()
	{
		// Any value outside 0 to 4 lands on the default, so a stage of 5 returns GET_OUT.
		switch (getStageBit())
		{
		default:
			return RaidStage.GET_OUT;
		case 0:
			return RaidStage.WAITING_FOR_LEADER_TO_START;
		case 1:
			return RaidStage.EXPLORING_UPPER_LEVEL;
		case 2:
			// Stage 2 needs the middle-level varbit to decide: 1 gives REACHED_MIDDLE_LEVEL, and
			// anything else gives REACHED_LOWER_LEVEL, the same result as stage 3.
			if (isMiddleLevel())
			{
				return RaidStage.REACHED_MIDDLE_LEVEL;
			}
			else
			{
				return RaidStage.REACHED_LOWER_LEVEL;
			}
		case 3:
			return RaidStage.REACHED_LOWER_LEVEL;
		case 4:
			return RaidStage.REACHED_BOTTOM;
		}
	}

	public static int getStageBit()
	{
		return Vars.getBit(stageBit);
	}

	// True once the stage has moved past waiting for the leader
	public static boolean hasRaidStarted()
	{
		return getLevelStage() != RaidStage.WAITING_FOR_LEADER_TO_START;
	}

	public static boolean isLowerLevel()
	{
		return Vars.getBit(lowerLevelBit) == 1;
	}

	public static boolean isMiddleLevel()
	{
		return Vars.getBit(middleLevelBit) == 1;
	}

	public static boolean isSpecialBitSet()
	{
		return VarReader.getBitOne() == 1;
    }

    public static boolean isInRaidParty()
    {
        // Only -1 counts as not being in a party; any other value, including 0, returns true.
        return VarReader.getPartyVarp() != -1;
    }

    public static int getCountBit()
    {
        return Vars.getBit(countBit);
    }

    public static int getCounterBit()
    {
        return Vars.getBit(counterBit);
    }

    public static boolean isUpperLevel()
	{
		return Vars.getBit(upperLevelBit) == 1;
	}

    public static int getFlagBit()
    {
        return Vars.getBit(flagBit);
	}

}
