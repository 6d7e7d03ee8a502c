package squire.chambers.tasks;

// Ordinal lookup table for the switches over OlmAnimation in ChambersStateTracker (0 = no case)
class OlmAnimationSwitchMap
{
	static final int[] CASES = new int[OlmAnimation.values().length];

	static
	{
		CASES[OlmAnimation.LEFT_HAND_CRYSTALS_1.ordinal()] = 1;
		CASES[OlmAnimation.LEFT_HAND_CRYSTALS_2.ordinal()] = 2;
		CASES[OlmAnimation.LEFT_HAND_LIGHTNING_1.ordinal()] = 3;
		CASES[OlmAnimation.LEFT_HAND_LIGHTNING_2.ordinal()] = 4;
		CASES[OlmAnimation.LEFT_HAND_PORTALS_1.ordinal()] = 5;
		CASES[OlmAnimation.LEFT_HAND_PORTALS_2.ordinal()] = 6;
		CASES[OlmAnimation.LEFT_HAND_HEAL_1.ordinal()] = 7;
		CASES[OlmAnimation.LEFT_HAND_HEAL_2.ordinal()] = 8;
		CASES[OlmAnimation.HEAD_RISING_1.ordinal()] = 9;
		CASES[OlmAnimation.HEAD_RISING_2.ordinal()] = 10;
		CASES[OlmAnimation.HEAD_ENRAGED_LEFT.ordinal()] = 11;
		CASES[OlmAnimation.HEAD_ENRAGED_MIDDLE.ordinal()] = 12;
		CASES[OlmAnimation.HEAD_ENRAGED_RIGHT.ordinal()] = 13;
		CASES[OlmAnimation.HEAD_AUTO_LEFT.ordinal()] = 14;
		CASES[OlmAnimation.HEAD_AUTO_MIDDLE.ordinal()] = 15;
		CASES[OlmAnimation.HEAD_AUTO_RIGHT.ordinal()] = 16;
		CASES[OlmAnimation.LEFT_HAND_CRIPPLING.ordinal()] = 17;
		CASES[OlmAnimation.LEFT_HAND_UNCRIPPLING_1.ordinal()] = 18;
		CASES[OlmAnimation.LEFT_HAND_UNCRIPPLING_2.ordinal()] = 19;
	}
}
