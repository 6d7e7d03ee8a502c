package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Farming",
        priority = 21002,
        blocking = true
)
public class PrepFarmingTask extends OlmGearTaskBase {

    private final int threshold;

    private static int[] constants;

    static {
        initConstants();
    }

    @Inject
    protected PrepFarmingTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
        threshold = constants[1];
    }

    private final int delay = constants[0];

    @Override
    public boolean executeGearPrep() {

        if (isZero28(Inventory.contains(constants[4]) ? 1 : 0))
            return (constants[3]) != 0;

        Item ingredient = Inventory.getFirst(constants[5]);

        if (isNull31(ingredient))
            return (constants[3]) != 0;

        TileObject target = TileObjects.getNearest(constants[6]);

        if (isNull31(target))
            return (constants[3]) != 0;

        ingredient.useOn(target);
        return (constants[2]) != 0;
    }

    private static boolean isZero28(int value) {
        return value == 0;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = -(~0x433C & 0x4BBD) & (~0x301 & 0x7FAF);
        constants[1] = -(~0x2CD2 & 0x6EDF) & (~0x2000 & 0x7FBF);
        constants[2] = " ".length();
        constants[3] = (0x27 ^ 0x2 ^ (0xF5 ^ 0x8D)) & (141 + 15 - -48 + 33 ^ 5 + 99 - 62 + 134 ^ -" ".length());
        constants[4] = ~0x4320 & 0x57FF;
        constants[5] = -(~0x46D6 & 0x6ED7) & (~0x452 & 0x7DFF);
        constants[6] = ~0x898 & 0x7CDD;
    }

    private static boolean isNull31(Object value) {
        return value == null;
    }
}
