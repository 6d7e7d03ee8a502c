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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
		name = "Olm Mage Hand",
		priority = 20_000
)
public class OlmMageHandTask extends OlmRoomTask {
    private boolean pending;

    private static final String[] STRINGS;
    private static final int[] NUMBERS;

    static {
        NUMBERS = new int[]{0, 1, 2, 8};
        STRINGS = new String[]{decryptDes("hUQRo3+CTLRXdSK120N7y4THxZB0ZBar", "VWQGD"),
                decryptBlowfish("IXeSw+SXdSs=", "kIqJQ")};
    }

    @Inject protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        pending = OlmMageHandTask.NUMBERS[0] != 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), OlmMageHandTask.NUMBERS[3]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(OlmMageHandTask.NUMBERS[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String data, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(OlmMageHandTask.NUMBERS[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isTrue(final boolean b) {
        return b == true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getMageSetup();
    }

    @Override
    public boolean execute() {
        if (!checkLocalPlayerPosition() ? true : false) {
            return OlmMageHandTask.NUMBERS[0] != 0;
        }
        if (state.isTimerActive() ? true : false) {
            return OlmMageHandTask.NUMBERS[0] != 0;
        }
        equipSetup();
        setFirstAttackStyle();
        if (OlmMageHandTask.NUMBERS[0] == state.getMageHandHp()) {
            attackNpcByName();
            return OlmMageHandTask.NUMBERS[1] != 0;
        }
        System.out.println("Turn: " + isInSafeArea() + " | " + state.getPhase() + " | direction: " + state.getHeadDirection());
        List<WorldPoint> list;
        if (OlmMageHandTask.NUMBERS[0] != (isInSafeArea() ? 1 : 0)) {
            System.out.println(OlmMageHandTask.STRINGS[OlmMageHandTask.NUMBERS[0]]);
            final String statusText = getStatusText(OlmMageHandTask.NUMBERS[0] != 0);
            if (!statusText.equals(OlmMageHandTask.STRINGS[OlmMageHandTask.NUMBERS[1]])
                    || state.isLastPhase() && state.getMageHandHp() < this.getMageThreshold()) {
                return attackNpcByName();
            }
            list = getPathPoints(statusText);
        } else {
            list = getAreaPoints();
        }
        if (OlmMageHandTask.NUMBERS[0] == (list.contains(this.player.getWorldLocation()) ? 1 : 0)) {
            final WorldPoint value = list.stream().filter(worldPoint -> {
                if (!Reachable.isWalkable(worldPoint) || this.state.getFlameTiles().contains(worldPoint)) {
                    return OlmMageHandTask.NUMBERS[0] != 0;
                }
                return OlmMageHandTask.NUMBERS[1] != 0;
            }).min(Comparator.comparingDouble(worldPoint -> worldPoint.distanceTo2DHypotenuse(this.player.getWorldLocation()))).orElse(null);
            if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(value)) {
                return OlmMageHandTask.NUMBERS[0] != 0;
            }
            Movement.setDestination(value);
            return OlmMageHandTask.NUMBERS[1] != 0;
        }
        return OlmMageHandTask.NUMBERS[0] != 0;
    }

    public void setFirstAttackStyle() {
        if (this.getEquipmentSetup().isFullyEquipped() ? true : false) {
            if (isTrue(Combat.getAttackStyle() != Combat.AttackStyle.FIRST)) {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> list = new ArrayList<Prayer>();
        Prayer prayer = state.getActivePrayer();
        if (isNull(prayer)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        final List<Prayer> offensive = Prayers.getOffensive();
        list.add(prayer);
        list.addAll(offensive);
        return list;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
}
