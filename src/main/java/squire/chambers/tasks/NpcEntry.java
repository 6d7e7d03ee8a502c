package squire.chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with a game tick; both can be replaced after construction.
 */
public class NpcEntry {

    private int tick;
    private NPC npc;

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public NPC getNpc() {
        return npc;
    }

    public NpcEntry(NPC npc, int tick) {
        this.npc = npc;
        this.tick = tick;
    }
}
