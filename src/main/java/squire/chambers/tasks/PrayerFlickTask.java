package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Prayer Flicking",
        priority = 30000
)
public class PrayerFlickTask extends OlmRoomTask {
    private static int[] constants;

    @Override
    public boolean execute() {

        if (isZero11(this.checkLocalPlayerPosition() ? 1 : 0)) {
            if (isNonZero8(Prayers.anyActive() ? 1 : 0)) {
                Prayers.disableAll();
                return constants[0] != 0;
            }

        } else {
            Prayers.flick(this.getPrayers());
            return constants[0] != 0;
        }

        return constants[0x87 ^ 0x86] != 0;
    }

    private static boolean isNonZero8(int x) {
        return x != 0;
    }

    private static boolean isZero11(int x) {
        return x == 0;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList();

        Prayer protection = state.getActivePrayer();
        if (isNull12(protection)) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protection);
        prayers.addAll(offensive);

        return prayers;
    }

    private static boolean isNull12(Object obj) {
        return obj == null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static void initConstants() {
        constants = new int[0x9 ^ 0xB];
        constants[0] = 1;
        constants[1] = 0;
    }

    @Inject
    protected PrayerFlickTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    static {
        initConstants();
    }
}
