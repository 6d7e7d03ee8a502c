/*
 * Models a raid floor of sixteen room slots in two planes of two rows of four, where each slot
 * holds a room type and a cached world origin. loadTemplate must run first: it fills empty slots
 * from the template's tile characters, and setRoom records each slot's origin, which
 * findPlayerSlot then searches. The world points come from the grid origin plus the slot's offset
 * from the rotation slot, in steps of one chunk; the room under a slot is read from the client's
 * instance template chunks. The static tables of numbers and decoded strings give the route
 * separator, the name separator and the layout entries that the route is looked up in.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RaidLayoutGrid {
    private final RoomType[] rooms = new RoomType[ROOM_COUNT];
    private final WorldPoint[] slotOrigins = new WorldPoint[ROOM_COUNT];

    private WorldPoint origin;
    private int rotation;
    private RoomLayout template;
    private String route;

    public RaidLayoutGrid(WorldPoint origin, int rotation) {
        this.origin = origin;
        this.rotation = rotation;
    }

    /**
     * Does nothing for a null template. When several layout entries start with the template text,
     * the last match sets the route. Slots that already hold a room are kept, so only null slots
     * take the default room of their tile's category.
     */
    public void loadTemplate(RoomLayout template) {
        if (isNull(template)) {
            return;
        }

        // the route is the part after the separator of the matching layout entry
        for (String s : LAYOUT_NAMES) {
            if (s.startsWith(template.getSanitizedText())) {
                route = s.split(cipherStrings[constants[1]])[1].trim();
            }
        }
        this.template = template;
        for (int i = 0; i < rooms.length; i++) {
            if (isNull(template.getTileByIndex(i))) {
                continue;
            }
            if (isNull(rooms[i])) {
                setRoom(RoomCategory.fromCharacter(template.getTileByIndex(i).getCharacter()).getDefaultRoom(), i);
            }
        }
    }

    /**
     * Joins the display names of puzzle and combat rooms in template tile order; rooms of other
     * categories are left out.
     */
    String getRoomNames() {
        StringBuilder stringBuilder = new StringBuilder();
        for (RoomType r : getRoomList()) {
            switch (r.getCategory()) {
                case PUZZLE:
                case COMBAT:
                    stringBuilder.append(r.getDisplayName()).append(cipherStrings[constants[2]]);
                    break;
            }
        }
        // drop the trailing separator
        return stringBuilder.substring(0, stringBuilder.length() - 2);
    }

    /**
     * Follows template tile order, not slot order, and skips tiles whose slot has no room, so the
     * list can be shorter than the tile count.
     */
    public List<RoomType> getRoomList() {
        List<RoomType> rooms = new ArrayList<>();
        for (RoomTile tile : getTemplate().getTiles()) {
            RoomType r = getRoom(tile.getIndex());
            if (isNull(r)) {
                continue;
            }
            rooms.add(r);
        }
        return rooms;
    }

    /**
     * Divides the scene coordinates by 8 to get the chunk indices into the instance template
     * chunks for that plane. A chunk with no matching type comes back as RAIDS_EMPTY instead of
     * null.
     */
    public RoomChunkType getRoomAt(Tile tile) {
        RoomChunkType r = RoomChunkType.fromChunk(Static.getClient().getInstanceTemplateChunks()[tile.getPlane()][tile.getSceneLocation().getX() / 8][tile.getSceneLocation().getY() / 8]);
        if (isNull(r)) {
            return RoomChunkType.RAIDS_EMPTY;
        }
        return r;
    }

    // slots are laid out in rows of four, two rows per plane; offsets are relative to the start slot
    private WorldPoint getSlotPoint(int slot) {
        int startX = getRotation() % MAX_X_COUNT;
        int startY = getRotation() % (MAX_X_COUNT * 2) >= MAX_X_COUNT ? 1 : 0;
        int startPlane = getRotation() >= MAX_ROOM_COUNT / 2 ? 2 : 3;

        WorldPoint templatePoint = getOrigin();
        int slotX = (slot % MAX_X_COUNT);
        int slotY = (slot % (MAX_X_COUNT * 2)) >= MAX_X_COUNT ? 1 : 0;
        int slotPlane = slot >= MAX_ROOM_COUNT / 2 ? 2 : 3;

        int dX = slotX - startX;
        int dY = slotY - startY;
        int dPlane = slotPlane - startPlane;

        int x = templatePoint.getX() + (CHUNK_SIZE * dX);
        // A higher row moves south, so y is reduced by one chunk per row step.
        int y = templatePoint.getY() - (CHUNK_SIZE * dY);
        int p = templatePoint.getPlane() + dPlane;

        return new WorldPoint(x, y, p);
    }

    /**
     * True only if Vespula is on the path and a secondary room comes before it in template order.
     * Start, scavengers, farming and end rooms are passed over, and the walk stops at Vespula.
     */
    public boolean isPathComplete() {
        List<RoomType> rooms = getRoomList();

        if (!rooms.contains(RoomType.VESPULA)) {
            return false;
        }

        for (int i = 0; i < rooms.size(); i++) {
            RoomType t = rooms.get(i);
            if ((t != RoomType.START) && (t != RoomType.SCAVENGERS) && (t != RoomType.FARMING)) {
                if (t == RoomType.END) {
                    continue;
                }
                if (t == RoomType.VESPULA) {
                    break;
                }
                if (isSecondaryRoom(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same set as isSecondaryRoom, with BETA added.
     */
    public boolean isSpecialRoom(RoomType boss) {
        switch (boss) {
            case BETA:
            case IGUANAS:
            case SHAMANS:
            case TEKTON:
            case TUMEKEN:
                return true;
        }
        return false;
    }

    public boolean isSecondaryRoom(RoomType boss) {
        switch (boss) {
            case TEKTON:
            case TUMEKEN:
            case IGUANAS:
            case SHAMANS:
                return true;
        }
        return false;
    }

    /**
     * Checks only the slots that setRoom has filled, using a 32 by 32 area from each cached
     * origin, and returns the first slot holding the local player or -1.
     */
    public int findPlayerSlot() {
        for (int i = 0; i < slotOrigins.length; i++) {
            WorldPoint t = slotOrigins[i];
            if (isNull(t)) {
                continue;
            }
            WorldArea area = new WorldArea(t, CHUNK_SIZE, CHUNK_SIZE);
            if (area.contains(Players.getLocal())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Works out all sixteen slot points fresh instead of using the cache, so it also finds slots
     * that have no room set.
     */
    public int findPlayerRoomIndex() {
        for (int i = 0; i < ROOM_COUNT; i++) {
            WorldPoint t = getSlotPoint(i);
            WorldArea area = new WorldArea(t, CHUNK_SIZE, CHUNK_SIZE);
            if (area.contains(Players.getLocal())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live array, so changes a caller makes show up in findPlayerSlot.
     */
    public WorldPoint[] getSlotOrigins() {
        return slotOrigins;
    }

    /**
     * Uses the same column and row offsets as getSlotPoint but turns them into scene coordinates.
     * It takes the slot's plane as 2 or 3 outright, not as an offset from the origin plane.
     * Coordinates below 1 are raised to 1, so a slot west or south of the loaded scene reads the
     * edge tile.
     */
    public RoomChunkType getRoomForSlot(int slot) {
        int startX = getRotation() % MAX_X_COUNT;
        int startY = getRotation() % (MAX_X_COUNT * 2) >= MAX_X_COUNT ? 1 : 0;

        int slotX = (slot % MAX_X_COUNT);
        int slotY = (slot % (MAX_X_COUNT * 2)) >= MAX_X_COUNT ? 1 : 0;
        int slotPlane = slot >= MAX_ROOM_COUNT / 2 ? 2 : 3;

        int dX = slotX - startX;
        int dY = slotY - startY;

        int x = getOrigin().getX() + (CHUNK_SIZE * dX);
        int y = getOrigin().getY() - (CHUNK_SIZE * dY);

        x -= Static.getClient().getBaseX();
        y -= Static.getClient().getBaseY();
        if (x < 1) {
            x = 1;
        }
        if (y < 1) {
            y = 1;
        }
        return getRoomAt(Static.getClient().getScene().getTiles()[slotPlane][x][y]);
    }

    public RoomLayout getTemplate() {
        return template;
    }

    public RoomType getRoom(int index) {
        return rooms[index];
    }

    /**
     * Indices of 16 or more are ignored; a negative index throws. The slot's origin is cached with
     * its room.
     */
    public void setRoom(RoomType boss, int index) {
        if (index < rooms.length) {
            rooms[index] = boss;
            slotOrigins[index] = getSlotPoint(index);
        }
    }

    public WorldPoint getOrigin() {
        return origin;
    }

    public RoomType[] getRooms() {
        return rooms;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Builds one character per slot in slot order: the category symbol, or FLAG_BLANK (a space)
     * for an empty slot. The result is always sixteen characters long.
     */
    public String getText() {
        StringBuilder str = new StringBuilder();
        for (RoomType t : rooms) {
            if (isNotNull(t)) {
                str.append(t.getCategory().getSymbol());
            } else {
                str.append((char) FLAG_BLANK);
            }
        }
        return String.valueOf(str);
    }

    public String getRoute() {
        return route;
    }

    /**
     * Takes combat rooms in template tile order, which is the order that replaceCombatRooms writes
     * back in. A tile whose slot has no room throws here.
     */
    public RoomType[] getCombatRooms() {
        List<RoomType> combatRooms = new ArrayList<>();
        for (RoomTile tile : template.getTiles()) {
            if (isNull(tile)) {
                continue;
            }
            if (rooms[tile.getIndex()].getCategory() == RoomCategory.COMBAT) {
                combatRooms.add(rooms[tile.getIndex()]);
            }
        }
        return combatRooms.toArray(new RoomType[0]);
    }

    /**
     * The array given must have at least as many entries as there are combat slots; its entries
     * are written over those slots in turn and any extra entries are left unused.
     */
    public void replaceCombatRooms(RoomType[] rooms) {
        int count = 0;

        for (RoomTile tile : template.getTiles()) {
            if (isNull(tile)) {
                continue;
            }
            if (this.rooms[tile.getIndex()].getCategory() == RoomCategory.COMBAT) {
                this.rooms[tile.getIndex()] = rooms[count];
                count++;
            }
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Hashes the secret and uses the digest as the key, then Base64-decodes the message before
     * decrypting it. Any failure prints the stack trace and returns null, so the table entry for
     * that string stays null.
     */
    private static String decryptAes(String message, String secret) {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(sha.digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode((message.getBytes(StandardCharsets.UTF_8)))), StandardCharsets.UTF_8);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * DES takes an 8-byte key, so only the first 8 bytes of the digest are used. Failures return
     * null, as in decryptAes.
     */
    private static String decryptDes(String message, String secret) {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(sha.digest(secret.getBytes(StandardCharsets.UTF_8)), 8), ALGO_DES);
            Cipher cipher = Cipher.getInstance(ALGO_DES);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the message, then XORs each character with the key character at the same
     * position, wrapping around the key. For example, with a two-character key the third message
     * character uses the first key character again.
     */
    private static String xorDecode(String message, String secret)
    {
        message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        final char[] arrKey = secret.toCharArray();
        int keyPos = 0;
        for (char c : message.toCharArray())
        {
            result.append((char)  ((int) c ^ (int) arrKey[keyPos % arrKey.length]));
            keyPos++;
        }
        return String.valueOf(result);
    }

    /**
     * ROOM_COUNT sizes both slot arrays; MAX_ROOM_COUNT / 2 is the first slot on the lower plane.
     */
    private static final int ROOM_COUNT = 16;
    private static final int MAX_ROOM_COUNT = 16;
    private static final int MAX_X_COUNT = 4;
    /**
     * One slot spans 32 tiles, which is four 8-tile chunks.
     */
    private static final int CHUNK_SIZE = 32;
    private static final int FLAG_BLANK = 32;

    private static final String ALGO_DES = "DES";

    /**
     * constants holds the indices used into cipherStrings, for example constants[1] for the route
     * separator and constants[2] for the name separator.
     */
    private static int[] constants;
    private static String[] cipherStrings;
    private static final String[] LAYOUT_NAMES;

    static {
        // initInts must run before initStrings, because initStrings sizes and fills cipherStrings
        // through constants.
        initInts();
        initStrings();
        // the layout entries are the decoded strings from index 2 on
        String[] names = new String[constants[10]];
        for (int i = 0; i < names.length; i++) {
            names[i] = cipherStrings[i + 2];
        }
        LAYOUT_NAMES = names;
    }

    /**
     * Each value is placed at a fixed index and read back only through that index.
     */
    private static void initInts() {
        constants = new int[31];
        constants[0] = 16;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 4;
        constants[4] = 8;
        constants[5] = 3;
        constants[6] = 7;
        constants[7] = 2;
        constants[8] = 32;
        constants[9] = -1;
        constants[10] = 26;
        constants[11] = 5;
        constants[12] = 6;
        constants[13] = 9;
        constants[14] = 10;
        constants[15] = 11;
        constants[16] = 12;
        constants[17] = 13;
        constants[18] = 14;
        constants[19] = 15;
        constants[20] = 17;
        constants[21] = 18;
        constants[22] = 19;
        constants[23] = 20;
        constants[24] = 21;
        constants[25] = 22;
        constants[26] = 23;
        constants[27] = 24;
        constants[28] = 25;
        constants[29] = 27;
        constants[30] = 28;
    }

    /**
     * Each entry is decoded once, when the class loads; an entry whose decryption fails is left
     * null.
     */
    private static void initStrings() {
        cipherStrings = new String[constants[30]];
        cipherStrings[constants[1]] = decryptDes("", "");
        cipherStrings[constants[2]] = decryptAes("", "");
        cipherStrings[constants[7]] = decryptDes("", "");
        cipherStrings[constants[5]] = xorDecode("", "");
        cipherStrings[constants[3]] = decryptDes("", "");
        cipherStrings[constants[11]] = decryptDes("", "");
        cipherStrings[constants[12]] = decryptDes("", "");
        cipherStrings[constants[6]] = xorDecode("", "");
        cipherStrings[constants[4]] = xorDecode("", "");
        cipherStrings[constants[13]] = xorDecode("", "");
        cipherStrings[constants[14]] = xorDecode("", "");
        cipherStrings[constants[15]] = decryptAes("", "");
        cipherStrings[constants[16]] = xorDecode("", "");
        cipherStrings[constants[17]] = decryptAes("", "");
        cipherStrings[constants[18]] = decryptDes("", "");
        cipherStrings[constants[19]] = decryptDes("", "");
        cipherStrings[constants[0]] = xorDecode("", "");
        cipherStrings[constants[20]] = decryptDes("", "");
        cipherStrings[constants[21]] = xorDecode("", "");
        cipherStrings[constants[22]] = decryptAes("", "");
        cipherStrings[constants[23]] = decryptDes("", "");
        cipherStrings[constants[24]] = xorDecode("", "");
        cipherStrings[constants[25]] = decryptAes("", "");
        cipherStrings[constants[26]] = xorDecode("", "");
        cipherStrings[constants[27]] = decryptAes("", "");
        cipherStrings[constants[28]] = decryptAes("", "");
        cipherStrings[constants[10]] = decryptDes("", "");
        cipherStrings[constants[29]] = decryptAes("", "");
    }
}
