package squire.chambers.tasks;

// Ordinal lookup tables for switches over RoomType and RoomCategory
class SwitchMaps {
  private static int[] NUMBERS;
  static final int[] ROOM_CATEGORY;
  static final int[] ROOM_TYPE;

  static {
    _init_();
    ROOM_TYPE = new int[RoomType.values().length];
    // a constant missing from the enum at run time is skipped
    try {
      ROOM_TYPE[RoomType.VASA.ordinal()] = NUMBERS[0];
    } catch (NoSuchFieldError e) {
    }
    try {
      ROOM_TYPE[RoomType.MUTTADILES.ordinal()] = NUMBERS[1];
    } catch (NoSuchFieldError e) {
    }
    try {
      ROOM_TYPE[RoomType.TEKTON.ordinal()] = NUMBERS[2];
    } catch (NoSuchFieldError e) {
    }
    try {
      ROOM_TYPE[RoomType.VESPULA.ordinal()] = NUMBERS[3];
    } catch (NoSuchFieldError e) {
    }
    try {
      ROOM_TYPE[RoomType.VANGUARDS.ordinal()] = NUMBERS[4];
    } catch (NoSuchFieldError e) {
    }
    ROOM_CATEGORY = new int[RoomCategory.values().length];
    try {
      ROOM_CATEGORY[RoomCategory.PUZZLE.ordinal()] = NUMBERS[0];
    } catch (NoSuchFieldError e) {
    }
    try {
      ROOM_CATEGORY[RoomCategory.COMBAT.ordinal()] = NUMBERS[1];
    } catch (NoSuchFieldError e) {
    }
  }

  private static void _init_() {
    NUMBERS = new int[5];
    NUMBERS[0] = " ".length();
    NUMBERS[1] = "  ".length();
    NUMBERS[2] = "   ".length();
    NUMBERS[3] = 4;
    NUMBERS[4] = 5;
  }
}
