package squire.chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with an integer slot; both can be replaced after construction.
 */
public class NpcEntry {

    private int slot;
    private NPC npc;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public NPC getNpc() {
        return npc;
    }

    public NpcEntry(NPC npc, int slot) {
        this.npc = npc;
        this.slot = slot;
    }
}
