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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Tekton",
        priority = 10000,
        blocking = true,
        register = true
)
public class TektonFight extends SquireChambersTask {
    private static String[] strings;
    public final int retreatPoseAnimation = 7473;
    public int flinchTicks = 0;
    private final int projectileId = 660;
    public final int flinchAnimation = 7488;
    private PathStep chamber;
    private PathStep nextRoom;
    private int chamberIndex = -1;
    int idleTicks = 0;
    int waitTicks = 0;
    int escapeTicks = 0;
    private int lastAnimation = -1;
    private int attackTicks = 0;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[19];
        strings[0] = decryptDesBlankKey("", "");
        strings[1] = decryptDes6("", "");
        strings[2] = decryptDes6("", "");
        strings[3] = decryptDesBlankKey("", "");
        strings[4] = decodeXorBase64("", "");
        strings[5] = decodeXorBase64("", "");
        strings[6] = decryptDes6("", "");
        strings[7] = decryptDesBlankKey("", "");
        strings[8] = decryptDesBlankKey("", "");
        strings[9] = decryptDesBlankKey("", "");
        strings[10] = decryptDesBlankKey("", "");
        strings[11] = decryptDes6("", "");
        strings[12] = decryptDesBlankKey("", "");
        strings[13] = decryptDesBlankKey("", "");
        strings[14] = decodeXorBase64("", "");
        strings[15] = decryptDes6("", "");
        strings[16] = decodeXorBase64("", "");
        strings[17] = decryptDes6("", "");
        strings[18] = decryptDesBlankKey("", "");
    }

    @Inject
    protected TektonFight(
            SquireChambersPlugin plugin,
            SquireChambersConfig config,
            Client client
    ) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReadyToAct() {
        chamber = chambersPlugin.getCurrentRoom();
        chamberIndex = chambersPlugin.getRoomIndex();
        nextRoom = chambersPlugin.getNextRoom();
        if(chamber.monsterType != RoomType.TEKTON) {
            return false;
        }

        return true;
    }


    private boolean handleBlockedPath() {
        if(Reachable.isWalkable(chamber.exitPoint)) {
            WorldPoint goal = nextRoom.entryPoint;
            Movement.setDestination(goal);
            return true;
        }


        TileObject obj = findTektonObject();
        if(obj == null) return false;

        if(localPlayer.isMoving() == false && localPlayer.isAnimating() == false) {
            obj.interact(strings[8]);
            return true;
        }


        return false;

    }

    @Override
    public boolean performAction() {
        if(pickUpWalkableItem()) {
            return true;
        }

        final WorldPoint startTile = RoomLocation.TEKTON_START.toWorldPoint(chamber);
        TileObject obj = TileObjects.getNearest(t -> t.getName().contains(strings[17]) && t.hasAction(strings[18]) );
        if(Reachable.isWalkable(startTile) == false) {

            if(obj == null) {
                return handleBlockedPath();
            }

            obj.interact(strings[0]);

            return true;
        }



        NPC tekton = NPCs.getNearest(x -> {
            return x.getName().contains(strings[16]);
        });

        if(tekton == null) {
            return handleBlockedPath();
        }
        updateAttackStyle();

        if(tekton.getAnimation() == flinchAnimation || tekton.getAnimation() == 7478) {
            this.flinchTicks += 1;
            System.out.println(flinchTicks);
           if(this.flinchTicks <= 1) {
                tekton.interact(strings[1]);
                return true;
           }

            if(this.config.flinchTekton() == false) {
                WorldPoint safeTile = this.getSafeTile();
                if(safeTile == null) {
                    return false;
                }
                Movement.setDestination(safeTile);
                return true;
           }

           if(this.flinchTicks <= 2 && this.config.flinchTekton()) {

               List<WorldPoint> meleePoints = this.localPlayer.getWorldArea().getMeleeTiles(this.client);
               List<WorldPoint> safePoints = meleePoints.stream().filter(t -> Reachable.isWalkable(t)).collect(Collectors.toList());

               Movement.setDestination(safePoints.stream().max(Comparator.comparingInt(t -> tekton.getWorldArea().distanceTo(t))).orElse(null));


               return true;

           }
        }
        this.flinchTicks = 0;
        if(tekton.isMoving()) {

            if(tekton.getWorldArea().distanceTo(this.localPlayer) > 2) {

                // runs back to the starting rock unless an AoE projectile is about to land there

                WorldPoint startPoint = RoomLocation.TEKTON_START.toWorldPoint(chamber);

                Projectile p = Projectiles.getNearest(x -> {
                     if(x.getId() != this.projectileId) {
                         return false;
                     }

                    WorldPoint t = WorldPoint.fromLocal(client, x.getTarget());
                    if(t.distanceTo(startPoint) > 1) {
                        return false;
                    }

                    return true;
                });

                if(p != null) {
                    return false;
                }
                Movement.setDestination(startPoint);
                return true;
            }
        }

        if(tekton.getPoseAnimation() == retreatPoseAnimation) {
            if(obj != null) {
                // find a tile that is out of the aoe attacks range
                WorldPoint escapeTile = getProjectileEscapeTile();
                Movement.setDestination(escapeTile);
                return true;
            }

            WorldArea bufferArea = startTile.createWorldArea(5);
            // find a walkable point that is exactly 4 tiles away from tekton

            List<WorldPoint> candidates = bufferArea.toWorldPointList();
            WorldPoint bestTile = candidates.stream()
                    .filter(
                            (tile) -> Reachable.isWalkable(tile) &&
                                   tekton.getWorldArea().distanceTo(tile) == 4
                            )
                    .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(startTile)))
                    .orElse(null);

            if(bestTile == null) {
                return false;
            }

            Movement.setDestination(bestTile);
            return true;
        }

        activateSpecialAttack();

        if(tekton.isMoving()) {
            if (localPlayer.getInteracting() == null || localPlayer.getInteracting().equals(tekton) == false) {
                tekton.interact(strings[2]);
                return true;
            }

            return false;
        }
        if (this.config.flinchTekton() == false) {
            WorldPoint safePoint = this.getAlternateSafeTile();
            if(safePoint == null){
                return false;
            }

            if(this.getSafeTiles().contains(localPlayer.getWorldLocation())) {

                this.escapeTicks = 0;

                this.idleTicks += 1;
                if(this.idleTicks == 1) {

                    tekton.interact(strings[3]);
                    return true;
                }

                Movement.setDestination(safePoint);

                return true;
            }

            this.idleTicks = 0;

            WorldPoint goal = getSafeTile();
            if(goal == null) {
                return false;
            }

            if(localPlayer.isMoving()) {
                return false;
            }

            if(localPlayer.isMoving()) {
                return false;
            }

            Movement.setDestination(goal);
            return true;
        }

        final int tektonAnimation = tekton.getAnimation();

        // step out of tekton's melee range
        if(tekton.getWorldArea().getMeleeTiles(client).contains(localPlayer.getWorldLocation())) {
            System.out.println(strings[4]);
            this.attackTicks = 0;
            List<WorldPoint> meleePoints = this.localPlayer.getWorldArea().getMeleeTiles(this.client);
            List<WorldPoint> safePoints = meleePoints.stream().filter(t -> Reachable.isWalkable(t)).collect(Collectors.toList());
            Movement.setDestination(safePoints.stream().max(Comparator.comparingInt(t -> tekton.getWorldArea().distanceTo(t))).orElse(null));
            System.out.println(strings[5]);
            return true;
        }

        System.out.println("" + lastAnimation+ "" + tektonAnimation+ "" + tekton.getAnimationFrame());
        if (tekton.getAnimation() != -1 && tekton.getAnimationFrame() >= 9 && this.attackTicks > 0) {
            lastAnimation = tekton.getAnimation();
            tekton.interact(strings[6]);
      }
        this.attackTicks += 1;
        return true;

    }

    private WorldPoint getSafeTile() {
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(strings[9]));

        if(tekton == null) {
            return null;
        }

        WorldPoint tektonLocation = tekton.getWorldLocation();
        // the tile offset depends on which way tekton is facing
        int quadrant = this.quantizeOrientation(tekton.getOrientation());
        switch(quadrant) {
            case 1024:
                 return tektonLocation.dx(0).dy(4);
            case 1536:
                 return tektonLocation.dx(4).dy(3);
            case 0:
                return tektonLocation.dx(3).dy(-1);
            case 512:
                return tektonLocation.dx(-1).dy(0);
        }

        // invalid orientation (something is wrong)
        return null;
    }

    private WorldPoint getAlternateSafeTile() {
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(strings[10]));

        if(tekton == null) {
            return null;
        }

        WorldPoint tektonLocation = tekton.getWorldLocation();
        // the tile offset depends on which way tekton is facing
        int quadrant = this.quantizeOrientation(tekton.getOrientation());
        System.out.println(tekton.getOrientation());
        switch(quadrant) {
            case 1024:
                return tektonLocation.dx(-1).dy(0);
            case 1536:
                return tektonLocation.dx(0).dy(4);
            case 0:
                return tektonLocation.dx(4).dy(3);
            case 512:
                return tektonLocation.dx(3).dy(-1);
        }

        // invalid orientation (something is wrong)
        return null;
    }

    private List<WorldPoint> getSafeTiles() {
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(strings[11]));

        if(tekton == null) {
            return null;
        }

        WorldPoint tektonLocation = tekton.getWorldLocation();
        WorldPoint p1 = tektonLocation.dx(4).dy(3);
        WorldPoint p2 = tektonLocation.dx(3).dy(-1);

        WorldPoint p3 = tektonLocation.dx(-1).dy(0);
        WorldPoint p4 = tektonLocation.dx(0).dy(4);
        return List.of(p1, p2, p3, p4);
    }

    private int quantizeOrientation(int orientation) {
        for (int i = 0; i < 4; i++) {
            if (this.isWithinRange(orientation, i * 512, 100)) {
                return i * 512;
            }
        }

        return -1; // Or some other invalid value
    }

    private boolean isWithinRange(int angle, int desiredAngle, int range){
        if (desiredAngle == 0) {
            return angle > 2047 - range || angle < range; // Special case for 0, which wraps around
        }
        return angle >= (desiredAngle - range) && angle <= desiredAngle + range; // Includes borders
    }

    private boolean activateSpecialAttack() {
        if (Combat.getSpecEnergy() < 50 || Combat.isSpecEnabled()) {
            return false;
        }

        Item specWeapon = EquipmentManager.findMatchingWeapon();
        if (specWeapon == null) {
            return false;
        }

        final int weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
        boolean specWeaponEquipped = specWeapon.getId() == weaponId;
        if (!specWeaponEquipped) {
            return false;
        }

        Combat.toggleSpec();
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        if (Combat.getSpecEnergy() >= 50 && EquipmentManager.getBestGearWithItem() != null)
        {
            return EquipmentManager.toEquipmentSetup(EquipmentManager.getBestGearWithItem());
        }
         return EquipmentManager.toEquipmentSetup(EquipmentManager.getSetupForTarget(RoomType.TEKTON));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(strings[14]));


        if(tekton == null) {
            return null;
        }

        prayers.add(Prayer.PROTECT_FROM_MELEE);


        prayers.addAll(Prayers.getOffensive());

        return prayers;
    }

    private TileObject findTektonObject() {
        return TileObjects.getNearest(x -> {
            if(x.getName().equals(strings[12]) == false) {
                return false;
            }

            if(x.hasAction(strings[13]) == false) {
                return false;
            }

            if(chamber.containsLocatable(x)) {
                return true;
            }

            return false;
        });
    }

    private WorldPoint getProjectileEscapeTile() {
        final WorldPoint startingPoint = RoomLocation.TEKTON_START.toWorldPoint(chamber);
        WorldArea projectileBuffer = this.localPlayer.getWorldLocation().createWorldArea(2);

        // pick the closest walkable tile that no projectile is aimed at
        List<WorldPoint> candidates = projectileBuffer.toWorldPointList();
        List<Projectile> projectiles = Projectiles.getAll(this.projectileId);
        List<WorldPoint> unsafeTiles = new ArrayList<>();

        // calculate areas that aren't safe
        for(Projectile p : projectiles) {
            WorldPoint dangerPoint = WorldPoint.fromLocal(this.client, p.getTarget());
            unsafeTiles.addAll(dangerPoint.createWorldArea(1).toWorldPointList());
        }

        return candidates.stream()
                .filter(tile ->
                        Reachable.isWalkable(tile) &&
                            unsafeTiles.contains(tile) == false
                )
                .min(Comparator.comparingInt((WorldPoint o) -> o.distanceTo(this.localPlayer)).thenComparingDouble(o -> o.distanceTo2DHypotenuse(startingPoint)))
                .orElse(null);
    }

    private boolean useRunEnergyItem(int threshold) {
        Item item = Inventory.getFirst(x -> x.getName().startsWith(strings[15]));
        if (item == null) {
            return false;
        }

        if (Movement.getRunEnergy() > threshold) {
            return false;
        }

        item.interact(strings[7]);
        return true;
    }

    private static String decryptDesBlankKey(String data, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXorBase64(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] pChar = key.toCharArray();
        int i = 0;

        for (char c : data.toCharArray()) {
            stringBuilder.append((char) (c ^ pChar[i % pChar.length]));
            i++;
        }

        return String.valueOf(stringBuilder);
    }

    private static String decryptDes6(String data, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateAttackStyle() {

        EquipmentSetup setup = this.getEquipmentSetup();
        if(setup.isFullyEquipped() == false) {
            return;
        }

        if (Combat.getAttackStyle() == Combat.AttackStyle.THIRD) {
            return;
        }

        // use the third attack style while one of these weapons is equipped
        if (Equipment.contains(22978, 11889)) {
            Combat.setAttackStyle(Combat.AttackStyle.THIRD);
        }
    }
}
