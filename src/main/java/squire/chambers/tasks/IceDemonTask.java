package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Ice Demon", blocking = true, priority = 10000)
public class IceDemonTask extends SquireChambersTask
{

    @Inject
    protected IceDemonTask(final SquireChambersPlugin chambersPlugin, SquireChambersConfig config, Client client)
    {
        super(chambersPlugin, config, client);
        secondaryId = constants[1];
        primaryId = constants[2];
        projectileId = constants[3];
    }

    private PathStep currentRoom;
    private PathStep targetRoom;
    private int roomIndex = constants[0];

    @Override
    public boolean isReadyToAct()
    {
        currentRoom = chambersPlugin.getCurrentRoom();
        roomIndex = chambersPlugin.getRoomIndex();
        targetRoom = chambersPlugin.getNextRoom();
        return currentRoom.monsterType == RoomType.ICE_DEMON;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> ret = new ArrayList<>();
        NPC iceDemon = NPCs.getNearest(x -> x.getName().contains(decryptedStrings[constants[31]]));
        NPC attackNpc = NPCs.getNearest(x -> x.getName().contains(decryptedStrings[constants[30]]));
        if (iceDemon == null && attackNpc != null)
        {
            ret.addAll(Prayers.getOffensive());
            ret.add(Prayer.PROTECT_FROM_MISSILES);
            return ret;
        }
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return EquipmentManager.toEquipmentSetup(EquipmentManager.getSetupForTarget(RoomType.ICE_DEMON));
    }

    private final int primaryId;
    private final int secondaryId;
    private static int[] constants;
    private final int projectileId;
    private static String[] decryptedStrings;

    static
    {
        initConstants();
        initDecryptedStrings();
    }

    @Override
    public boolean performAction()
    {
        final NPC iceDemon = NPCs.getNearest(x -> x.getName().contains(decryptedStrings[constants[11]]));
        final NPC attackNpc = NPCs.getNearest(x -> x.getName().contains(decryptedStrings[constants[36]]));
        // amount still needed: base minus room progress, plus a part that shrinks as the woodcutting level rises
        int amountNeeded = constants[4] - chambersPlugin.getRoomProgress() + (constants[5] - Skills.getLevel(Skill.WOODCUTTING)) / constants[6];
        if (amountNeeded > 0 && handleSupplies())
        {
            return constants[7] != 0;
        }
        if (iceDemon == null && attackNpc == null)
        {
            return walkToTarget();
        }
        if (attackNpc != null && attackNpc.isDead())
        {
            System.out.println(decryptedStrings[constants[8]]);
            chambersPlugin.setRoomProgress(constants[5]);
        }
        // dodge a projectile aimed at our tile, otherwise attack
        if (iceDemon == null)
        {
            final Projectile iceball = Projectiles.getNearest(x ->
                    x.getId() == projectileId &&
                            localPlayer.getWorldLocation().createWorldArea(constants[7]).toWorldPointList().contains(WorldPoint.fromLocal(client, x.getTarget())));
            if (iceball == null)
            {
                if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(decryptedStrings[constants[7]]))
                {
                    return constants[8] != 0;
                }
                attackNpc.interact(decryptedStrings[constants[9]]);
                return constants[7] != 0;
            }
            System.out.println(WorldPoint.fromLocal(client, iceball.getTarget()));
            System.out.println(localPlayer.getWorldLocation());

            final WorldPoint safeTile = chooseProjectileSafeTile();
            Movement.setDestination(safeTile);
            return constants[7] != 0;
        }
        if (amountNeeded > 0)
        {
            int cnt = Inventory.getCount(constants[7] != 0, constants[10]);
            if (cnt >= amountNeeded || cnt >= constants[11])
            {
                final TileObject depositObject = TileObjects.getNearest(x -> x.getName().contains(decryptedStrings[constants[34]]) &&
                        x.hasAction(decryptedStrings[constants[35]]));
                if (depositObject == null)
                {
                    return constants[8] != 0;
                }
                if (!localPlayer.isMoving() && !localPlayer.isAnimating())
                {
                    depositObject.interact(decryptedStrings[constants[12]]);
                    return constants[7] != 0;
                }
                return constants[8] != 0;
            }
            if (Inventory.isFull() && !Inventory.contains(constants[10]))
            {
                chambersPlugin.makeInventorySpace();
                return constants[7] != 0;
            }
            final TileObject tree = TileObjects.getNearest(x -> x.getName().contains(decryptedStrings[constants[32]]) &&
                    x.hasAction(decryptedStrings[constants[33]]));
            if (tree == null)
            {
                return constants[8] != 0;
            }
            if (localPlayer.isMoving() || localPlayer.isAnimating())
            {
                return constants[8] != 0;
            }
            tree.interact(decryptedStrings[constants[13]]);
        }
        return constants[7] != 0;
    }

    private boolean handleSupplies()
    {
        // nothing in the inventory matches the supply filter
        if (!Inventory.contains(i -> (i.getName().contains(decryptedStrings[constants[25]]) && !i.getName().contains(decryptedStrings[constants[26]]) && i.getId() != constants[27])))
        {
            if (Inventory.isFull())
            {
                chambersPlugin.makeInventorySpace();
                return constants[7] != 0;
            }
            // inventory isn't full, take supplies from the nearest matching object
            TileObject tile = TileObjects.getNearest(x -> x.getName().contains(decryptedStrings[constants[24]]) && x.hasAction(decryptedStrings[constants[14]]));
            if (tile == null)
            {
                return constants[8] != 0;
            }
            tile.interact(decryptedStrings[constants[20]]);
            return constants[7] != 0;
        }
        if (!Inventory.contains(decryptedStrings[constants[21]]))
        {
            if (Inventory.isFull())
            {
                chambersPlugin.makeInventorySpace();
                return constants[7] != 0;
            }
            TileObject tile = TileObjects.getNearest(x -> x.getName().contains(decryptedStrings[constants[22]]) && x.hasAction(decryptedStrings[constants[23]]));
            if (tile == null)
            {
                return constants[8] != 0;
            }
            tile.interact(decryptedStrings[constants[19]]);
            return constants[7] != 0;
        }
        return constants[8] != 0;
    }

    /**
     * Handles the walking logic to get to the next location in our path
     *
     * @return whether an action was performed this cycle
     */
    private boolean walkToTarget()
    {
        if (Reachable.isWalkable(currentRoom.exitPoint))
        {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(targetRoom.entryPoint))
            {
                Movement.setDestination(targetRoom.entryPoint);
                return constants[7] != 0;
            }
            return constants[8] != 0;
        }
        else
        {
            TileObject targetObject = findTargetObject();

            if (targetObject == null)
            {
                Movement.setDestination(currentRoom.position.dx(constants[14]).dy(constants[14]));
                return constants[7] != 0;
            }
            else
            {
                if (localPlayer.isMoving() || localPlayer.isAnimating())
                {
                    return constants[8] != 0;
                }
                else
                {
                    targetObject.interact(decryptedStrings[constants[6]]);
                    return constants[7] != 0;
                }
            }
        }
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(x -> x.getName().equals(decryptedStrings[constants[28]]) && x.hasAction(decryptedStrings[constants[29]]) && currentRoom.containsLocatable(x));
    }

    /**
     * Chooses a tile to run to from the projectile fired by the NPC
     * <p>
     * Considers the walkable tiles in the ring around the NPC, keeps those that no
     * tracked projectile targets, and picks the one closest to us
     *
     * @return The chosen world point, or null if none qualifies
     */
    private WorldPoint chooseProjectileSafeTile()
    {
        System.out.println(decryptedStrings[constants[15]]);
        final NPC iceDemon = NPCs.getNearest(decryptedStrings[constants[16]]);

        List<WorldPoint> inner = new WorldArea(iceDemon.getWorldLocation().dx(constants[17]).dy(constants[17]), constants[15], constants[15]).toWorldPointList();
        List<WorldPoint> outer = new WorldArea(iceDemon.getWorldLocation().dx(constants[18]).dy(constants[18]), constants[19], constants[19]).toWorldPointList();

        outer.removeIf(inner::contains);

        final WorldPoint worldPoint = outer.stream().filter(x -> Reachable.isWalkable(x) && Projectiles.getNearest(y -> y.getId() == projectileId && x.createWorldArea(constants[7]).contains(WorldPoint.fromLocal(client, y.getTarget()))) == null).min(Comparator.comparingInt(x -> x.distanceTo(localPlayer))).orElse(null);
        System.out.println("" + worldPoint + "" + localPlayer.getWorldLocation());
        return worldPoint;
    }

    private static String decryptDesBase64(String ciphertext, String key)
    {
        try
        {
            byte[] keyData = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[20]);
            SecretKeySpec secretKey = new SecretKeySpec(keyData, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptCipherBase64(String ciphertext, String key)
    {
        try
        {
            byte[] keyData = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyData, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXorBase64(String input, String key)
    {
        String encoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] keyBytes = key.toCharArray();
        int index = constants[8];
        for (final char chr : encoded.toCharArray())
        {
            sb.append((char) (chr ^ (int) keyBytes[index % keyBytes.length]));
            index++;
        }
        return String.valueOf(sb);
    }

    private static void initConstants()
    {
        constants = new int[38];
        constants[0] = -1;
        constants[1] = 0x772e & ~0x300;
        constants[2] = 0x5fb7 & ~0x4204;
        constants[3] = 0x277e & ~0x2252;
        constants[4] = 0x20 ^ 0x16;
        constants[5] = 100;
        constants[6] = 0x4b ^ 0x4e;
        constants[7] = 1;
        constants[8] = 0;
        constants[9] = 2;
        constants[10] = 20799;
        constants[11] = 0x62 ^ 0x78;
        constants[12] = 3;
        constants[13] = 4;
        constants[14] = 0x53 ^ 0x5d;
        constants[15] = 6;
        constants[16] = 0x48 ^ 0x4f;
        constants[17] = -2;
        constants[18] = -4;
        constants[19] = 0x13 ^ 0x19;
        constants[20] = 0x9b ^ 0x93;
        constants[21] = 9;
        constants[22] = 11;
        constants[23] = 12;
        constants[24] = 13;
        constants[25] = 15;
        constants[26] = 16;
        constants[27] = 0x7ade & ~0xa54;
        constants[28] = 17;
        constants[29] = 0x3f ^ 0x2d;
        constants[30] = 19;
        constants[31] = 20;
        constants[32] = 21;
        constants[33] = 22;
        constants[34] = 23;
        constants[35] = 24;
        constants[36] = 25;
        constants[37] = 27;
    }

    private static void initDecryptedStrings()
    {
        decryptedStrings = new String[constants[37]];
        decryptedStrings[constants[8]] = decryptDesBase64("",
                "");
        decryptedStrings[constants[7]] = decodeXorBase64("", "");
        decryptedStrings[constants[9]] = decodeXorBase64("", "");
        decryptedStrings[constants[12]] = decodeXorBase64("", "");
        decryptedStrings[constants[13]] = decryptDesBase64("", "");
        decryptedStrings[constants[6]] = decryptCipherBase64("", "");
        decryptedStrings[constants[15]] = decodeXorBase64("", "");
        decryptedStrings[constants[16]] = decryptDesBase64("", "");
        decryptedStrings[constants[20]] = decryptDesBase64("", "");
        decryptedStrings[constants[21]] = decryptDesBase64("", "");
        decryptedStrings[constants[19]] = decryptDesBase64("", "");
        decryptedStrings[constants[22]] = decodeXorBase64("", "");
        decryptedStrings[constants[23]] = decryptCipherBase64("", "");
        decryptedStrings[constants[24]] = decryptDesBase64("", "");
        decryptedStrings[constants[14]] = decryptDesBase64("", "");
        decryptedStrings[constants[25]] = decodeXorBase64("", "");
        decryptedStrings[constants[26]] = decryptCipherBase64("", "");
        decryptedStrings[constants[28]] = decryptDesBase64("", "");
        decryptedStrings[constants[29]] = decryptDesBase64("", "");
        decryptedStrings[constants[30]] = decryptCipherBase64("", "");
        decryptedStrings[constants[31]] = decodeXorBase64("", "");
        decryptedStrings[constants[32]] = decodeXorBase64("", "");
        decryptedStrings[constants[33]] = decryptCipherBase64("", "");
        decryptedStrings[constants[34]] = decryptDesBase64("", "");
        decryptedStrings[constants[35]] = decryptCipherBase64("", "");
        decryptedStrings[constants[36]] = decryptDesBase64("", "");
        decryptedStrings[constants[11]] = decodeXorBase64("", "");
    }
}
