package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Eating food",
        priority = 30000
)
public class EatFoodTask extends Task {
    // Encoded string table, decoded once when the class loads (in this order)
    private static final String BACKUP_FOOD_ACTION = decodeXor("", "");
    private static final String FOOD_ACTION = decodeXor("", "");
    private static final String VASA_NPC_NAME = decryptKeyed("", "");
    private static final String STAIRS_OBJECT_NAME = decryptKeyed("", "");
    private static final String STAIRS_ACTION = decryptKeyed("", "");
    private static final String FOOD_NAME_PREFIX = decodeXor("", "");
    private static final String ALT_FOOD_NAME_PREFIX = decodeXor("", "");
    private static final String FOOD_ITEM_ACTION = decryptDes("", "");
    private static final String FALLBACK_BACKUP_FOOD_PREFIX = decryptKeyed("", "");
    private static final String FALLBACK_BACKUP_FOOD_ITEM_ACTION = decodeXor("", "");
    private static final String BACKUP_FOOD_PREFIX = decryptDes("", "");
    private static final String BACKUP_FOOD_ITEM_ACTION = decryptKeyed("", "");

    private final SpecTimer specTimer;
    private final SquireChambersPlugin plugin;

    int stepIndex = 0;

    boolean eating = false;

    // True unless attack is drained by more than 5 levels
    protected boolean isAttackNotDrained() {
        return Skills.getBoostedLevel(Skill.ATTACK) + 5 >= Skills.getLevel(Skill.ATTACK);
    }

    protected boolean eatFirstFood() {
        Item firstFood = Inventory.getFirst(item -> (item.getName().startsWith(FOOD_NAME_PREFIX) || item.getName().startsWith(ALT_FOOD_NAME_PREFIX)) && item.hasAction(FOOD_ITEM_ACTION));
        if (firstFood == null)
            return false;
        firstFood.interact(FOOD_ACTION);
        sleep(3);
        return true;
    }

    protected boolean eatBackupFood() {
        Item firstFood = Inventory.getFirst(item -> item.getName().startsWith(BACKUP_FOOD_PREFIX) && item.hasAction(BACKUP_FOOD_ITEM_ACTION));

        if (firstFood == null)
            firstFood = Inventory.getFirst(item -> item.getName().startsWith(FALLBACK_BACKUP_FOOD_PREFIX) && item.hasAction(FALLBACK_BACKUP_FOOD_ITEM_ACTION));

        if (firstFood == null)
            return false;
        firstFood.interact(BACKUP_FOOD_ACTION);
        sleep(3);
        return true;
    }

    private boolean isAtStairs() {
        if (!ChambersUtil.isLowerLevel())
            return false;

        Player local = Players.getLocal();
        if (ChambersUtil.getStageBit() >= 4 && local.getPlane() == 0) {
            TileObject stairs = TileObjects.getNearest(object -> object.getName().contains(STAIRS_OBJECT_NAME) && object.hasAction(STAIRS_ACTION));
            if (stairs == null)
                return false;
            return local.getWorldY() > stairs.getWorldY();
        }

        return false;
    }

    private int healthThreshold() {
        PathStep currentRoom = plugin.getCurrentRoom();
        if (currentRoom != null && currentRoom.containsLocatable(Players.getLocal())) {
            RoomType bossType = currentRoom.getMonsterType();
            if (bossType == RoomType.VASA) {
                NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(VASA_NPC_NAME));
                if (nearest != null)
                    return 20;
            } else if (bossType == RoomType.VESPULA) return 0;
            return 50;
        } else return 50;
    }

    @Inject
    public EatFoodTask(SquireChambersPlugin plugin) {
        this.specTimer = plugin.getSpecTimer();
        this.plugin = plugin;
    }

    public boolean run() {
        int healthThreshold = healthThreshold();
        if (isAtStairs()
                && isAttackNotDrained()
                && Combat.getCurrentHealth() > healthThreshold
                && Combat.getHealthPercent() < 95.0
                && specTimer.getRemainingTicks() < 3
                && specTimer.getCurrentValue() > 1) {
            eatBackupFood();
            return true;
        }
        if (isAttackNotDrained() && stepIndex >= 3)
            eating = false;
        if (Combat.getCurrentHealth() < healthThreshold) {
            if (!eating)
                stepIndex = 0;
            eating = true;
        }
        if (!eating)
            return false;
        if (stepIndex < 3) {
            eatBackupFood();
            stepIndex++;
            return true;
        }

        eatFirstFood();
        return true;
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = 0;
        while (index < length) {
            char c = encodedChars[index];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }

        return String.valueOf(decoded);
    }

    private static String decryptKeyed(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
