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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Mystics", blocking = true, priority = 10000, register = true)
public class MysticsTask extends SquireChambersTask {

    private PathStep currentRoom;
    private PathStep targetRoom;
    private int roomIndex = -1;
    private List<NpcMarker> mysticTargets = new ArrayList<>();
    private boolean needsApproach;
    private Set<Integer> seenIndices = new HashSet<>();

    static {
        initStrings();
    }

    @Inject
    protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {
        if (null == NPCs.getNearest(npc -> npc.getName().contains(strings[10]) && npc.hasAction(strings[11]))) {
            return null;
        }
        List<Prayer> prayers = new ArrayList<>();
        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MAGIC);
        prayers.addAll(offensive);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Subscribe(priority = 1)
    private void onAnimationChanged(final AnimationChanged event) {
        Actor actor = event.getActor();
        if (actor.getName().contains(strings[6])) {
            int index = ((NPC)actor).getIndex();
            for (NpcMarker target : mysticTargets) {
                if (target.getNpc().getIndex() == index) {
                    if (actor.getAnimation() == 5528) {
                        Player local = Players.getLocal();
                        if (null != local) {
                            Actor interacting = local.getInteracting();
                            if (null != interacting && interacting.equals(actor)) {
                                break;
                            }
                        }
                        target.setFlagged(false);
                    }
                    if (actor.getAnimation() == 5487) {
                        target.setFlagged(true);
                    }
                    System.out.println(strings[7]);
                }
            }
        }
    }

    @Override
    public boolean isReadyToAct() {
        currentRoom = chambersPlugin.getCurrentRoom();
        roomIndex = chambersPlugin.getRoomIndex();
        targetRoom = chambersPlugin.getNextRoom();
        if (currentRoom.monsterType == RoomType.MYSTICS) {
            return true;
        } else {
            mysticTargets.clear();
            needsApproach = false;
            return false;
        }
    }

    public boolean isReachable(Client client, WorldArea area, WorldArea to) {
        int plane = area.getPlane();
        int x = area.getX();
        int y = area.getY();
        int width = area.getWidth();
        int height = area.getHeight();

        if (plane != to.getPlane()) {
            return false;
        }

        LocalPoint startLocal = LocalPoint.fromWorld(client, x, y);
        LocalPoint endLocal = LocalPoint.fromWorld(client, to.getX(), to.getY());

        if (startLocal == null || endLocal == null) {
            return false; // Invalid area
        }

        int startSceneX = startLocal.getSceneX();
        int startSceneY = startLocal.getSceneY();
        int endSceneX = endLocal.getSceneX();
        int endSceneY = endLocal.getSceneY();

        // Clamp each area's corner to the tile closest to the other area
        int adjustedStartSceneX = endSceneX <= startSceneX ? startSceneX : endSceneX >= startSceneX + width - 1 ? startSceneX + width - 1 : endSceneX;
        int adjustedStartSceneY = endSceneY <= startSceneY ? startSceneY : endSceneY >= startSceneY + height - 1 ? startSceneY + height - 1 : endSceneY;
        int adjustedEndSceneX = startSceneX <= endSceneX ? endSceneX : startSceneX >= endSceneX + to.getWidth() - 1 ? endSceneX + to.getWidth() - 1 : startSceneX;
        int adjustedEndSceneY = startSceneY <= endSceneY ? endSceneY : startSceneY >= endSceneY + to.getHeight() - 1 ? endSceneY + to.getHeight() - 1 : startSceneY;

        Tile[][][] tiles = client.getScene().getTiles();

        // Retrieve tiles
        Tile start = tiles[plane][adjustedStartSceneX][adjustedStartSceneY];
        Tile end = tiles[to.getPlane()][adjustedEndSceneX][adjustedEndSceneY];

        // Check if tiles are valid
        if (start == null || end == null) {
            return false;
        }

        // Perform a line-of-sight reachability check
        return hasClearPath(client, start, end);
    }

    private static boolean hasClearPath(Client client, Tile start, Tile end) {
        // Ensure both tiles are in the same plane
        if (start.getPlane() != end.getPlane()) {
            return false;
        }
        CollisionData[] collisionMaps = client.getCollisionMaps();
        if (null == collisionMaps) {
            return false;
        }
        int[][] flags =
                collisionMaps[start.getPlane()].getFlags();

        Point startSceneLocation = start.getSceneLocation();
        Point endSceneLocation = end.getSceneLocation();

        int startX = startSceneLocation.getX();
        int startY = startSceneLocation.getY();
        int endX = endSceneLocation.getX();
        int endY = endSceneLocation.getY();

        if (startX == endX && startY == endY) {
            return true;
        }

        int dx = endX - startX;
        int dy = endY - startY;
        int absDx = Math.abs(dx);
        int absDy = Math.abs(dy);

        // Fully blocked tiles plus the directional movement flag facing the ray
        int dxMask = 0x240100;
        int dyMask = 0x240100;

        if (dx < 0) {
            dxMask |= 0x8;
        } else {
            dxMask |= 0x80;
        }
        if (dy < 0) {
            dyMask |= 0x2;
        } else {
            dyMask |= 0x20;
        }

        int xSign;
        int ySign;
        int xShift, yShift;

        if (absDx > absDy) {
            // Iterate over x-axis
            xShift = startX;
            yShift = (startY << 16) + (1 << 15);
            if (dy < 0) {
                yShift--;
            }
            if (dx < 0) {
                xSign = -1;
            } else {
                xSign = 1;
            }
            while (xShift != endX) {
                xShift += xSign;
                int y1 = yShift >>> 16;
                if ((flags[xShift][y1] & dxMask) != 0) {
                    return false;
                }
                yShift += (dy << 16) / absDx;
                int y2 = yShift >>> 16;
                if (y2 != y1 && (flags[xShift][y2] & dyMask) != 0) {
                    return false;
                }
            }
            return true;
        } else {
            // Iterate over y-axis
            xShift = startY;
            yShift = (startX << 16) + (1 << 15);
            if (dx < 0) {
                yShift--;
            }
            if (dy < 0) {
                ySign = -1;
            } else {
                ySign = 1;
            }
            while (xShift != endY) {
                xShift += ySign;
                int y1 = yShift >>> 16;
                if ((flags[y1][xShift] & dyMask) != 0) {
                    return false;
                }
                yShift += (dx << 16) / absDy;
                int y2 = yShift >>> 16;
                if (y2 != y1 && (flags[y2][xShift] & dxMask) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    public boolean isAllReachable(Client client, WorldArea area, WorldArea to) {
        for (WorldPoint point : area.toWorldPointList()) {
            if (!isReachable(client, point.toWorldArea(), to)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean performAction() {
        // Refresh the tracked mystics; walk on when none are present
        updateMysticTargets();
        if (mysticTargets.isEmpty()) {
            return walkToTarget();
        }

        if (needsApproach) {
            System.out.println(strings[0]);
            NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(strings[14]));
            if (null == nearest) {
                return false;
            }
            if (null != localPlayer.getInteracting() &&
                    localPlayer.getInteracting().getName().contains(strings[1])) {
                return true; // Already interacting
            }
            nearest.interact(strings[2]);
            return true;
        }

        // Move next to the closest mystic that hasn't been flagged
        NpcMarker closestTarget = mysticTargets.stream()
                .filter(m -> m.getNpc() != null && !m.getFlagged())
                .min(Comparator.comparingInt(m -> localPlayer.getWorldLocation().distanceToPath(client, m.getNpc().getWorldLocation())))
                .orElse(null);

        if (closestTarget == null) {
            // If all mystics are flagged, go to the safespot
            System.out.println(strings[3]);
            WorldPoint safespot = RoomLocation.MYSTICS_SAFESPOT.toWorldPoint(currentRoom);
            if (localPlayer.getWorldLocation().equals(safespot)) {
                // We're at the safespot, check if any mystic is moving
                for (int i = 0; i < mysticTargets.size(); i++) {
                    NpcMarker target = mysticTargets.get(i);
                    if (target.getNpc() != null && target.getNpc().isMoving()) {
                        return true; // Wait for the mystic to stop
                    }
                }
                if (mysticTargets.size() == NPCs.getAll(npc -> npc.getName().contains(strings[13]) && currentRoom.containsLocatable(npc)).size()) {
                    needsApproach = true;
                }
                return true;
            } else {
                Movement.setDestination(safespot);
                return true;
            }
        }
        WorldPoint worldPoint = closestTarget.getNpc().getWorldLocation().createWorldArea(3).toWorldPointList().stream().filter(p -> Reachable.isWalkable(p) &&
                        closestTarget.getNpc().getWorldArea().distanceTo(p) >= 2 &&
                        isAllReachable(client, closestTarget.getNpc().getWorldArea(), p.toWorldArea()))
                .min(Comparator.comparingInt(p -> p.distanceTo(localPlayer))).orElse(null);
        if (null == worldPoint) {
            System.out.println(strings[4]);
            return true;
        }
        Movement.setDestination(worldPoint);
        return true;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(obj -> obj.getName().equals(strings[8]) &&
                obj.hasAction(strings[9]) &&
                currentRoom.containsLocatable(obj));
    }

    private void updateMysticTargets() {
        // Update mysticTargets with current mystics spawned in the room
        List<NPC> mystics = NPCs.getAll(npc -> npc.getName().contains(strings[12]));
        if (mystics.isEmpty()) {
            // No mystics present—walk to target
            mysticTargets.clear();
            walkToTarget();
            return;
        }

        // Add newly seen mystics to mysticTargets
        for (int i = 0; i < mystics.size(); i++) {
            NPC npc = mystics.get(i);
            if (npc == null) continue;
            NpcMarker target = new NpcMarker(npc);
            if (!mysticTargets.contains(target)) {
                mysticTargets.add(target);
                System.out.println("" + npc.getIndex());
            }
        }

        mysticTargets.removeIf(m -> m.getNpc() == null || !mystics.contains(m.getNpc()));

        // Flag nearby mystics that are moving while targeting the player
        for (NpcMarker mysticTarget : mysticTargets) {
            if (mysticTarget.getFlagged()) {
                continue;
            }
            Actor interacting = mysticTarget.getNpc().getInteracting();
            if (mysticTarget.getNpc().getWorldArea().distanceTo(localPlayer) <= 10 && interacting != null && interacting.equals(localPlayer) && mysticTarget.getNpc().isMoving()) {
                mysticTarget.setFlagged(true);
            }
        }
    }

    private boolean walkToTarget() {
        if (Reachable.isWalkable(currentRoom.exitPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(targetRoom.entryPoint)) {
                return false; // Already set
            } else {
                Movement.setDestination(targetRoom.entryPoint);
                return true;
            }
        } else {
            // Try interacting, otherwise move
            TileObject targetObject = findTargetObject();
            if (targetObject == null) {
                Movement.setDestination(currentRoom.position.dx(16).dy(16));
                return true;
            }
            if (localPlayer.isMoving() || localPlayer.isAnimating()) {
                return false;
            }
            targetObject.interact(strings[5]);
            return true;
        }
    }

    private static String decryptDes4(final String ciphertext, final String secret) {
        try
        {
            final javax.crypto.SecretKey key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBase64Cipher(final String ciphertext, final String secret) {
        try
        {
            final javax.crypto.SecretKey key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(final String ciphertext, final String secret) {
        String userInput =  new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keys = secret.toCharArray();
        int keyIndex = 0;

        for (char c : userInput.toCharArray()) {
            char decryptedChar = (char) (c ^ keys[keyIndex % keys.length]);
            result.append(decryptedChar);
            keyIndex++;
        }

        return String.valueOf(result);
    }

    // String table decoded once at class load
    private static void initStrings() {
        strings = new String[15];
        strings[0] = decryptDes4("", "");
        strings[1] = decryptBase64Cipher("", "");
        strings[2] = decryptBase64Cipher("", "");
        strings[3] = xorDecode("", "");
        strings[4] = decryptDes4("", "");
        strings[5] = decryptDes4("", "");
        strings[6] = decryptBase64Cipher("", "");
        strings[7] = decryptDes4("", "");
        strings[8] = decryptDes4("", "");
        strings[9] = decryptBase64Cipher("", "");
        strings[10] = xorDecode("", "");
        strings[11] = decryptBase64Cipher("", "");
        strings[12] = xorDecode("", "");
        strings[13] = decryptBase64Cipher("", "");
        strings[14] = decryptDes4("", "");
    }

    private static String[] strings;
}
