package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Prep)",
        priority = 10_000,
        blocking = true
)
public class ScavengersPrepTask extends SquireChambersTask
{
    private int roomIndex = -1;
    private PathStep nextRoom;
    private PathStep currentRoom;

    private static final String RETURN_PATH_LOG = decryptDes("", "");
    private static final String TILE_ITEM_ACTION = decryptBlowfish("", "");
    private static final String TARGET_NPC_NAME = decryptDes("", "");
    private static final String WALK_TO_ROOM_LOG = decryptDes("", "");
    private static final String INTERACTING_NAME_PART = decryptDes("", "");
    private static final String NPC_ACTION = decryptBlowfish("", "");
    private static final String NPC_INTERACT_LOG = decryptBlowfish("", "");
    private static final String PRAYER_NPC_NAME = decryptBlowfish("", "");

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return EquipmentManager.getOlmLeftHandSetup();
    }

    @Override
    public boolean isReadyToAct()
    {
        if (localPlayer.getPlane() != 2) return false;

        currentRoom = chambersPlugin.getCurrentRoom();
        roomIndex = chambersPlugin.getRoomIndex();
        nextRoom = chambersPlugin.getNextRoom();

        return currentRoom.monsterType == RoomType.SCAVENGERS;
    }

    @Override
    public boolean performAction()
    {
        if (interactNearestObject(currentRoom)) return true;

        // enough of both collected item stacks: leave the room
        if (Inventory.getCount(true, 20911) >= 16
                && Inventory.getCount(true, 20910) >= 4)
        {
            if (Reachable.isWalkable(currentRoom.exitPoint))
            {
                Movement.setDestination(nextRoom.entryPoint);
                return true;
            }
            else if (Reachable.isWalkable(currentRoom.entryPoint))
            {
                Movement.setDestination(currentRoom.exitPoint);
                System.out.println(RETURN_PATH_LOG);
                return true;
            }
            else
            {
                return false;
            }
        }

        if (Inventory.isFull())
        {
            chambersPlugin.makeInventorySpace();
            return true;
        }

        TileItem item = TileItems.getNearest(i ->
                currentRoom.containsLocatable(i)
                        && (i.getId() == 20911 || i.getId() == 20910)
                );

        if (item != null)
        {
            if (localPlayer.isMoving()) return false;
            item.interact(TILE_ITEM_ACTION);
            return true;
        }

        NPC npc = NPCs.getNearest(TARGET_NPC_NAME);
        if (npc == null)
        {
            WorldPoint center = currentRoom.area.getCenter();
            if (center.distanceTo(localPlayer) < 10) return false;
            System.out.println(WALK_TO_ROOM_LOG);
            Movement.setDestination(center);
            return true;
        }

        if (localPlayer.getInteracting() == null || !localPlayer.getInteracting().getName().contains(INTERACTING_NAME_PART))
        {
            npc.interact(NPC_ACTION);
            System.out.println(NPC_INTERACT_LOG);
            return true;
        }

        return false;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC n = NPCs.getNearest(PRAYER_NPC_NAME);
        if (n == null) return null;

        if (localPlayer.distanceTo(n) < 5)
        {
            return List.of(
                    Prayer.PROTECT_FROM_MELEE);
        }

        return null;
    }

    @Inject
    protected ScavengersPrepTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig chambersConfig, Client client)
    {
        super(chambersPlugin, chambersConfig, client);
    }

    private static String decryptBlowfish(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
