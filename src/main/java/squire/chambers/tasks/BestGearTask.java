package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Test Task", priority = Integer.MAX_VALUE, blocking = true)
public class BestGearTask extends Task {

    private final SquireChambersPlugin plugin;
    private final NPCManager npcManager;
    private final SquireChambersConfig config;

    public boolean run() {
        return false;
    }

    public int[] equipBestGear() {
        bestRangedGear();
        return new int[0];
    }

    public int[] bestMeleeGear() {
        ItemManager im = Static.getItemManager();
        int[] equipment = new int[14];
        int[] combinedInvEq = mergeUnique(Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray());

        for (int itemId : combinedInvEq) {
            ItemStats itemStats = im.getItemStats(itemId, false);
            if (itemStats == null) continue;
            if(itemStats.isEquipable()) {
                int slot = itemStats.getEquipment().getSlot();

                if (equipment[slot] == 0) {
                    equipment[slot] = itemId;
                } else {
                    ItemStats curStats = im.getItemStats(equipment[slot], false);

                    if (curStats.getEquipment().getStr() < itemStats.getEquipment().getStr())
                        equipment[slot] = itemId;
                }
            }
        }
        return equipment;
    }

    public int[] bestMagicGear() {
        ItemManager im = Static.getItemManager();
        int[] equipment = new int[14];
        int[] combinedInvEq = mergeUnique(Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray());

        for (int itemId : combinedInvEq) {
            ItemStats itemStats = im.getItemStats(itemId, false);
            if (itemStats == null) continue;
            if(itemStats.isEquipable()) {
                int slot = itemStats.getEquipment().getSlot();

                if (equipment[slot] == 0) {
                    equipment[slot] = itemId;
                } else {
                    ItemStats curStats = im.getItemStats(equipment[slot], false);

                    if (curStats.getEquipment().getMdmg() < itemStats.getEquipment().getMdmg())
                        equipment[slot] = itemId;
                    else if (curStats.getEquipment().getMdmg() == itemStats.getEquipment().getMdmg() && curStats.getEquipment().getAmagic() < itemStats.getEquipment().getAmagic())
                        equipment[slot] = itemId;
                }
            }
        }
        return equipment;
    }

    public int[] bestRangedGear() {
        ItemManager im = Static.getItemManager();
        int[] equipment = new int[14];
        int[] combinedInvEq = mergeUnique(Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray());

        for (int itemId : combinedInvEq) {
            ItemStats itemStats = im.getItemStats(itemId, false);
            if (itemStats == null) continue;
            if(itemStats.isEquipable()) {
                int slot = itemStats.getEquipment().getSlot();

                if (equipment[slot] == 0) {
                    equipment[slot] = itemId;
                } else {
                    ItemStats curStats = im.getItemStats(equipment[slot], false);

                    if (curStats.getEquipment().getRstr() < itemStats.getEquipment().getRstr())
                        equipment[slot] = itemId;
                    else if (curStats.getEquipment().getRstr() == itemStats.getEquipment().getRstr() && curStats.getEquipment().getArange() < itemStats.getEquipment().getArange())
                        equipment[slot] = itemId;
                }
            }
        }
        return equipment;
    }

    public int[] mergeUnique(int[] array1, int[] array2) {

        Set<Integer> set = new HashSet<>();

        set.addAll(toList(array1));
        set.addAll(toList(array2));

        return set.stream().mapToInt(Integer::intValue).toArray();

    }

    @SuppressWarnings("all")
    private List<Integer> toList(final int[] data) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i : data) {
            list.add(i);
        }
        return list;
    }

    protected BankLoadout getBankLoadout()
    {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    private static String[] prefixes;

    static {
        prefixes = new String[2];
        prefixes[0] = decryptBlowfish("bcDXXQOCuhgHt2Db0LLkWA==", "IBfPs");
        prefixes[1] = decryptDes("r/P58GN+VJCh/ufU1itISQ==", "YOOre");
    }

    // Decodes a Base64, DES-encrypted string keyed by the MD5 of the given key
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64, Blowfish-encrypted string keyed by the MD5 of the given key
    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public BestGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager) {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    protected int countFirstPrefixItems() {
        return Inventory.getCount(i -> i.getName().startsWith(prefixes[0]));
    }

    protected int countSecondPrefixItems() {
        return Inventory.getCount(i -> i.getName().startsWith(prefixes[1]));
    }

    private String describeArea(WorldArea worldArea) {
        return "(" + worldArea.getX() + "," + worldArea.getY() + "," + worldArea.getPlane() + " | width/height: " + worldArea.getWidth() + "/" + worldArea.getHeight() + ")";
    }
}
