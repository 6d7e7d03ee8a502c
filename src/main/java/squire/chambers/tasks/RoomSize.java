package squire.chambers.tasks;

// The party size that ChambersUtil.getRoomSize() answers
public enum RoomSize
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
