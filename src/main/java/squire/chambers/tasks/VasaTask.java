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
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Vasa",
        priority = 10000,
        blocking = true
)
public class VasaTask extends SquireChambersTask {
    static {
        initNumbers();
        initStrings();
    }
    private NPC cachedNpc;
    private NPC targetNpc;
    private int roomIndex = NUMBERS[0];
    private PathStep currentRoom;
    private PathStep nextRoom;
    private int lastAttackTick = NUMBERS[0];
    private WorldPoint lastPosition = new WorldPoint(NUMBERS[1], NUMBERS[1], NUMBERS[1]);
    private static boolean isGreater(final int a, final int b) {
        return a > b;
    }

    private boolean retreatFromVasa() {
        NPC npc = findVasaNpc();
        if ((npc == null)) {
            return NUMBERS[1] != 0;
        }
        if ((npc.getAnimation() != NUMBERS[0])) {
            System.out.print(STRINGS[NUMBERS[10]]);
            return NUMBERS[1] != 0;
        }
        if ((npc.getWorldArea().distanceTo(localPlayer) < NUMBERS[6])) {
            WorldPoint dst = localPlayer.getWorldLocation().createWorldArea(NUMBERS[4]).toWorldPointList().stream().filter((s) -> Reachable.isWalkable(s)).max(Comparator.<WorldPoint>comparingInt((s) -> npc.getWorldArea().distanceTo(s)).thenComparingDouble((s) -> -localPlayer.distanceTo(s))).orElse(null);
            if ((dst == null)) {
                return NUMBERS[1] != 0;
            }
            Movement.setDestination(dst);
            return NUMBERS[2] != 0;
        }
        return NUMBERS[1] != 0;
    }

    @Override
    public boolean performAction() {
        if (((localPlayer.distanceTo(currentRoom.entryPoint) <= NUMBERS[2]) && interactWithLever())) {
            return NUMBERS[2] != 0;
        }
        final int stage = VarpReader.getStage();
        System.out.println("" + VarpReader.getStage());
        NPC mon = NPCs.getNearest((n) -> (((n.getName().contains(STRINGS[NUMBERS[24]])) && currentRoom.containsLocatable(n)) ? NUMBERS[2] : NUMBERS[1]) != 0);
        if ((mon != null)) {
            Movement.setDestination(mon.getWorldArea().getRandom());
            return NUMBERS[2] != 0;
        }
        switch (stage) {
            case 1:
                return retreatFromVasa();
            case 0:
                return ((takeNearbyItem() ? 1 : 0) != 0) ? NUMBERS[2] != 0 : moveToVasaOrInteract();
            case 2:
                return approachAndInteract(NUMBERS[2] != 0);
            case 4:
                return approachAndInteract(NUMBERS[1] != 0);
            case 3:
                return fightVasa();
        }
        return NUMBERS[2] != 0;
    }

    // Splits the melee tiles into those sharing a row or column with the first one and the rest,
    // then takes the first tile of the smaller group (of the rest on a tie; of the first group when the rest is empty).
    private WorldPoint findAttackTile() {
        NPC npc = findCombatNpc();
        if ((npc == null)) {
            return null;
        }
        List<WorldPoint> meleeTiles = npc.getWorldArea().getMeleeTiles(Static.getClient()).stream().filter((x1) -> Reachable.isWalkable(x1)).collect(Collectors.toList());
        if (meleeTiles.isEmpty()) {
            return null;
        }
        WorldPoint first = meleeTiles.get(NUMBERS[1]);
        List<WorldPoint> inLineTiles = meleeTiles.stream().filter((t) -> ((t.getWorldX() != first.getWorldX()) && (t.getWorldY() != first.getWorldY())) ? NUMBERS[1] != 0 : NUMBERS[2] != 0).collect(Collectors.toList());
        meleeTiles.removeAll(inLineTiles);
        return (meleeTiles.isEmpty() || meleeTiles.size() > inLineTiles.size()) ? inLineTiles.get(NUMBERS[1]) : meleeTiles.get(NUMBERS[1]);
    }

    private static boolean isEqual(final int a, final int b) {
        return a == b;
    }

    public void ensureFirstAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped()) {
            Combat.AttackStyle currentStyle = Combat.getAttackStyle();
            if (((currentStyle != Combat.AttackStyle.FIRST) && Equipment.contains(NUMBERS[11], NUMBERS[12]))) {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    @Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private NPC findCombatNpc() {
        return NPCs.getNearest((n) -> (((n.getName().contains(STRINGS[NUMBERS[3]])) && (n.hasAction(new String[]{ STRINGS[NUMBERS[5]] }))) && currentRoom.containsLocatable(n)) ? NUMBERS[2] != 0 : NUMBERS[1] != 0);
    }

    private NPC findVasaNpc() {
        return NPCs.getNearest((n) -> (((n.getName().contains(STRINGS[NUMBERS[19]])) && (n.hasAction(new String[]{ STRINGS[NUMBERS[20]] }))) && currentRoom.containsLocatable(n)) ? NUMBERS[2] != 0 : NUMBERS[1] != 0);
    }

    private static void initNumbers() {
        NUMBERS = new int[26];
        NUMBERS[0] = -1;
        NUMBERS[1] = (53 ^ 117) & ~214;
        NUMBERS[2] = 1;
        NUMBERS[3] = 139 ^ 132;
        NUMBERS[4] = 2;
        NUMBERS[5] = 16;
        NUMBERS[6] = 3;
        NUMBERS[7] = 31 ^ 27;
        NUMBERS[8] = 1329;
        NUMBERS[9] = 22 ^ 19;
        NUMBERS[10] = 6;
        NUMBERS[11] = 22978;
        NUMBERS[12] = 11889;
        NUMBERS[13] = 18 ^ 21;
        NUMBERS[14] = 8;
        NUMBERS[15] = 9;
        NUMBERS[16] = 10;
        NUMBERS[17] = 178 ^ 185;
        NUMBERS[18] = 59 ^ 55;
        NUMBERS[19] = 13;
        NUMBERS[20] = 49 ^ 63;
        NUMBERS[21] = 46 ^ 63;
        NUMBERS[22] = 18;
        NUMBERS[23] = 19;
        NUMBERS[24] = 20;
        NUMBERS[25] = 21;
    }

    private static int[] NUMBERS;

    private static boolean isNull(final Object a) {
        return a == null;
    }

    private TileObject findTileObject() {
        return TileObjects.getNearest((n) -> ((n.getName().equals(STRINGS[NUMBERS[21]])) && ((n.hasAction(new String[]{ STRINGS[NUMBERS[22]] })) && currentRoom.containsLocatable(n))) ? NUMBERS[2] != 0 : NUMBERS[1] != 0);
    }

    private static boolean isNotEqual(final int a, final int b) {
        return a != b;
    }

    private boolean moveToVasaOrInteract() {
        if (Reachable.isWalkable(currentRoom.exitPoint)) {
            if (((Movement.getDestination() != null) && Movement.getDestination().equals(nextRoom.entryPoint))) {
                return NUMBERS[1] != 0;
            }
            Movement.setDestination(nextRoom.entryPoint);
            return NUMBERS[2] != 0;
        } else {
            TileObject result = findTileObject();
            if ((result == null)) {
                Movement.setDestination(currentRoom.position.dx(NUMBERS[5]).dy(NUMBERS[5]));
                return NUMBERS[2] != 0;
            }
            if ((((localPlayer.isMoving() ? 1 : 0) == 0) && ((localPlayer.isAnimating() ? 1 : 0) == 0))) {
                result.interact((STRINGS[NUMBERS[2]]));
                return NUMBERS[2] != 0;
            }
        }
        return NUMBERS[1] != 0;
    }

    @Override
    public boolean isReadyToAct() {
        currentRoom = chambersPlugin.getCurrentRoom();
        roomIndex = chambersPlugin.getRoomIndex();
        nextRoom = chambersPlugin.getNextRoom();
        return isSame(currentRoom.monsterType, RoomType.VASA) ? NUMBERS[2] != 0 : NUMBERS[1] != 0;
    }

    private static boolean isAtMost(final int a, final int b) {
        return a <= b;
    }

    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }

    private static boolean isNotSame(final Object a, final Object b) {
        return a != b;
    }

    private boolean interactWithLever() {
        TileObject result = TileObjects.getNearest((n) -> ((n.getName().toLowerCase().contains(STRINGS[NUMBERS[17]])) && (n.hasAction(new String[]{ STRINGS[NUMBERS[18]] }))) ? NUMBERS[2] != 0 : NUMBERS[1] != 0);
        if ((result == null)) {
            System.out.println(STRINGS[NUMBERS[13]]);
            return NUMBERS[1] != 0;
        }
        result.interact((STRINGS[NUMBERS[14]]));
        return NUMBERS[2] != 0;
    }

    private static boolean isLess(final int a, final int b) {
        return a < b;
    }

    private boolean approachAndInteract(final boolean attack) {
        targetNpc = findVasaNpc();
        if ((targetNpc == null)) {
            return NUMBERS[1] != 0;
        }
        if ((((attack ? 1 : 0)) != 0 && isPathClear())) {
            System.out.println(STRINGS[NUMBERS[4]]);
            Movement.setDestination(findAttackTile());
            return NUMBERS[2] != 0;
        }
        if ((isGreater((client.getTickCount() - lastAttackTick), NUMBERS[2]))) {
            targetNpc.interact((STRINGS[NUMBERS[6]]));
            lastAttackTick = client.getTickCount();
            lastPosition = localPlayer.getWorldLocation();
            System.out.println(STRINGS[NUMBERS[7]]);
            return NUMBERS[2] != 0;
        }
        // Tiles around the last attack position and around incoming projectile targets are avoided.
        List<WorldPoint> blockList = new ArrayList<>();
        blockList.addAll(lastPosition.createWorldArea(NUMBERS[2]).toWorldPointList());
        for (Projectile p : Projectiles.getAll(NUMBERS[8])) {
            if ((p == null)) {
                continue;
            }
            blockList.addAll(WorldPoint.fromLocal(client, p.getTarget()).createWorldArea(NUMBERS[2]).toWorldPointList());
        }
        if (blockList.contains(localPlayer.getWorldLocation())) {
            if ((((attack ? 1 : 0)) != 0)) {
                WorldPoint attackPoint = findAttackTile();
                int distanceBetween = ((config.vasaToggle()) ? NUMBERS[9] : NUMBERS[7]);
                Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(NUMBERS[4]).toWorldPointList().stream().filter((s) -> (Reachable.isWalkable(s) && !blockList.contains(s)) ? NUMBERS[2] != 0 : NUMBERS[1] != 0).min(Comparator.<WorldPoint>comparingInt((s) -> Math.abs(distanceBetween - targetNpc.getWorldArea().distanceTo(s))).thenComparingInt((s) -> s.distanceToPath(client, attackPoint))).orElse(null));
                return NUMBERS[2] != 0;
            }
            Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(NUMBERS[4]).toWorldPointList().stream().filter((s) -> (Reachable.isWalkable(s) && !blockList.contains(s)) ? NUMBERS[2] != 0 : NUMBERS[1] != 0).min(Comparator.<WorldPoint>comparingInt((s) -> Math.abs(NUMBERS[7] - targetNpc.getWorldArea().distanceTo(s)))).orElse(null));
            return NUMBERS[2] != 0;
        }
        targetNpc.interact((STRINGS[NUMBERS[9]]));
        return NUMBERS[2] != 0;
    }

    private void idle() {
    }

    private static boolean isZero(final int a) {
        return a == 0;
    }

    private boolean takeNearbyItem() {
        if (Inventory.isFull()) {
            return NUMBERS[1] != 0;
        }
        TileItem item = TileItems.getNearest((groundItem) -> (groundItem.getName().startsWith(STRINGS[NUMBERS[16]]) && currentRoom.containsLocatable(groundItem) && Reachable.isInteractable(groundItem)) ? NUMBERS[2] != 0 : NUMBERS[1] != 0);
        if ((item == null)) {
            return NUMBERS[1] != 0;
        }
        item.interact((STRINGS[NUMBERS[15]]));
        return NUMBERS[2] != 0;
    }

    private boolean fightVasa() {
        NPC crab = findCombatNpc();
        NPC king = findVasaNpc();
        if (((crab == null) || (king == null))) {
            return NUMBERS[1] != 0;
        }
        if (crab.isDead()) {
            Movement.setDestination(currentRoom.position.dx(NUMBERS[3]).dy(NUMBERS[3]));
            return NUMBERS[2] != 0;
        }
        ensureFirstAttackStyle();
        if (((localPlayer.getInteracting() != null) && localPlayer.getInteracting().equals(crab))) {
            return NUMBERS[1] != 0;
        }
        WorldPoint attackTile = findAttackTile();
        if (attackTile != null && (isGreater(localPlayer.distanceTo(attackTile), NUMBERS[4]))) {
            Movement.setDestination(attackTile);
            return NUMBERS[2] != 0;
        }
        crab.interact((STRINGS[NUMBERS[1]]));
        return NUMBERS[2] != 0;
    }

    // True when the path to the attack tile runs through the target NPC's area.
    private boolean isPathClear() {
        NPC monster = findCombatNpc();
        if ((monster == null)) {
            return NUMBERS[1] != 0;
        }
        WorldPoint attackPoint = findAttackTile();
        List<WorldPoint> pathTo = localPlayer.getWorldLocation().pathTo(client, attackPoint);
        if (isNull(pathTo)) {
            return NUMBERS[1] != 0;
        }
        for (WorldPoint x : pathTo) {
            if (targetNpc.getWorldArea().contains(x)) {
                return NUMBERS[2] != 0;
            }
        }
        return NUMBERS[1] != 0;
    }

    private void logPosition() {
        WorldPoint pos = currentRoom.position;
    }

    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = NUMBERS[1];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        for (int i = NUMBERS[1]; (isLess(i, length)); ++keyIndex, ++i) {
            final char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(decoded);
    }

    private static String decodeCipher(String encoded, final String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(NUMBERS[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeDes(String encoded, final String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), NUMBERS[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NUMBERS[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        STRINGS = new String[NUMBERS[25]];
        STRINGS[NUMBERS[1]] = decodeXor("", "");
        STRINGS[NUMBERS[2]] = decodeXor("", "");
        STRINGS[NUMBERS[4]] = decodeCipher("", "");
        STRINGS[NUMBERS[6]] = decodeCipher("", "");
        STRINGS[NUMBERS[7]] = decodeDes("", "");
        STRINGS[NUMBERS[9]] = decodeXor("", "");
        STRINGS[NUMBERS[10]] = decodeXor("", "");
        STRINGS[NUMBERS[13]] = decodeCipher("", "");
        STRINGS[NUMBERS[14]] = decodeDes("", "");
        STRINGS[NUMBERS[15]] = decodeCipher("", "");
        STRINGS[NUMBERS[16]] = decodeCipher("", "");
        STRINGS[NUMBERS[17]] = decodeDes("", "");
        STRINGS[NUMBERS[18]] = decodeXor("", "");
        STRINGS[NUMBERS[19]] = decodeXor("", "");
        STRINGS[NUMBERS[20]] = decodeCipher("", "");
        STRINGS[NUMBERS[3]] = decodeCipher("", "");
        STRINGS[NUMBERS[5]] = decodeXor("", "");
        STRINGS[NUMBERS[21]] = decodeXor("", "");
        STRINGS[NUMBERS[22]] = decodeCipher("", "");
        STRINGS[NUMBERS[23]] = decodeXor("", "");
        STRINGS[NUMBERS[24]] = decodeXor("", "");
    }

    private static String[] STRINGS;

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentManager.toEquipmentSetup(EquipmentManager.getSetupForTarget(RoomType.VASA));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> pr = new ArrayList<>();
        NPC target = NPCs.getNearest((s) -> s.getName().contains(STRINGS[NUMBERS[23]]));
        if ((target == null)) {
            return null;
        }
        List<Prayer> ret = Prayers.getOffensive();
        pr.add(Prayer.PROTECT_FROM_MISSILES);
        pr.addAll(ret);
        return pr;
    }
}
