package squire.chambers.tasks;

/**
 * The Olm's head (objects 29880/29881) and left claw (objects 29883/29884) animation states, keyed by
 * animation id. The names of the head states end with the side the head faces (read by
 * ChambersStateTracker.getHeadDirection()).
 * NOT CONFIRMED: none of the animation ids below is held by any file of the project; they are
 * recalled from the game and each one needs checking in game before it is relied on.
 */
public enum OlmAnimation
{
	UNKNOWN(-1, false),

	// head: rising at the start of a phase
	HEAD_RISING_1(7335, false), // not confirmed
	HEAD_RISING_2(7336, false), // not confirmed
	// head: facing a side
	HEAD_LEFT(7337, false), // not confirmed
	HEAD_MIDDLE(7338, false), // not confirmed
	HEAD_RIGHT(7339, false), // not confirmed
	// head: turning to a side
	HEAD_MIDDLE_TO_LEFT(7340, false), // not confirmed
	HEAD_LEFT_TO_MIDDLE(7341, false), // not confirmed
	HEAD_MIDDLE_TO_RIGHT(7342, false), // not confirmed
	HEAD_RIGHT_TO_MIDDLE(7343, false), // not confirmed
	// head: attacking towards a side
	HEAD_AUTO_LEFT(7345, false), // not confirmed
	HEAD_AUTO_MIDDLE(7346, false), // not confirmed
	HEAD_AUTO_RIGHT(7347, false), // not confirmed
	// head, last phase (enraged): facing a side
	HEAD_ENRAGED_LEFT(7374, false), // not confirmed
	HEAD_ENRAGED_MIDDLE(7371, false), // not confirmed
	HEAD_ENRAGED_RIGHT(7376, false), // not confirmed
	// head, last phase: attacking towards a side
	HEAD_ENRAGED_AUTO_LEFT(7375, true), // not confirmed
	HEAD_ENRAGED_AUTO_MIDDLE(7372, true), // not confirmed
	HEAD_ENRAGED_AUTO_RIGHT(7377, true), // not confirmed

	// left claw: the special attacks, two animations each
	LEFT_HAND_CRYSTALS_1(7356, false), // not confirmed
	LEFT_HAND_CRYSTALS_2(7357, false), // not confirmed
	LEFT_HAND_LIGHTNING_1(7358, false), // not confirmed
	LEFT_HAND_LIGHTNING_2(7359, false), // not confirmed
	LEFT_HAND_PORTALS_1(7360, false), // not confirmed
	LEFT_HAND_PORTALS_2(7361, false), // not confirmed
	LEFT_HAND_HEAL_1(7362, false), // not confirmed
	LEFT_HAND_HEAL_2(7363, false), // not confirmed
	// left claw: crippled and recovering
	LEFT_HAND_CRIPPLING(7364, false), // not confirmed
	LEFT_HAND_UNCRIPPLING_1(7365, false), // not confirmed
	LEFT_HAND_UNCRIPPLING_2(7366, false); // not confirmed

	private final int animationId;
	private final boolean resetsCountdown;

	OlmAnimation(int animationId, boolean resetsCountdown)
	{
		this.animationId = animationId;
		this.resetsCountdown = resetsCountdown;
	}

	/** The state of the given animation id, UNKNOWN for an id of no state. */
	public static OlmAnimation fromAnimation(int animationId)
	{
		for (OlmAnimation type : values())
		{
			if (type.animationId == animationId)
			{
				return type;
			}
		}
		return UNKNOWN;
	}

	/** True for the head's attacks that start the 4-tick attack cycle anew. */
	public boolean resetsCountdown()
	{
		return resetsCountdown;
	}
}
