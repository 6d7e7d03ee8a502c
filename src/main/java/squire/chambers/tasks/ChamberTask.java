package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberTask {
    protected int index;
    protected List<PathStep> rooms;
    protected PathStep current;
    protected SquireChambersPlugin plugin;
    protected RaidLayoutGrid layout;

    public abstract boolean isComplete();

    public ChamberTask(SquireChambersPlugin plugin, int index) {
        this.plugin = plugin;
        layout = plugin.getRaidLayout();
        this.index = index;
        rooms = plugin.getPath();
        current = rooms.get(index);
    }
}
