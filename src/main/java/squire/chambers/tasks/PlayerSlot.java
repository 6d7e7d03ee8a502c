package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerSlot {
    private final Player player;
    private final MarkKind room;
    private int ticks;

    public PlayerSlot(Player p, MarkKind room) {
        this.player = p;
        this.room = room;
        ticks = room.getDuration();
    }

    public Player getPlayer() {
        return player;
    }

    public void tick() {
        if (ticks > 0) ticks--;
    }

    public int getTicks() {
        return ticks;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerSlot that = (PlayerSlot) o;

        return Objects.equals(player.getName(), that.player.getName()) && room == that.room;
    }

    @Override
    public int hashCode() {
        return Objects.hash(player.getName(), room);
    }

    public MarkKind getRoom() {
        return room;
    }
}
