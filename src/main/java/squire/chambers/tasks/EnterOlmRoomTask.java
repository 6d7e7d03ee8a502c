package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Enter Olm Room",
        priority = 21000,
        blocking = true
)
public class EnterOlmRoomTask extends OlmRoomTask {

    private static int[] constants;
    private static String[] strings;

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList();

        Prayer protection = state.getActivePrayer();
        if (isNull10(protection)) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protection);
        prayers.addAll(offensive);

        return prayers;
    }

    private static boolean isNull10(Object object) {
        return object == null;
    }

    @Override
    public boolean execute() {
        if (isTrue(this.checkLocalPlayerPosition() ? 1 : 0)) {
            return constants[0x54 ^ 0x54] != 0;
        }


        RaidStage level = ChambersUtil.getLevelStage();
        if (isSameObject3(level, RaidStage.GET_OUT)) {
            return constants[0x73 ^ 0x73] != 0;
        }

        TileObject doorway = getNearestObject();
        if (isNull10(doorway)) {
            return constants[0x90 ^ 0x90] != 0;
        }

        doorway.interact(strings[constants[0x92 ^ 0x92]]);
        return constants[0x9D ^ 0x9C] != 0;
    }

    private static boolean isSameObject3(Object first, Object second) {
        return first == second;
    }

    private static void initConstants() {
        constants = new int[0xA7 ^ 0xA4];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
    }

    private static void initStrings() {
        strings = new String[constants[1]];
        strings[constants[0]] = decrypt("NVYGzibzOnvkb+eTdVOHWA==", "QketT");
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    @Inject
    protected EnterOlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    static {
        initConstants();
        initStrings();
    }

    // Base64 input, Blowfish keyed with the MD5 digest of the key string
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
