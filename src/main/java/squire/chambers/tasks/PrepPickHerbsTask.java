package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Pick Herbs",
        priority = 21000,
        blocking = true
)
public class PrepPickHerbsTask extends OlmGearTaskBase {

    private static String[] options;

    private static int[] constants;

    static {
        init();
        initOptions();
    }

    @Override
    public boolean executeGearPrep()
    {
        if (isNonZero25(Inventory.contains(constants[2]) ? 1 : 0))
            return (constants[1]) != 0;

        TileObject closestHerb = TileObjects.getNearest(maxLimit);
        if (isLess(countAllItems(), getFreeInventorySlots()))
            return (constants[1]) != 0;

        if (isNull30(closestHerb))
            return (constants[1]) != 0;

        if (isZero27(Inventory.isFull() ? 1 : 0) && !isLessOrEqual(countPrimaryItems(), countSpecialItems()))
        {
            if (isNonZero25(localPlayer.isAnimating() ? 1 : 0))
            {
                System.out.println(options[constants[1]]);
                return (constants[0]) != 0;
            }
            closestHerb.interact(options[constants[0]]);
            sleep(constants[3]);
            return (constants[0]) != 0;
        }
        else
        {
            return (constants[1]) != 0;
        }
    }

    private static boolean isNonZero25(int value) {
        return value != 0;
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    @Inject
    protected PrepPickHerbsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
    }

    private static String decrypt(String encryptedData, String encryptionKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(encryptionKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKey);
            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedData);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isNull30(Object value) {
        return value == null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isZero27(int value) {
        return value == 0;
    }

    private static void init() {
        constants = new int['\u0004'];
        constants[0] = " ".length();
        constants[1] = (("  ".length() << " ".length() & -" ".length()) ^ (" ".length() << " ".length() & -" ".length())) & (("  ".length() << " ".length() & " ".length()) ^ ("  ".length() << " ".length() & " ".length()));
        constants[2] = ~0x2403 & 0x75AF;
        constants[3] = "  ".length();
    }

    private static void initOptions() {
        options = new String[constants[3]];
        options[constants[1]] = decrypt("", "");
        options[constants[0]] = decrypt("", "");
    }
}
