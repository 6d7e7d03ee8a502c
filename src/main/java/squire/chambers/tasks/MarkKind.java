package squire.chambers.tasks;

// What marked a player in the Olm fight, and for how many ticks the mark lasts (PlayerSlot)
public enum MarkKind
{
	// NOT CONFIRMED: no file holds these durations; each needs checking in game
	TELEPORT(8), // not confirmed
	BURN(8), // not confirmed
	ACID(9); // not confirmed

	private final int duration;

	MarkKind(int duration)
	{
		this.duration = duration;
	}

	public int getDuration()
	{
		return duration;
	}
}
