package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping spare items", priority = 30_000)
public class DropSpareItems extends Task
{
    private static int[] constants;
    private static String[] strings;

    int delay = constants[0] >>> 0;
    boolean started = (constants[0] >>> 0) != 0;

    private final SquireChambersPlugin plugin;

    @Inject
    public DropSpareItems(SquireChambersPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public boolean run()
    {
        if (!((ChambersUtil.isLowerLevel() ? 1L : 0L) != 0)) return (constants[0] >>> 0) != 0;
        if (!((ChambersUtil.hasRaidStarted() ? 1L : 0L) != 0L)) return (constants[0] >>> 0) != 0;
        final Player player = Players.getLocal();
        if ((player == null))
            return (constants[0] >>> 0) != 0;

        final PathStep pathStep = plugin.getCurrentRoom();
        if ((plugin.getCurrentRoom() == null) || !((plugin.getCurrentRoom().containsLocatable(player) ? 1L : 0L) != 0))
            return (constants[0] >>> 0) != 0;
        if ((Inventory.contains(new int[]{ constants[2] }) ? 1L : 0L) != 0L)
        {
            Inventory.dropAll(new int[]{ constants[2] });
            return !(!((constants[1] >>> 0) != 0));
        }
        if ((Inventory.contains(new int[]{ constants[3] }) ? 1L : 0L) != 0L)
        {
            if ((pathStep.getMonsterType() != RoomType.ICE_DEMON))
            {
                Inventory.dropAll(new int[]{ constants[3] });
                return !(!((constants[1] >>> 0) != 0));
            }
            // kindling still needed, reduced by the woodcutting level
            final int kindlingNeeded = (constants[4]) - plugin.getRoomProgress() + ((constants[5]) - Skills.getLevel(Skill.WOODCUTTING)) / constants[6];
            if ((kindlingNeeded <= 0))
            {
                Inventory.dropAll(new int[]{ constants[3] });
                return !(!((constants[1] >>> 0) != 0));
            }
        }
        if ((Inventory.contains(new int[]{ constants[7] }) ? 1L : 0L) != 0L
            && (pathStep.getMonsterType() != RoomType.ICE_DEMON))
        {
            Inventory.dropAll(new int[]{ constants[7] });
            return !(!((constants[1] >>> 0) != 0));
        }
        if ((Inventory.contains(new int[]{ constants[8] }) ? 1L : 0L) != 0L)
        {
            if (pathStep.getMonsterType() != RoomType.ICE_DEMON && pathStep.getMonsterType() != RoomType.MUTTADILES)
            {
                Inventory.dropAll(new int[]{ constants[8] });
                return !(!((constants[1] >>> 0) != 0));
            }
            if (pathStep.getMonsterType() == RoomType.ICE_DEMON)
            {
                final int kindlingNeeded = (constants[4]) - plugin.getRoomProgress() + ((constants[5]) - Skills.getLevel(Skill.WOODCUTTING)) / constants[6];
                if (kindlingNeeded <= 0)
                {
                    Inventory.dropAll(new int[]{ constants[8] });
                    return !(!((constants[1] >>> 0) != 0));
                }
            }
        }
        if ((Inventory.contains(new int[]{ constants[9] }) ? 1L : 0L) != 0L
            && (pathStep.getMonsterType() != RoomType.THIEVING))
        {
            Inventory.dropAll(new int[]{ constants[9] });
            return !(!((constants[1] >>> 0) != 0));
        }
        if ((Inventory.contains(new int[]{ constants[11], constants[12], constants[14] }) ? 1L : 0L) != 0L)
        {
            Inventory.dropAll(new int[]{ constants[11], constants[12], constants[14] });
            return !(!((constants[1] >>> 0) != 0));
        }
        if ((Inventory.contains(new int[]{ constants[15], constants[16] }) ? 1L : 0L) != 0L
            && (pathStep.getMonsterType() != RoomType.END))
        {
            Inventory.dropAll(new int[]{ constants[15], constants[16] });
            return !(!((constants[1] >>> 0) != 0));
        }
        if ((Inventory.contains(new int[]{ constants[17] }) ? 1L : 0L) != 0L
            && (pathStep.getMonsterType() != RoomType.CRABS))
        {
            Inventory.dropAll(new int[]{ constants[17] });
            return !(!((constants[1] >>> 0) != 0));
        }

        return (constants[0] >>> 0) != 0;
    }

    protected boolean useMatchingItem()
    {
        Item item = Inventory.getFirst(i -> ((i.getName().startsWith(strings[1]) ? 1L : 0L) != 0L && (i.hasAction(new String[]{ strings[2] }) ? 1L : 0L) != 0L) ? !!((constants[1] >>> 0) != 0) : !!((constants[0] >>> 0) != 0));
        if ((item == null))
            return (constants[0] >>> 0) != 0;
        item.interact(strings[0]);
        sleep(constants[13] >>> 0);
        return !(!((constants[1] >>> 0) != 0));
    }


    static
    {
        initConstants();
        initStrings();
    }

    private static String decryptBlowfish(String string, String key)
    {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[13], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings()
    {
        strings = new String[constants[10]];
        strings[0] = (decryptDes("kT+uDo5AKrI=", "zIAnx"));
        strings[1] = (decryptDes("jxVBp8y74cJE9cCDBSvGAQ==", "mpxfD"));
        strings[2] = (decryptBlowfish("pjlacafXd3A=", "sJmGW"));
    }

    private static String decryptDes(String string, String key)
    {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[18]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[13], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static void initConstants()
    {
        constants = new int[19];
        constants[0] = (0x96 ^ 0xBB) & ~(0x67 ^ 0x4A);
        constants[1] = " ".length();
        constants[2] = 66 + 166 - 180 + 177;
        constants[3] = -(~0xA6 & 0x6CB7) & (~0x1020 & 0x7E7E);
        constants[4] = (38 + 3 - -85 + 9) ^ (26 + 21 - -111 + 19);
        constants[5] = 0x3F ^ 0x5B;
        constants[6] = 3 ^ 6;
        constants[7] = ~0x2480 & 0x75BF;
        constants[8] = -(~0x5840 & 0x5AC9) & (~0x810 & 0xFDF);
        constants[9] = ~0x2048 & 0x71DD;
        constants[10] = (0xEAB5DF82 ^ 0xEAB5DF80) ^ (0xEAB5DF81 ^ 0xEAB5DF80);
        constants[11] = -(~0x4002 & 0x60CF) & (~0xC10 & 0x7EDF);
        constants[12] = ~0x139 & 0x533B;
        constants[13] = "  ".length();
        constants[14] = ~0x2178 & 0x7379;
        constants[15] = -(0x31 ^ 0x74) & (~0xE00 & 0x5FEE);
        constants[16] = ~0x2050 & 0x71F7;
        constants[17] = -(~0x3220 & 0x72F1) & (~0x3200 & 0x7BFB);
        constants[18] = (145 + 86 - 63 + 5) ^ (46 + 83 - -3 + 33);
    }
}
