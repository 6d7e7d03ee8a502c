/*
 * Watches one varbit and runs a countdown of constants[2] ticks, which starts when the varbit
 * turns positive and no earlier countdown is still running. onVarbitChanged sets endTick and
 * currentValue from the client tick count, and getRemainingTicks measures against that same count.
 * A non-positive value clears both fields back to -1.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class SpecTimer
{

    @Inject
    SquireChambersPlugin plugin;

    @Inject
    Client client;

    /**
     * The tick at which the countdown ends, or -1 when unset; after expiry getRemainingTicks goes
     * negative until a later change clears or restarts it.
     */
    int endTick = -1;
    int currentValue = -1;

    @Inject
    SquireChambersConfig config;

    private static int[] constants;

    static
    {
        initConstants();
    }

    // [0] unset marker, [1] watched varbit id, [2] timer length in ticks
    private static void initConstants()
    {
        constants = new int[3];
        // constants[0] is -1 and constants[2] evaluates to 25.
        constants[0] = -" ".length();
        constants[1] = ~0x2051 & 0x357B;
        constants[2] = 98 + 59 - 120 + 119 ^ 129 + 103 - 108 + 9;
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event)
    {
        if (isEqual(
                event.getVarbitId(), constants[1]))
        {
            int tick = client.getTickCount();
            if (isNotPositive(
                    event.getValue()))
            {
                endTick = constants[0];
                currentValue = constants[0];
                return;
            }

            // Restarts only once the running window has ended. With endTick at -1 at tick 100, it
            // becomes 125; a change at tick 110 keeps 125, leaving 15 ticks remaining.
            if (isNotPositive(
                    endTick - tick))
            {
                endTick = tick + constants[2];
            }

            currentValue = event.getValue();
        }
    }

    private static boolean isNotPositive(int value)
    {
        return value <= 0;
    }

    public int getCurrentValue()
    {
        return currentValue;
    }

    public int getRemainingTicks()
    {
        if (isEqual(endTick, constants[0]))
        {
            return constants[0];
        }
        return endTick - client.getTickCount();
    }

    private static boolean isEqual(int a, int b)
    {
        return a == b;
    }
}
