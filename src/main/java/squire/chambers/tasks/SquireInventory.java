package squire.chambers.tasks;

import java.util.List;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class SquireInventory extends Items {
    public static Item firstById(int... ids) {
        return RaidStorage.inventory.first(ids);
    }

    public static List<Item> allByIds(int... ids) {
        return RaidStorage.inventory.all(ids);
    }

    public static List<Item> allByNames(String... names) {
        return RaidStorage.inventory.all(Predicates.names(names));
    }

    public static int countByIds(boolean exact, int... ids) {
        return RaidStorage.inventory.count(exact, ids);
    }

    public static int countByIds(int... ids) {
        return RaidStorage.inventory.count(false, ids);
    }

    public static int countByNames(boolean exact, String... names) {
        return RaidStorage.inventory.count(exact, names);
    }

    public static int countByNames(String... names) {
        return RaidStorage.inventory.count(false, names);
    }

    public static int countMatching(boolean exact, java.util.function.Predicate<Item> predicate) {
        return RaidStorage.inventory.count(exact, predicate);
    }

    public static int countMatching(java.util.function.Predicate<Item> predicate) {
        return RaidStorage.inventory.count(false, predicate);
    }

    public static List<Item> allMatching(java.util.function.Predicate<Item> predicate) {
        return RaidStorage.inventory.all(predicate);
    }

    public static Item firstByNames(String... names) {
        return RaidStorage.inventory.first(names);
    }

    public static Item firstMatching(java.util.function.Predicate<Item> predicate) {
        return RaidStorage.inventory.first(predicate);
    }

    public SquireInventory() {
        super(InventoryID.INVENTORY, item -> {
            item.setWidgetId(36110337);
            return true;
        });
    }

    public static List<Item> allItems() {
        return allMatching(item -> true);
    }

    public static boolean containsAll(List<Integer> ids) {
        for (Integer id : ids) {
            if (!RaidStorage.inventory.exists(id)) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsAll(int... ids) {
        for (int id : ids) {
            if (!RaidStorage.inventory.exists(id)) {
                return false;
            }
        }
        return true;
    }
}
