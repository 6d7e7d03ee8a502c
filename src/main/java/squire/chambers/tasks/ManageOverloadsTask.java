package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Manage Overloads", priority = 30000, blocking = true)
public class ManageOverloadsTask extends Task {

    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    private static String[] strings;
    private static int[] ints;

    static {
        initIntTable(); initStringTable();
    }

    private static void initStringTable() {
        strings = new String[ints[0]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[4]] = decryptDes("", "");
        strings[ints[5]] = decryptDes("", "");
    }

    private static void initIntTable() {
        ints = new int[6];
        ints[0] = (0x20^0x24);
        ints[1] = 0;
        ints[2] = (0x3D5^0x3D4);
        ints[3] = 20996;
        ints[4] = "  ".length();
        ints[5] = "   ".length();
    }

    private static boolean isLessOrEqual(int x, int y) {
        return x <= y;
    }

    private static boolean isNonZero(int number) {
        return number != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    protected int countPrefixedItemsAlt(){
        return Inventory.getCount(item -> item.getName().startsWith(strings[ints[4]]));
    }

    private static boolean isZero(int number) {
        return number == 0;
    }

    private static boolean isEqual(int x, int y) {
        return x == y;
    }

    @Inject
    public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    protected int countPrefixedItems(){
        return Inventory.getCount(item -> item.getName().startsWith(strings[ints[2]]));
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance( "").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        if(isLessOrEqual(ChambersUtil.getStageBit(), ints[0]) && !isZero(Players.getLocal().getPlane())) {
            if(isNonZero(Inventory.contains(ints[3]) ? 1 : 0)) { return ints[1] != 0; }
            else if(isNotNull(NPCs.getNearest(npc -> (npc.hasAction(new String[]{strings[ints[5]]}) ? ints[2] : ints[1]) != 0 && (plugin.getCurrentRoom().containsLocatable(npc) ? ints[2] : ints[1]) != 0))) { return ints[1] != 0; }
            else {
                TileItem groundItem = TileItems.getNearest(item ->
                        (isEqual(item.getId(), ints[3]) ? ints[2] : ints[1]) != 0  &&
                        (Reachable.isInteractable(item) ? ints[2] : ints[1]) != 0 &&
                        (plugin.getCurrentRoom().containsLocatable(item) ? ints[2] : ints[1]) != 0);
                if (isNull(groundItem)) { return ints[1] != 0; }
                else {
                    if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                        plugin.makeInventorySpace(); "".length();
                        return ints[2] != 0;
                    }
                    else { groundItem.interact(strings[ints[1]]);
                    return ints[2] != 0; }
                }
            }
        } else {
            return ints[1] != 0;
        }
    }
}
