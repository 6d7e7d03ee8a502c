/*
 * Wraps an NPC with a boolean flag that starts false and can be changed with setFlagged. equals
 * and hashCode both use only the NPC's index, so two markers for NPCs with the same index count as
 * one entry in hash-based collections.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcMarker {

    private static int consts[];
    private NPC npc;
    private boolean flagged;

    static {
        initConstants();
    }

    private static void initConstants() {
        consts = new int[2];
        consts[0] = 0x0;
        consts[1] = 0x1;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean getFlagged() {
        return (flagged);
    }

    /**
     * The NPC must be non-null before equals or hashCode runs, because both call getIndex on it.
     */
    public NpcMarker(NPC npc) {
        this.npc = npc;
        flagged = isNonZero(consts[0]);
    }

    // Two markers are equal when they mark NPCs with the same index
    @Override
    public boolean equals(Object o) {
        int result;
        if (isSameRef(o, this)) {
            result = consts[1];
        } else {
            result = consts[0];
            // A null o fails instanceof, so result stays 0 and the method returns false.
            if (isNonZero(o instanceof NpcMarker ? 1 : 0)) {
                if (equalInts(((NpcMarker) o).getNpc().getIndex(), getNpc().getIndex())) {
                    result = consts[1];
                } else {
                    result = consts[0];
                }
            }
        }

        // result is always 0 or 1 here, and the bit test turns it into the boolean.
        return (result & 1) != 0;
    }

    @Override
    public int hashCode() {
        // Calling setNpc while the marker sits in a HashSet or HashMap changes this hash, and the
        // entry can then no longer be found.
        return getNpc().getIndex();
    }

    public NPC getNpc() {
        return (npc);
    }

    private static boolean isNonZero(int offset) {
        return offset != 0;
    }

    private static boolean isSameRef(Object targetObj, Object currentObj) {
        return targetObj == currentObj;
    }

    private static boolean equalInts(int a, int b) {
        return a == b;
    }
}
