/*
 * Runs the raid room whose type is TIGHTROPE: isReadyToAct stores the plugin's current room, next
 * room and room index, and claims the tick only for that room type. performAction then tries one
 * step in a fixed priority order: handle the main object, keep or pick a fight, use a secondary or
 * fallback object, or walk or cross a rope toward the next room. getEquipmentSetup and getPrayers
 * choose gear and prayers from which named NPCs are nearby. The static block builds an index table
 * first and then a table of decoded strings, and every name and menu action in this class is read
 * from that string table by index.
 */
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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Tightrope",
        priority = 10000,
        blocking = true
)
public class TightropeTask extends SquireChambersTask {
    private final int ticksLimit;
    /**
     * Stays -1 until the first isReadyToAct call copies the plugin's index into it.
     */
    private int roomIndex = -1;
    private static int[] intTable;
    /**
     * Set only by isReadyToAct and read by walkAndInteract, so isReadyToAct must run before
     * performAction in the same tick.
     */
    private PathStep nextRoom;

    // index table used to fill the string table
    private static void initIntTable() {
        // Length 36 covers index 35, the highest one initStrings reads; initStrings only reads
        // indices 3 to 35.
        intTable = new int[36];
        intTable[1] = ~0x3C1 & 0x77EF;
        intTable[4] = 0;
        intTable[3] = 1;
        intTable[2] = ~0x20C & 0x1FBF;
        intTable[6] = 3;
        intTable[5] = 2;
        // Most later entries hold their own index minus three: intTable[9] is 6, so the
        // initStrings line that reads intTable[9] fills stringTable[6].
        intTable[9] = 6;
        intTable[8] = 5;
        intTable[7] = 4;
        intTable[12] = 9;
        intTable[11] = 8;
        intTable[10] = 7;
        intTable[15] = 0x40 ^ 0x4C;
        intTable[14] = 11;
        intTable[13] = 10;
        intTable[18] = 15;
        intTable[17] = 14;
        intTable[16] = 13;
        intTable[21] = 18;
        intTable[20] = 17;
        intTable[19] = 16;
        intTable[24] = 0xE ^ 0x1B;
        intTable[23] = 20;
        intTable[22] = 19;
        intTable[27] = 24;
        intTable[26] = 23;
        intTable[25] = 22;
        intTable[30] = 27;
        intTable[29] = 26;
        intTable[28] = 25;
        intTable[33] = 30;
        intTable[32] = 29;
        intTable[31] = 28;
        intTable[35] = 32;
        intTable[34] = 31;
        // initStrings never reads slot 0, so this value affects no string.
        intTable[0] = -1;
    }
    /**
     * Uses the same expression as intTable[1].
     */
    private final int timeout = ~0x3C1 & 0x77EF;
    private PathStep currentRoom;

    @Override
    public boolean isReadyToAct() {
        // currentRoom is read inside the search lambdas of performAction and findNearestRope, so
        // it has to be refreshed here first.
        currentRoom = chambersPlugin.getCurrentRoom();
        roomIndex = chambersPlugin.getRoomIndex();
        nextRoom = chambersPlugin.getNextRoom();
        if(currentRoom.monsterType == RoomType.TIGHTROPE)
            return true;
        return false;
    }

    private static String decryptHashed(String string, String string2) { // key is the digest of the second argument
        try {
            byte[] byArray = string2.getBytes(StandardCharsets.UTF_8);
            // The digest of the UTF-8 bytes of the second argument becomes the raw key bytes for
            // the cipher.
            byte[] byArray2 = MessageDigest.getInstance("").digest(byArray);
            SecretKeySpec secretKeySpec = new SecretKeySpec(byArray2, "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(0x0 ^ 0x2, secretKeySpec);
            byte[] byArray3 = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
            // Decrypts the Base64-decoded first argument and reads the plaintext bytes back as
            // UTF-8.
            return new String(cipher.doFinal(byArray3), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Any failure, such as an unknown algorithm, bad padding or invalid Base64, is printed
            // and turns into a null table entry rather than an exception.
            exception.printStackTrace();
            return null;
        }
    }

    @Inject
    protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        // Uses the same expression as intTable[2].
        this.ticksLimit = ~0x20C & 0x1FBF;
    }

    private static String[] stringTable;
    static{initIntTable();initStrings();}

    /**
     * Only ropes inside the current room count, so a nearer rope in another room is never chosen.
     */
    private TileObject findNearestRope()
    {
        //Get closest rope in the current course
        return TileObjects.getNearest(tile -> tile.getName().equals(stringTable[22]) && tile.hasAction(stringTable[23]) && currentRoom.containsLocatable(tile));
    }

    @Override
    public boolean performAction() {
        TileObject primaryObject = TileObjects.getNearest(tile -> tile.getName().contains(stringTable[30]) && tile.hasAction(stringTable[31]));

        // With no main object in range, the task only moves on: it walks to the next room or
        // crosses the rope.
        if(primaryObject == null)
            return walkAndInteract();

        // When the inventory holds the named item, the main object is used directly, or a nearby
        // object is used to reach it. If neither is possible, control falls through to the combat
        // checks.
        if(Inventory.contains(stringTable[0]))
        {
            if(Reachable.isInteractable(primaryObject)) {
                primaryObject.interact(stringTable[1]);
                return true;
            }
            else
            {
                //walk to it
                TileObject closeObject = TileObjects.getNearest(tile -> tile.getName().contains(stringTable[28]) && tile.hasAction(stringTable[29]));
                if(closeObject != null)
                {
                    closeObject.interact(stringTable[2]);
                    // Returns false even though a click was sent, as it does for any step that
                    // only gets closer.
                    return false;
                }
            }
        }

        // Returns false while the player is still fighting a live target with the matching name,
        // so no new target is clicked.
        if(localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(stringTable[3]) && !localPlayer.getInteracting().isDead())
            return false;

        // Only NPCs in this room that are already interacting with something are attacked here.
        NPC targetNpc = NPCs.getNearest(npc -> npc.getName().contains(stringTable[27]) && currentRoom.containsLocatable(npc) && npc.getInteracting() != null);
        if(targetNpc != null)
        {
            targetNpc.interact(stringTable[4]);
            return true;
        }

        NPC otherNpc = NPCs.getNearest(stringTable[5]);
        NPC priorityNpc = NPCs.getNearest(stringTable[6]);

        // The NPC looked up second is attacked before the one looked up first.
        if(priorityNpc != null)
        {
            System.out.println(stringTable[7]);
            priorityNpc.interact(stringTable[8]);
            return true;
        }

        if(otherNpc != null)
        {
            System.out.println(stringTable[9]);
            otherNpc.interact(stringTable[10]);
            return true;
        }

        TileObject secondaryObject = TileObjects.getNearest(stringTable[11]);
        // The secondary object counts only if its tile can be walked to.
        if(secondaryObject != null && Reachable.isWalkable(secondaryObject.getWorldLocation()))
        {
            // The object is not clicked when the inventory is full; the plugin makes space this
            // tick, and the click happens on a later one.
            if(Inventory.isFull())
            {
                chambersPlugin.makeInventorySpace();
                return true;
            }

            secondaryObject.interact(stringTable[12]);
            System.out.println(stringTable[13]);
            return true;
        }

        TileObject fallbackObject = TileObjects.getNearest(tile -> tile.getName().contains(stringTable[25]) && tile.hasAction(stringTable[26]));
        // With nothing left to do, the method logs a message and returns false.
        if(fallbackObject == null)
        {
            System.out.println(stringTable[14]);
            return false;
        }
        fallbackObject.interact(stringTable[15]);
        return true;
    }


    @Override
    public EquipmentSetup getEquipmentSetup() {
        // The body-slot exception applies only when the config option is on, one named NPC is
        // present and the other is absent.
        if(config.tightropeBody()) {
            NPC requiredNpc = NPCs.getNearest(stringTable[19]);
            NPC excludedNpc = NPCs.getNearest(stringTable[20]);
            if (requiredNpc != null && excludedNpc == null) {
                // Reads the item ID worn in the body slot so that derive keeps that item in place
                // of the room setup's body item.
                int bodySlot = Equipment.fromSlot(EquipmentInventorySlot.BODY).getId();
                EquipmentSetup setup = EquipmentManager.toEquipmentSetup(EquipmentManager.getSetupForTarget(RoomType.TIGHTROPE));
                // The room's setup can convert to null, so derive is only called on a real setup.
                return setup == null ? null : setup.derive(EquipmentInventorySlot.BODY, bodySlot);
            }
        }
        return EquipmentManager.toEquipmentSetup(EquipmentManager.getSetupForTarget(RoomType.TIGHTROPE));
    }

    @Override
    public List<Prayer> getPrayers() {
        //pick a protection prayer from the nearby NPCs, then add the offensive prayers
        List<Prayer> prayers = new ArrayList<>();
        NPC otherNpc = NPCs.getNearest(stringTable[16]);
        NPC magicThreatNpc = NPCs.getNearest(stringTable[17]);

        // Returns null, not an empty list, when neither named NPC is nearby.
        if(otherNpc == null && magicThreatNpc == null)
            return null;

        // Finds the nearest matching NPC that is currently targeting the local player.
        NPC closestNpc = NPCs.getNearest(npc -> npc.getName().contains(stringTable[24]) && npc.getInteracting() != null && npc.getInteracting().equals(Players.getLocal()));

        Prayer protectionPrayer = Prayer.PROTECT_FROM_MISSILES;
        // This parses as magicThreat || (closest && !name), so the magic prayer is chosen if the
        // magic NPC exists, or if an NPC attacking the player lacks the excluded name. Otherwise
        // the missile prayer stays.
        if(magicThreatNpc != null || (closestNpc != null) && !closestNpc.getName().contains(stringTable[18]))
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;

        List<Prayer> offensivePrayers = Prayers.getOffensive();
        // The protection prayer goes first in the list, followed by all offensive prayers.
        prayers.add(protectionPrayer);
        prayers.addAll(offensivePrayers);
        return prayers;
    }

    // base64 decode, then XOR with the repeating key
    private static String decodeXor(String string, String string2) {
        // The first argument is Base64-decoded and read as UTF-8 before the XOR step.
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = string2.toCharArray();
        int n = 0;
        char[] encryptedChars = string.toCharArray();
        int n2 = encryptedChars.length;
        // The expression evaluates to 0, because multiplying 0x4D by 0 clears the whole AND chain,
        // so the loop starts at the first character.
        int n3 = 0xAB & 0xFC - 2 * 0 & 0x4D * 0;
        while (n3 < n2) {
            char encryptedChar = encryptedChars[n3];
            // n and n3 advance together. With the key "ab", characters 0, 1 and 2 are XORed with
            // 'a', 'b' and 'a'.
            stringBuilder.append((char)(encryptedChar ^ keyChars[n % keyChars.length]));
            ++n;
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    private boolean walkAndInteract()
    {
        // Once the room's exit is reachable, the player walks to the next room instead of crossing
        // ropes.
        if(Reachable.isWalkable(currentRoom.exitPoint))
        {
            // Returns false when the destination is already the next entry point, so the path is
            // not set again on every tick.
            if(Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.entryPoint))
            {
                return false;
            }
            Movement.setDestination(nextRoom.entryPoint);
            return true;
        }
        else
        {
            //find the nearest rope, then interact
            TileObject ropeObject = findNearestRope();
            if(ropeObject == null)
                return false;

            // Clicks the rope only while the player is idle, so a crossing or walk that is in
            // progress is not interrupted by repeated clicks.
            if(!localPlayer.isMoving() && !localPlayer.isAnimating())
            {
                ropeObject.interact(stringTable[21]);
                return true;
            }
            return false;
        }
    }

    private static void initStrings() {
        // The array length comes from intTable[35]. The calls below pick between three decoders,
        // each of which takes an encoded value and a key.
        stringTable = new String[intTable[35]];
        stringTable[intTable[4]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[3]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[5]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[6]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[7]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[8]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[9]] = TightropeTask.decryptDes("", "");
        stringTable[intTable[10]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[11]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[12]] = TightropeTask.decryptDes("", "");
        stringTable[intTable[13]] = TightropeTask.decryptDes("", "");
        stringTable[intTable[14]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[15]] = TightropeTask.decryptDes("", "");
        stringTable[intTable[16]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[17]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[18]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[19]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[20]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[21]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[22]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[23]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[24]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[25]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[26]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[27]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[28]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[29]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[30]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[31]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[32]] = TightropeTask.decryptHashed("", "");
        stringTable[intTable[33]] = TightropeTask.decodeXor("", "");
        stringTable[intTable[34]] = TightropeTask.decryptHashed("", "");
    }

    private static String decryptDes(String string, String string2) { // DES keyed with the first 8 digest bytes
        try {
            byte[] byArray = string2.getBytes(StandardCharsets.UTF_8);
            byte[] byArray2 = MessageDigest.getInstance("").digest(byArray);
            // DES needs an 8-byte key, so the digest is cut down to its first 8 bytes.
            // Arrays.copyOf would pad with zero bytes if the digest were shorter.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(byArray2, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Opens the cipher in decrypt mode, the same mode as decryptHashed.
            cipher.init(2, secretKeySpec);
            byte[] byArray3 = Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(byArray3), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Like decryptHashed, any failure prints the stack trace and returns null.
            exception.printStackTrace();
            return null;
        }
    }
}
