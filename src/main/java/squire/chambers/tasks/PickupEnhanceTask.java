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

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking =  true)
public class PickupEnhanceTask extends Task {

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static String[] strings;
    private static int[] ints;

    static {
        initIntTable(); initStringTable();
    }

    protected int countPrefixedItems(){
        return Inventory.getCount(item -> item.getName().startsWith(strings[ints[2]]));
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXorString(String encoded, String keyStr) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keys = keyStr.toCharArray();

        for (int keyIndex = ints[0], keyLength = keys.length, length = encoded.toCharArray().length, index = ints[0]; isLessThan(index, length); ++index) {
            decoded.append((char) (encoded.charAt(index) ^ keys[keyIndex % keyLength]));
            ++keyIndex;
            if ("  ".length() > (0xC6^0xC2)) return null;
        }
        return String.valueOf(decoded);
    }

    private static void initStringTable() {
        strings = new String[ints[6]];
        strings[ints[0]] = decodeXorString("", "");
        strings[ints[2]] = decryptDesWithKey("", "");
        strings[ints[3]] = decodeXorString("", "");
        strings[ints[5]] = decodeXorString("", "");
        strings[ints[1]] = decryptDesEmptyKey("", "");
    }

    private static boolean isLessOrEqual(int x, int y) {
        return x <= y;
    }


    private static boolean isZero(int number) {
        return number == 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static void initIntTable() {
        ints = new int[8];
        ints[0] = 0;
        ints[1] = (0x86^0x82);
        ints[2] = (0x1D1A^0x1D1B);
        ints[3] = "  ".length();
        ints[4] = 20972;
        ints[5] = "   ".length();
        ints[6] = 5;
        ints[7] = 8;
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    @Override
    public boolean run() {
        if (isNotNull(this.plugin.getRaidLayout()) && !isZero(this.plugin.getRaidLayout().getRoomList().contains(RoomType.VESPULA) ? 1 : 0) && isLessOrEqual(ChambersUtil.getStageBit(), ints[1]) && !isZero(Players.getLocal().getPlane())) {
            if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(strings[ints[1]])) ? 1 : 0)) {
                return ints[0] != 0;
            } else {
                if (isNotNull(NPCs.getNearest(npc -> (npc.hasAction(new String[]{strings[ints[5]]}) ? ints[2] : ints[0]) != 0 && (this.plugin.getCurrentRoom().containsLocatable(npc) ? ints[2] : ints[0]) != 0))) {
                    return ints[0] != 0;
                } else {
                    TileItem groundItem = TileItems.getNearest(it ->
                            (isEqual(it.getId(), ints[4]) ? ints[2] : ints[0]) != 0 &&
                                    (Reachable.isInteractable(it) ? ints[2] : ints[0]) != 0 &&
                                    (this.plugin.getCurrentRoom().containsLocatable(it) ? ints[2] : ints[0]) != 0);
                    if (isNull(groundItem)) {
                        return ints[0] != 0;
                    } else {
                        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                            plugin.makeInventorySpace(); "".length();
                            return ints[2] != 0;
                        }
                        groundItem.interact(strings[ints[0]]); return ints[2] != 0;
                    }
                }
            }
        } else {
            return ints[0] != 0;
        }
    }

    private static boolean isNonZero(int number) {
        return number != 0;
    }

    // Key is the digest of the passphrase cut to 8 bytes
    private static String decryptDesWithKey(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf( MessageDigest.getInstance( "").digest(key.getBytes(StandardCharsets.UTF_8)), ints[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int number, int limit) {
        return number < limit;
    }

    @Inject
    public PickupEnhanceTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin; this.config = config;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    protected int countPrefixedItemsAlt(){
        return Inventory.getCount(item -> item.getName().startsWith(strings[ints[3]]));
    }

    private static String decryptDesEmptyKey(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance( "").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
