/*
 * Prepares the player's inventory by dropping surplus items of one fixed id, then clicking the
 * nearest scene object whose name and action match stored strings. Each call to executeGearPrep
 * takes one step. It first trims items when countQuaternaryItems exceeds the free slots. It
 * returns false when countAllItems already reaches the free-slot count. Otherwise it clicks one of
 * two object kinds, chosen by whether countQuaternaryItems is positive. The static constants and
 * strings tables are shared by every branch and must be filled before any instance method runs.
 */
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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class PrepGetVials extends OlmGearTaskBase
{
    /**
     * Small-int table used both as indices into strings and as literal values. Index 2 holds 0,
     * index 1 holds 1, and index 0 holds 5.
     */
    private static int[] constants;
    /**
     * Nine text values built once in initStrings. A slot holds null if its decryptDes or
     * decryptCipher call threw.
     */
    private static String[] strings;

    static {
        // initConstants must run first, because initStrings reads constants for the array size and
        // every slot index; reversing them would throw a NullPointerException.
        initConstants();
        initStrings();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String xorDecode(String data, final String key) {
        // The input is Base64 text, decoded to bytes and read back as UTF-8 before the XOR pass.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = PrepGetVials.constants[2];
        final char[] dataChars = data.toCharArray();
        final int length = dataChars.length;
        int i = PrepGetVials.constants[2];
        while (isLess(i, length)) {
            // The key repeats cyclically: with a two-char key "ab", data chars 0, 1 and 2 are
            // XORed with 'a', 'b' and 'a', since keyIndex starts at constants[2] (0) and advances
            // with i.
            sb.append((char)(dataChars[i] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
            if (((0x30 ^ 0x15) & ~(0x9C ^ 0xB9)) >= (0xB9 ^ 0xBD)) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    /**
     * Allocates constants[10] (9) slots and fills indices 0 through 8, via constants 2, 1, 4, 5,
     * 6, 0, 7, 8 and 9 in that order.
     */
    private static void initStrings() {
        (strings = new String[PrepGetVials.constants[10]])[PrepGetVials.constants[2]] = decryptDes("", "");
        strings[PrepGetVials.constants[1]] = decryptDes("", "");
        strings[PrepGetVials.constants[4]] = xorDecode("", "");
        strings[PrepGetVials.constants[5]] = xorDecode("", "");
        strings[PrepGetVials.constants[6]] = xorDecode("", "");
        strings[PrepGetVials.constants[0]] = decryptDes("", "");
        strings[PrepGetVials.constants[7]] = decryptDes("", "");
        strings[PrepGetVials.constants[8]] = decryptCipher("", "");
        strings[PrepGetVials.constants[9]] = decryptCipher("", "");
    }

    /**
     * Guice supplies the plugin, config and client, which are passed unchanged to OlmGearTaskBase.
     */
    @Inject
    protected PrepGetVials(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static String decryptDes(String data, final String s) {
        try {
            // The digest is cut or zero-padded to constants[9] (8) bytes, the key length DES
            // requires.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), PrepGetVials.constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode constants[4] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(PrepGetVials.constants[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Failures are not rethrown, so callers receive null rather than an exception.
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    @Override
    public boolean executeGearPrep() {
        if (isGreater(this.countQuaternaryItems(), this.getFreeInventorySlots())) {
            // drop the surplus beyond the slot count, at most five items per call
            int remaining = PrepGetVials.constants[0];
            // One-element id array holding constants[3], so Inventory.getAll returns only items
            // with that single id.
            final int[] ids = new int[PrepGetVials.constants[1]];
            ids[PrepGetVials.constants[2]] = PrepGetVials.constants[3];
            final List<Item> all = Inventory.getAll(ids);
            int j = PrepGetVials.constants[2];
            while (isLess(j, all.size())) {
                if (!isNonPositive(remaining)) {
                    // Entries whose list position is at or beyond the free-slot count are dropped.
                    // With 3 free slots and 6 matching items, positions 3, 4 and 5 are dropped,
                    // and remaining falls from 5 to 2.
                    if (isGreaterOrEqual(j, this.getFreeInventorySlots())) {
                        all.get(j).drop();
                        --remaining;
                    }
                    ++j;
                    if ("   ".length() < " ".length()) {
                        return ((0xE5 ^ 0x88 ^ (0xC4 ^ 0xB9)) & (13 + 72 - 58 + 120 ^ 105 + 87 - 129 + 68 ^ -" ".length()) & 1) != 0;
                    }
                    continue;
                }
                if (-" ".length() != -" ".length()) {
                    return ((0x15 ^ 0x5C ^ (0x48 ^ 0x33)) & (8 ^ 0x53 ^ (0x35 ^ 0x5C) ^ -" ".length()) & 1) != 0;
                }
                // Reached once remaining hits zero, which caps the drops at five per call.
                break;
            }
            // Returns true after dropping, whether or not anything was actually dropped.
            return PrepGetVials.constants[1] != 0;
        }
        // No free room left for the pickup, so it returns false without acting.
        if (isGreaterOrEqual(this.countAllItems(), this.getFreeInventorySlots())) {
            return PrepGetVials.constants[2] != 0;
        }
        if (isPositive(this.countQuaternaryItems())) {
            // Matches an object whose name contains strings[7] and that offers the action
            // strings[8]. The lambda yields true only in that case.
            final TileObject nearest = TileObjects.getNearest(object -> {
                int n;
                if (isNonZero(object.getName().contains(PrepGetVials.strings[PrepGetVials.constants[8]]) ? 1 : 0)) {
                    final String[] actions = new String[PrepGetVials.constants[1]];
                    actions[PrepGetVials.constants[2]] = PrepGetVials.strings[PrepGetVials.constants[9]];
                    if (isNonZero(object.hasAction(actions) ? 1 : 0)) {
                        n = PrepGetVials.constants[1];
                        if (" ".length() < ((0xB4 ^ 0x96) & ~(0xAD ^ 0x8F))) {
                            return ((0xEB ^ 0xB5) & ~(0x7E ^ 0x20) & 1) != 0;
                        }
                        return (n & 1) != 0;
                    }
                }
                n = PrepGetVials.constants[2];
                return (n & 1) != 0;
            });
            // With no matching object, strings[0] is printed and false is returned.
            if (isNull(nearest)) {
                System.out.println(PrepGetVials.strings[PrepGetVials.constants[2]]);
                return PrepGetVials.constants[2] != 0;
            }
            // Clicks only while the player is neither animating nor moving, so a click already in
            // progress is not repeated.
            if (isZero(this.localPlayer.isAnimating() ? 1 : 0) && !isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
                nearest.interact(PrepGetVials.strings[PrepGetVials.constants[4]]);
                // Waits constants[4] (2) units through the inherited sleep, then returns true.
                this.sleep(PrepGetVials.constants[4]);
                return PrepGetVials.constants[1] != 0;
            }
            // Player is busy: strings[1] is logged and true is still returned.
            System.out.println(PrepGetVials.strings[PrepGetVials.constants[1]]);
            return PrepGetVials.constants[1] != 0;
        }
        else {
            // Same lookup pattern for the second object kind, with name strings[5] and action
            // strings[6].
            final TileObject nearestOther = TileObjects.getNearest(object -> {
                int n;
                if (isNonZero(object.getName().contains(PrepGetVials.strings[PrepGetVials.constants[0]]) ? 1 : 0)) {
                    final String[] actions = new String[PrepGetVials.constants[1]];
                    actions[PrepGetVials.constants[2]] = PrepGetVials.strings[PrepGetVials.constants[7]];
                    if (isNonZero(object.hasAction(actions) ? 1 : 0)) {
                        n = PrepGetVials.constants[1];
                        if ((0x60 ^ 0x65) == 0x0) {
                            return ((0x79 ^ 0x46) & ~(0x5F ^ 0x60) & 1) != 0;
                        }
                        return (n & 1) != 0;
                    }
                }
                n = PrepGetVials.constants[2];
                return (n & 1) != 0;
            });
            // Unlike the first branch, a missing object returns false without printing anything.
            if (isNull(nearestOther)) {
                return PrepGetVials.constants[2] != 0;
            }
            if (isZero(this.localPlayer.isAnimating() ? 1 : 0) && !isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
                nearestOther.interact(PrepGetVials.strings[PrepGetVials.constants[6]]);
                return PrepGetVials.constants[1] != 0;
            }
            // While the player is animating or moving, strings[3] is logged instead of clicking,
            // and true is returned.
            System.out.println(PrepGetVials.strings[PrepGetVials.constants[5]]);
            return PrepGetVials.constants[1] != 0;
        }
    }

    /**
     * Worked values: index 0 is 5, 1 is 1, 2 is 0, 4 is 2, 5 is 3, 6 is 4, 7 is 6, 8 is 7, 9 is 8,
     * and 10 is 9.
     */
    private static void initConstants() {
        (constants = new int[11])[0] = (163 ^ 179) ^ (97 ^ 116);
        PrepGetVials.constants[1] = " ".length();
        // Both halves reduce to 5, and 5 & ~5 is 0, so this slot holds 0.
        PrepGetVials.constants[2] = ((0x28 ^ 0x72) ^ (0xD3 ^ 0x8C)) & ((0xA3 ^ 0xB0) ^ (0x67 ^ 0x71) ^ -" ".length());
        PrepGetVials.constants[3] = -(~0x514A & 0x7DDE) & (~0x224 & 0x7FF7);
        PrepGetVials.constants[4] = "  ".length();
        PrepGetVials.constants[5] = "   ".length();
        PrepGetVials.constants[6] = (114 + 29 - 55 + 61) ^ (101 + 8 - 11 + 47);
        PrepGetVials.constants[7] = (75 + 164 - 140 + 72) ^ (113 + 53 - 120 + 127);
        PrepGetVials.constants[8] = (6 + 131 - 109 + 110) ^ (1 + 36 - -64 + 40);
        PrepGetVials.constants[9] = (166 ^ 174);
        PrepGetVials.constants[10] = (0x77 ^ 0x7E);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static String decryptCipher(String data, final String s) {
        try {
            // Unlike decryptDes, the whole digest is used as the key, with no truncation.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PrepGetVials.constants[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
