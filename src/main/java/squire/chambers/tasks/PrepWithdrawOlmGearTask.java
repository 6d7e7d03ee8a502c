package squire.chambers.tasks;

import com.google.inject.Inject;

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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGearTask extends OlmGearTaskBase {
    private static final String[] STRINGS;

    @Inject
    protected PrepWithdrawOlmGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean executeGearPrep() {
        if (!isAtLeast(countPrefixedItems(), getUsableSlots()) || isLessThan(countSupplies(), reservedSlots)) {
            return false;
        }

        System.out.println("" + Bank.Inventory.getAll().size());

        HashSet<Integer> missingGearIds = getMissingGearIds();
        List<Integer> missingList = new ArrayList<>();
        missingList.addAll(missingGearIds);
        int[] missingIds = new int[missingGearIds.size()];

        for (int i = 0; isLessThan(i, missingIds.length); i++) {
            missingIds[i] = missingList.get(i);
        }

        List<Item> itemsToWithdraw = RaidStorage.bankQuery().byIds(missingIds);
        List<Item> prefixedBankItems = RaidStorage.bankQuery().filtered( item -> item.getName().startsWith(STRINGS[10]));
        List<Item> optionalBankItems = RaidStorage.bankQuery().filtered( item -> item.getName().startsWith(STRINGS[9]));

        if (isZero(optionalBankItems.isEmpty() ? 1 : 0) && isZero(Inventory.contains(
                item -> item.getName().startsWith(STRINGS[8])) ? 1 : 0)) {
            itemsToWithdraw.add(optionalBankItems.get(0));
        }

        int remainingSpace = 2 - Inventory.getCount(
                item -> item.getName().startsWith(STRINGS[7]));

        for (Item item : prefixedBankItems) {
            if (isNonPositive(remainingSpace)) {
                break;
            } else if (item == null) {
                continue;
            }

            itemsToWithdraw.add(item);
            remainingSpace -= item.getQuantity();
        }

        if (isNonZero(itemsToWithdraw.isEmpty() ? 1 : 0)) {
            if (isNonZero(nextRoom.entryPoint.equals(Movement.getDestination()) ? 1 : 0)) {
                return false;
            }

            System.out.println(STRINGS[0]);
            Movement.setDestination(nextRoom.entryPoint);
            return true;
        }
        else {
            if (isNonZero(RaidStorage.isBankOpen() ? 1 : 0)) {
                if (isNonZero(Inventory.isFull() ? 1 : 0) && isNonZero(RaidStorage.bankQuery().containsAll(missingIds) ? 1 : 0)) {
                    return true;
                }

                for (Item item : itemsToWithdraw) {
                    if (item == null) {
                        continue;
                    }

                    Widget widget = Widgets.get(271, 6, item.getSlot());

                    if (widget == null) {
                        System.out.println(STRINGS[1]);
                        continue;
                    }

                    widget.interact(STRINGS[2]);
                }
            }
            else {
                TileObject bank = TileObjects.getNearest(obj -> {
                    if (isNonZero(obj.getName().toLowerCase().contains(STRINGS[5]) ? 1 : 0) &&
                            isNonZero(obj.hasAction(STRINGS[6]) ? 1 : 0) &&
                            isNonZero(currentRoom.containsLocatable(obj) ? 1 : 0)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                });

                if (bank == null) {
                    System.out.println(STRINGS[3]);
                    return false;
                }

                bank.interact(STRINGS[4]);
                return true;
            }
        }

        return true;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonPositive(int n) {
        return n <= 0;
    }

    static {
        STRINGS = new String[11];
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = xorDecode("", "");
        STRINGS[2] = xorDecode("", "");
        STRINGS[3] = decryptDes("", "");
        STRINGS[4] = xorDecode("", "");
        STRINGS[5] = xorDecode("", "");
        STRINGS[6] = decryptDes("", "");
        STRINGS[7] = decryptDes("", "");
        STRINGS[8] = decryptDes("", "");
        STRINGS[9] = xorDecode("", "");
        STRINGS[10] = xorDecode("", "");
    }

    private static boolean isLessThan(int i, int length) {
        return i < length;
    }

    private static boolean isAtLeast(int i, int usableSlots) {
        return i >= usableSlots;
    }

    // DES
    private static String decryptDes(String encodedString, String secret) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret
                    .getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // XOR
    private static String xorDecode(
            String coded, String key) {
        final String decoded = new String(Base64.getDecoder().decode(coded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyCounter = 0;
        for (final char character : decoded.toCharArray()) {
            builder.append((char) (character ^ keyChars[keyCounter++ % keyChars.length]));
        }
        return String.valueOf(builder);
    }
}
