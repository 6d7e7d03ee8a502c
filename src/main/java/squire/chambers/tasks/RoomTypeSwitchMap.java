package squire.chambers.tasks;

// Ordinal lookup table for the switches over RoomType2 in ChambersStateTracker (0 = no case)
class RoomTypeSwitchMap
{
	static final int[] CASES = new int[RoomType2.values().length];

	static
	{
		CASES[RoomType2.LEFT_HAND_CRYSTALS_1.ordinal()] = 1;
		CASES[RoomType2.LEFT_HAND_CRYSTALS_2.ordinal()] = 2;
		CASES[RoomType2.LEFT_HAND_LIGHTNING_1.ordinal()] = 3;
		CASES[RoomType2.LEFT_HAND_LIGHTNING_2.ordinal()] = 4;
		CASES[RoomType2.LEFT_HAND_PORTALS_1.ordinal()] = 5;
		CASES[RoomType2.LEFT_HAND_PORTALS_2.ordinal()] = 6;
		CASES[RoomType2.LEFT_HAND_HEAL_1.ordinal()] = 7;
		CASES[RoomType2.LEFT_HAND_HEAL_2.ordinal()] = 8;
		CASES[RoomType2.HEAD_RISING_1.ordinal()] = 9;
		CASES[RoomType2.HEAD_RISING_2.ordinal()] = 10;
		CASES[RoomType2.HEAD_ENRAGED_LEFT.ordinal()] = 11;
		CASES[RoomType2.HEAD_ENRAGED_MIDDLE.ordinal()] = 12;
		CASES[RoomType2.HEAD_ENRAGED_RIGHT.ordinal()] = 13;
		CASES[RoomType2.HEAD_AUTO_LEFT.ordinal()] = 14;
		CASES[RoomType2.HEAD_AUTO_MIDDLE.ordinal()] = 15;
		CASES[RoomType2.HEAD_AUTO_RIGHT.ordinal()] = 16;
		CASES[RoomType2.LEFT_HAND_CRIPPLING.ordinal()] = 17;
		CASES[RoomType2.LEFT_HAND_UNCRIPPLING_1.ordinal()] = 18;
		CASES[RoomType2.LEFT_HAND_UNCRIPPLING_2.ordinal()] = 19;
	}
}
