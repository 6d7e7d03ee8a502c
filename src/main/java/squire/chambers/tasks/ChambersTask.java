package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersTask extends Task {

    @Inject
    protected SquireChambersPlugin plugin;

    @Inject
    protected SquireChambersConfig config;

    protected WorldPoint startTile = new WorldPoint(1254, 3571, 0);
    protected WorldPoint endTile = new WorldPoint(1246, 3562, 0);

    @Inject
    protected Client client;

    protected static boolean ready = true;

    public boolean run()
    {
        if (config.pause())
        {
            return false;
        }

        if(!plugin.isActive())
            return false;

        return executeStep();
    }

    protected boolean isWaitingForLeader()
    {
        if(Players.getLocal() == null) return false;

        return client.isInInstancedRegion() && ChambersUtil.getLevelStage() == RaidStage.WAITING_FOR_LEADER_TO_START;
    }

    protected BankLoadout getBankLoadout()
    {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    protected abstract boolean executeStep();


}
