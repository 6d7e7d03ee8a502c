package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Prep Get Seeds",
    priority = 21020,
    blocking = true
)
public class PrepGetSeeds extends OlmGearTaskBase {
  // numeric constants: flags, item ids, counts, offsets and table indices
  private static int[] NUMBERS;
  private static String[] STRINGS;

  PathStep lastRoom;
  PathStep secondLastRoom;

  static {
    initNumbers();
    _init_();
  }

  @Override
  public boolean executeGearPrep() {
    if (isSame(ChambersUtil.getLevelStage(), RaidStage.REACHED_BOTTOM)) {
      return NUMBERS[0] != 0;
    }
    if (isGreater(Inventory.getCount(NUMBERS[1] != 0, NUMBERS[2]), NUMBERS[3])) {
      if (isSame(currentRoom.monsterType, RoomType.FARMING)) {
        if (isNonZero(Inventory.contains(NUMBERS[4]) ? 1 : 0)) {
          Inventory.dropAll(NUMBERS[4]);
        }
        return NUMBERS[0] != 0;
      }
      if (isNonZero(Reachable.isWalkable(secondLastRoom.exitPoint) ? 1 : 0)) {
        Movement.setDestination(secondLastRoom.position.dx(NUMBERS[5]).dy(NUMBERS[5]));
        return NUMBERS[1] != 0;
      }
      TileObject object = findFarmingObject();
      if (isNull(object)) {
        Movement.setDestination(lastRoom.entryPoint);
        return NUMBERS[1] != 0;
      }
      if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
        object.interact(STRINGS[0]);
        return NUMBERS[1] != 0;
      }
      return NUMBERS[1] != 0;
    }
    if (isSame(currentRoom.monsterType, RoomType.FARMING)) {
      Movement.setDestination(nextRoom.entryPoint);
      return NUMBERS[1] != 0;
    }
    TileObject obj = TileObjects.getNearest((candidate) -> {
      return isNonZero(candidate.getName().contains(STRINGS[5]) ? 1 : 0) && isNonZero(candidate.hasAction(STRINGS[6]) ? 1 : 0);
    });
    if (isNotNull(obj) && !isZero(Reachable.isInteractable(obj) ? 1 : 0)) {
      if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
        obj.interact(STRINGS[2]);
        return NUMBERS[1] != 0;
      }
      return NUMBERS[1] != 0;
    }
    TileObject object = findFarmingObject();
    if (isNull(object)) {
      Movement.setDestination(lastRoom.entryPoint);
      return NUMBERS[1] != 0;
    }
    if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
      object.interact(STRINGS[1]);
      return NUMBERS[1] != 0;
    }
    return NUMBERS[1] != 0;
  }

  @Override
  public boolean isReadyToAct() {
    if (isNotEqual(localPlayer.getPlane(), NUMBERS[6])) {
      return NUMBERS[0] != 0;
    }
    if (isZero(Inventory.contains(NUMBERS[4]) ? 1 : 0)) {
      return NUMBERS[0] != 0;
    }
    currentRoom = chambersPlugin.getCurrentRoom();
    roomIndex = chambersPlugin.getRoomIndex();
    nextRoom = chambersPlugin.getNextRoom();
    secondLastRoom = findSecondLastRoom();
    lastRoom = findLastRoom();
    if (isNotSame(currentRoom.monsterType, RoomType.FARMING) && !isSame(currentRoom.monsterType, RoomType.END)) {
      return NUMBERS[0] != 0;
    }
    return NUMBERS[1] != 0;
  }

  private PathStep findLastRoom() {
    List<PathStep> list = chambersPlugin.getPath();
    return list.get(list.size() - NUMBERS[1]);
  }

  private PathStep findSecondLastRoom() {
    List<PathStep> list = chambersPlugin.getPath();
    return list.get(list.size() - NUMBERS[6]);
  }

  private TileObject findFarmingObject() {
    return TileObjects.getNearest((candidate) -> {
      if (isNonZero(candidate.getName().equals(STRINGS[3]) ? 1 : 0) && isNonZero(candidate.hasAction(STRINGS[4]) ? 1 : 0)) {
        if (isNonZero(currentRoom.containsLocatable(candidate) ? 1 : 0)) {
          return NUMBERS[1] != 0;
        }
      }
      return NUMBERS[0] != 0;
    });
  }

  @Inject
  protected PrepGetSeeds(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }

  private static boolean isNonZero(int value) {
    return value != 0;
  }

  private static boolean isZero(int value) {
    return value == 0;
  }

  private static boolean isLessThan(int left, int right) {
    return left < right;
  }

  private static boolean isSame(Object left, Object right) {
    return left == right;
  }

  private static boolean isNotSame(Object left, Object right) {
    return left != right;
  }

  private static boolean isNotNull(Object value) {
    return value != null;
  }

  private static boolean isNotEqual(int left, int right) {
    return left != right;
  }

  private static boolean isGreater(int left, int right) {
    return left > right;
  }

  private static boolean isNull(Object value) {
    return value == null;
  }

  private static void initNumbers() {
    NUMBERS = new int[12];
    NUMBERS[0] = 0;
    NUMBERS[1] = 1;
    NUMBERS[2] = 20909;
    NUMBERS[3] = 5;
    NUMBERS[4] = 5341;
    NUMBERS[5] = 15;
    NUMBERS[6] = 2;
    NUMBERS[7] = 3;
    NUMBERS[8] = 4;
    NUMBERS[9] = 6;
    NUMBERS[10] = 7;
    NUMBERS[11] = 8;
  }

  private static void _init_() {
    STRINGS = new String[NUMBERS[10]];
    STRINGS[0] = decryptXor("", "");
    STRINGS[1] = decryptXor("", "");
    STRINGS[2] = decryptXor("", "");
    STRINGS[3] = decryptDesAlt("", "");
    STRINGS[4] = decryptDesAlt("", "");
    STRINGS[5] = decryptDesAlt("", "");
    STRINGS[6] = decryptDes("", "");
  }

  private static String decryptDesAlt(String encoded, String password) {
    try {
      SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(NUMBERS[6], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decryptDes(String encoded, String password) {
    try {
      SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), NUMBERS[11]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(NUMBERS[6], key);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decryptXor(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder sb = new StringBuilder();
    char[] keyChars = key.toCharArray();
    char[] encryptedChars = encoded.toCharArray();

    int keyIndex = NUMBERS[0];
    int length = encryptedChars.length;

    for(int i = NUMBERS[0]; isLessThan(i, length); ++i) {
      char c = encryptedChars[i];
      sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
      ++keyIndex;
    }

    return String.valueOf(sb);
  }
}
