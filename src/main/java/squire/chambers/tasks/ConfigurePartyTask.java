/*
 * Once the player is in a raid party, each call takes at most one lobby action: it leaves a bank
 * PIN window alone, advances dialog, logs out when a particular option is offered, or walks to and
 * uses the nearest object with a given name and action. `step()` reads all its text and array
 * indexes from two static tables. `initIntConstants` must fill the index table before
 * `initStringConstants` runs, because the decoders read indexes from it.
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", priority = 2147483545, blocking = true)
public class ConfigurePartyTask extends LobbyTask
{
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public ConfigurePartyTask(SquireChambersPlugin plugin, SquireChambersConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * The checks run in a fixed order and each branch returns at once. A PIN window or pending
     * dialog is therefore handled before any object is touched. Outside a raid party the task
     * returns the index-0 flag and does nothing.
     */
    @Override
    public boolean step()
    {
        if (isZero(ChambersUtil.isInRaidParty() ? 1 : 0))
        {
            return intConstants[0] != 0;
        }

        // Nothing is clicked while the PIN window is open; the string at index 0 is printed and
        // true is returned, since index 1 holds `" ".length()`, which is 1.
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0))
        {
            System.out.println(stringConstants[intConstants[0]]);
            return intConstants[1] != 0;
        }

        if (isNonZero(Dialog.canContinue() ? 1 : 0))
        {
            Dialog.continueSpace();
            return intConstants[1] != 0;
        }

        // Both conditions must hold: options are on screen and one of them equals the string at
        // index 1. The task logs out instead of choosing that option.
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(stringConstants[intConstants[1]]) ? 1 : 0))
        {
            Game.logout();
            return intConstants[1] != 0;
        }

        // The filter accepts an object only when its name equals the string at index 3 and
        // `hasAction` reports the action at index 4. The one-element action array is rebuilt for
        // every candidate. `getNearest` yields null when nothing passes.
        TileObject nearest = TileObjects.getNearest(object ->
        {
            int matches;
            if (isNonZero(object.getName().equals(stringConstants[intConstants[3]]) ? 1 : 0))
            {
                String[] actions = new String[intConstants[1]];
                actions[intConstants[0]] = stringConstants[intConstants[4]];
                if (isNonZero(object.hasAction(actions) ? 1 : 0))
                {
                    matches = intConstants[1];
                    if ("  ".length() < ((0x1d ^ 0x5f) & ~(0x69 ^ 0x2b)))
                    {
                        return ((0xbd ^ 0x84) & ~(0x28 ^ 0x11) & 1) != 0;
                    }
                    return (matches & 1) != 0;
                }
            }
            matches = intConstants[0];
            return (matches & 1) != 0;
        });

        if (isNull(nearest))
        {
            return intConstants[0] != 0;
        }

        // While the player is still walking, no new click is sent, so a click from an earlier call
        // is not repeated until the player stops.
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
        {
            return intConstants[0] != 0;
        }

        // The action used here comes from index 2, which is a different entry from the index-4
        // action the filter required.
        nearest.interact(stringConstants[intConstants[2]]);
        return intConstants[1] != 0;
    }

    /**
     * Indexes 1, 2 and 3 are string lengths 1, 2 and 3. Index 5 sizes the string table, and index
     * 6 sets the key length in `decryptDesWithKey`.
     */
    private static void initIntConstants()
    {
        intConstants = new int[7];
        intConstants[0] = (0xf3 ^ 0x84 ^ (0xb3 ^ 0x99)) & (0x7d ^ 0x56 ^ (0 ^ 0x76) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x21 ^ 0x25;
        intConstants[5] = 0x49 ^ 0x4c;
        intConstants[6] = 0xC ^ 4;
    }

    private static boolean lessThan(int left, int right) { return left < right; }

    /**
     * The input is Base64-decoded to UTF-8 text, then each char is XORed with a key char chosen
     * cyclically. With a 3-char key, the char at position 4 uses `keyChars[4 % 3]`, which is
     * `keyChars[1]`.
     */
    private static String decodeXorString(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = intConstants[0];
        while (lessThan(index, length))
        {
            char c = encodedChars[index];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
            if ((0x55 ^ 0x7a ^ (0x5b ^ 0x71)) == 0)
            {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * A decoder that throws leaves its slot null, and `step` passes such a slot on unchanged.
     */
    private static void initStringConstants()
    {
        stringConstants = new String[intConstants[5]];
        stringConstants[intConstants[0]] = decodeXorString("", "");
        stringConstants[intConstants[1]] = decryptDesWithEmptyKey("", "");
        stringConstants[intConstants[2]] = decryptDesWithEmptyKey("", "");
        stringConstants[intConstants[3]] = decryptDesWithEmptyKey("", "");
        stringConstants[intConstants[4]] = decryptDesWithKey("", "");
    }

    /**
     * The key text is hashed, and `Arrays.copyOf` trims or zero-pads the digest to the byte length
     * at index 6 to form a DES key.
     */
    private static String decryptDesWithKey(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Index 2 is 2, the value of `Cipher.DECRYPT_MODE`.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) { e.printStackTrace(); return null; }
    }

    /**
     * Unlike `decryptDesWithKey`, the whole digest becomes the key. Errors are printed and turn
     * into a null result.
     */
    private static String decryptDesWithEmptyKey(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static boolean isNonZero(int value) { return value != 0; }

    private static boolean isNull(Object o) { return o == null; }

    private static boolean isZero(int value) { return value == 0; }

    // field declarations

    private static int[] intConstants;

    private static String[] stringConstants;

    // static initializers

    static
    {
       initIntConstants();
       initStringConstants();
    }
}
