package squire.chambers.tasks;

// The kind of the Olm's last orb attack, as told by the chat (ChambersStateTracker)
public enum OrbType
{
	UNKNOWN, ACID, CRYSTAL, FLAME
}
