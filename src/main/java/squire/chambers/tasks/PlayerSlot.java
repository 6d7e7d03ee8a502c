package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerSlot {
    private final Player player;
    private final MarkKind kind;
    private int ticks;

    public PlayerSlot(Player player, MarkKind kind) {
        this.player = player;
        this.kind = kind;
        ticks = kind.getDuration();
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

        return Objects.equals(player.getName(), that.player.getName()) && kind == that.kind;
    }

    @Override
    public int hashCode() {
        return Objects.hash(player.getName(), kind);
    }

    public MarkKind getKind() {
        return kind;
    }
}
