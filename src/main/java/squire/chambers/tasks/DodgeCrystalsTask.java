package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Dodging Fallig Crystals",
        priority = 21000
)
public class DodgeCrystalsTask extends OlmRoomTask {

    private static int[] constants;

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList();

        Prayer protection = state.getActivePrayer();
        if (isNull11(protection)) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(protection);
        prayers.addAll(offensive);

        return prayers;
    }

    private static boolean isNull11(Object object) {
        return object == null;
    }

    @Override
    public boolean execute() {
        if (isZero10(this.checkLocalPlayerPosition() ? 1 : 0)) {
            return constants[0x62 ^ 0x62] != 0;
        }

        // tiles around each falling crystal graphic
        List<WorldPoint> dangerous = new ArrayList<>();
        for (GraphicsObject graphic : client.getGraphicsObjects()) {
            if (isEqual2(graphic.getId(), constants[0x98 ^ 0x99])) {
                dangerous.addAll(WorldPoint.fromLocal(client, graphic.getLocation()).createWorldArea(constants[0xAF ^ 0xAD]).toWorldPointList());
            }
        }

        if (isZero10(dangerous.isEmpty() ? 1 : 0) && !isZero10(dangerous.contains(player.getWorldLocation()) ? 1 : 0)) {
            WorldPoint point = player.getWorldLocation()
                    .createWorldArea(constants[3])
                    .toWorldPointList()
                    .stream()
                    .filter(p -> (isNonZero7(Reachable.isWalkable(p) ? 1 : 0) && isZero10(dangerous.contains(p) ? 1 : 0) ? constants[2] : constants[0]) != 0)
                    .min(Comparator.comparingInt(p -> p.distanceTo(player)))
                    .orElse(null);
            Movement.setDestination(point);
            return constants[2] != 0;
        }

        return constants[0x3F ^ 0x3F] != 0;
    }

    private static boolean isZero10(int value) {
        return value == 0;
    }

    private static boolean isNonZero7(int value) {
        return value != 0;
    }

    private static boolean isEqual2(int first, int second) {
        return first == second;
    }

    @Inject
    protected DodgeCrystalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static void initConstants() {
        constants = new int[0xAB ^ 0xAF];
        constants[0] = 0;
        constants[1] = 1353;
        constants[2] = 1;
        constants[3] = 4;
    }

    static {
        initConstants();
    }
}
