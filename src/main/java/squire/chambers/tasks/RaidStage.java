package squire.chambers.tasks;

// The raid stage that ChambersUtil.getLevelStage() reads from varbit 5425
public enum RaidStage
{
	WAITING_FOR_LEADER_TO_START,
	EXPLORING_UPPER_LEVEL,
	REACHED_MIDDLE_LEVEL,
	REACHED_LOWER_LEVEL,
	REACHED_BOTTOM,
	GET_OUT
}
