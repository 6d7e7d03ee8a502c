package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Pickup Dropped Brew",
        priority = 30000,
        blocking = true
)
public class PickupBrewTask extends Task {
    private static final int ICE_DEMON_THRESHOLD = 54;
    private static final int LEVEL_CAP = 100;
    private static final int ICE_DEMON_LEVEL_DIVISOR = 5;
    private static final int THIEVING_THRESHOLD = 30;
    private static final int THIEVING_LEVEL_DIVISOR = 10;
    private static final int BLOCKING_ITEM_ID = 6573;

    private static String[] stringTable;

    static {
        initStrings();
    }

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public PickupBrewTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    protected int countBrewItems() {
        return Inventory.getCount(item -> item.getName().startsWith(stringTable[3]));
    }

    protected int countAlternateItems() {
        return Inventory.getCount(item -> item.getName().startsWith(stringTable[2]));
    }

    @Override
    public boolean run() {
        if (!config.pickupBrews()) {
            return false;
        }

        if (!plugin.isActive()) {
            return false;
        }

        if (plugin.getCurrentRoom().getMonsterType() == RoomType.SCAVENGERS) {
            return false;
        }

        if (plugin.getCurrentRoom().getMonsterType() == RoomType.TIGHTROPE &&
                !Inventory.contains(stringTable[0])) {
            return false;
        }

        var actionNpc = NPCs.getNearest(npc ->
                npc.hasAction(stringTable[5]) &&
                        plugin.getCurrentRoom().containsLocatable(npc));

        if (actionNpc != null) {
            return false;
        }

        if (Inventory.isFull()) {
            return false;
        }

        if (plugin.getCurrentRoom().getMonsterType() == RoomType.ICE_DEMON) {
            int iceDemonShortfall = ICE_DEMON_THRESHOLD - plugin.getRoomProgress() +
                    (LEVEL_CAP - Skills.getLevel(Skill.WOODCUTTING)) / ICE_DEMON_LEVEL_DIVISOR;

            if (iceDemonShortfall > 0) {
                return false;
            }
        }

        if (plugin.getCurrentRoom().getMonsterType() == RoomType.THIEVING) {
            int thievingShortfall = THIEVING_THRESHOLD - plugin.getCollectedCount() +
                    (LEVEL_CAP - Skills.getLevel(Skill.THIEVING)) / THIEVING_LEVEL_DIVISOR;
            if (thievingShortfall > 0) {
                return false;
            }
        }

        var blockingItem = TileItems.getNearest(item ->
                item.getId() == BLOCKING_ITEM_ID &&
                        Reachable.isWalkable(item.getWorldLocation()));

        if (blockingItem != null) {
            return false;
        }

        var droppedItem = TileItems.getNearest(item ->
                item.getName().toLowerCase().contains(stringTable[4]) &&
                        plugin.getCurrentRoom().containsLocatable(item) &&
                        Reachable.isWalkable(item.getWorldLocation()));

        if (droppedItem == null) {
            return false;
        }

        droppedItem.interact(stringTable[1]);
        return true;
    }

    private static void initStrings() {
        stringTable = new String[6];
        stringTable[0] = decodeXor("", "");
        stringTable[1] = decryptWithDigest("", "");
        stringTable[2] = decryptDes("", "");
        stringTable[3] = decryptWithDigest("", "");
        stringTable[4] = decryptWithDigest("", "");
        stringTable[5] = decodeXor("", "");
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigest(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
