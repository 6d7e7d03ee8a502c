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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Top Floor)",
        priority = 10_000,
        blocking = true
)
public class ScavengersTopFloorTask extends SquireChambersTask
{
    private int roomIndex = -1;
    private PathStep nextRoom;
    private PathStep currentRoom;

    private static final String NEXT_STEP_LOG = decryptBlowfish("2PKxzJ6wJ0rjdjYisaC/Rw==", "IpYsi");
    private static final String RETURN_PATH_LOG = decryptDes("UFO626JNF6iqCheHe9sVzg==", "TNirU");
    private static final String PRAYER_NPC_NAME = decryptBlowfish("VT72vkz4RVKrtMb0uNL9KQ==", "lQFcq");

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public boolean isReadyToAct()
    {
        if (localPlayer.getPlane() != 3) return false;

        currentRoom = chambersPlugin.getCurrentRoom();
        roomIndex = chambersPlugin.getRoomIndex();
        nextRoom = chambersPlugin.getNextRoom();

        return currentRoom.monsterType == RoomType.SCAVENGERS;
    }

    @Override
    public boolean performAction()
    {
        if (interactNearestObject(currentRoom)) return true;
        if (!Movement.shouldWalk()) return false;
        if (Reachable.isWalkable(currentRoom.exitPoint))
        {
            Movement.setDestination(nextRoom.entryPoint);
            System.out.println(NEXT_STEP_LOG);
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
    protected ScavengersTopFloorTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig chambersConfig, Client client)
    {
        super(chambersPlugin, chambersConfig, client);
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
}
