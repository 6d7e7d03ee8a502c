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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(
        name = "Prep Make Pots",
        priority = 21001,
        blocking = true
)
public class PrepMakePotsTask extends OlmGearTaskBase {

    private static String[] options;
    private static int[] constants;
    boolean restoring = (constants[0]) != 0;

    static {
        initConstants();
        initOptions();
    }

    private static boolean isNonZero24(int value) {
        return value != 0;
    }

    private static String decryptBlowfish(String encryptedData, String encryptionKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(encryptionKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[5], secretKey);
            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedData);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isZero26(int value) {
        return value == 0;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();

        char[] keyArray = key.toCharArray();
        int keyLength = keyArray.length;

        int index = 0;
        char[] charArray;
        for (int length = (charArray = input.toCharArray()).length, i = constants[0]; isLess(i, length); ++i) {
            char c = charArray[i];
            output.append((char)(c ^ keyArray[index % keyLength]));
            ++index;
        }

        return String.valueOf(output);
    }

    @Inject
    protected PrepMakePotsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
    }

    private static void initOptions() {
        options = new String[constants[7]];
        options[constants[0]] = decryptBlowfish("", "");
        options[constants[1]] = xorDecode("", "");
        options[constants[5]] = decryptDES("", "");
    }

    private static boolean isNonPositive3(int value) {
        return value <= 0;
    }

    private static String decryptDES(String encryptedData, String encryptionKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(encryptionKey.getBytes(StandardCharsets.UTF_8));
            byte[] truncatedKey = Arrays.copyOf(key, constants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(truncatedKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKey);
            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedData);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean executeGearPrep()
    {
        if (isLess(countAllItems(), getFreeInventorySlots()))
            return (constants[0]) != 0;

        TileObjects.getNearest(maxLimit);
        if (isZero26(Inventory.isFull() ? 1 : 0) && isGreater(countPrimaryItems(), countSpecialItems()))
        {
            if (isZero26(Inventory.contains(constants[2]) ? 1 : 0))
                return (constants[0]) != 0;
        }

        if (isNonZero24(Inventory.contains(constants[3]) ? 1 : 0))
        {
            List<Item> grimyHerbs = Inventory.getAll(constants[3]);
            // Interacts with at most constants[4] items per run
            int limitingFactor = constants[4];
            for (Item herb: grimyHerbs)
            {
                if (isNonPositive3(limitingFactor))
                    return (constants[1]) != 0;

                limitingFactor--;
                herb.interact(options[constants[0]]);
            }
            return (constants[1]) != 0;
        }
        else if (isNonZero24(Production.isOpen() ? 1 : 0))
        {
            if (isLess(countSupplies(), reservedSlots))
            {
                restoring = (constants[1]) != 0;
                Production.chooseOption(options[constants[1]]);
            }
            else
            {
                restoring = (constants[0]) != 0;
                Production.chooseOption(options[constants[5]]);
            }
            sleep(constants[5]);
            return (constants[1]) != 0;
        }

        Item vial = Inventory.getFirst(constants[6]);
        Item ingredient = Inventory.getFirst(constants[2]);
        if (!(ingredient == null) && !(vial == null))
        {
            System.out.println("CraftRestore: " + restoring + " | count: " + countSupplies());
            if (isZero26(restoring ? 1 : 0) && isNonZero24(localPlayer.isAnimating() ? 1 : 0))
                return (constants[1]) != 0;
            else if (isNonZero24(restoring ? 1 : 0) && isNonZero24(localPlayer.isAnimating() ? 1 : 0) && isLess(countSupplies(), reservedSlots))
                return (constants[1]) != 0;

            ingredient.useOn(vial);
            return (constants[1]) != 0;
        }
        return (constants[0]) != 0;
    }

    private static void initConstants() {
        constants = new int['\t'];
        constants[0] = " ".length() & ~"   ".length() & (" ".length() ^ ("  ".length() << " ".length() ^ " ".length()));
        constants[1] = " ".length();
        constants[2] = -(~0x6339 & 0x6F3B) & (~0x2040 & 0x7DED);
        constants[3] = ~0x2400 & 0x75AB;
        constants[4] = 0x5D ^ 0x25 ^ (0xFE ^ 0x83);
        constants[5] = "  ".length();
        constants[6] = -(~0x7D40 & 0x7FDB) & (~0x2024 & 0x73FF);
        constants[7] = "   ".length();
        constants[8] = 0x85 ^ 0x8D;
    }

    private static boolean isNull29(Object value) {
        return value == null;
    }

    private static boolean isNotNull14(Object value) {
        return value != null;
    }
}
