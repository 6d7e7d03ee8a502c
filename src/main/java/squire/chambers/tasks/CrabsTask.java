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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(
   name = "Crabs",
   priority = 10000,
   blocking = true,
   register = true
)
public class CrabsTask extends SquireChambersTask {
   List<NpcEntry> trackedNpcs;
   private int lastAttackTick;
   private PathStep currentRoom;
   private PathStep targetRoom;
   private int roomIndex;

   static {
      initIntTable();
      initStringTable();
   }

   @Inject
   protected CrabsTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig config, Client client) {
      super(chambersPlugin, config, client);
      this.trackedNpcs = new ArrayList<>();
      this.lastAttackTick = -1;
      this.roomIndex = -1;
   }

   @Override
   public EquipmentSetup getEquipmentSetup() {
      return null;
   }

   private void equipForCrabType(String crabType) {
      byte crabTypeIndex = -1;
      // Dispatch on the crab type's hash, then confirm with equals
      switch(crabType.hashCode()) {
         case -1801391991: if(crabType.equals(stringTable[intTable[41]])) {crabTypeIndex=0;} break;
         case -1650372460: if(crabType.equals(stringTable[intTable[44]])) {crabTypeIndex=3;} break;
         case 2115395: if(crabType.equals(stringTable[intTable[42]])) {crabTypeIndex=1;} break;
         case 64266207: if(crabType.equals(stringTable[intTable[43]])) {crabTypeIndex=2;} break;
      }

      switch(crabTypeIndex) {
      case 0:
         this.equipCape();
         break;
      case 1:
         this.equipWeapon();
         break;
      case 2:
         break;
      case 3:
         this.equipBackupWeapon();
      }

   }

   @Override
   public boolean isReadyToAct() {
      this.currentRoom = this.chambersPlugin.getCurrentRoom();
      this.roomIndex = this.chambersPlugin.getRoomIndex();
      this.targetRoom = this.chambersPlugin.getNextRoom();
      return this.currentRoom.monsterType == RoomType.CRABS;
   }

   @Override
   public boolean performAction() {
      NPC crab = NPCs.getNearest((npc) -> {
         return npc.getName().contains(stringTable[intTable[59]]);
      });
      if (crab == null) {
         return this.walkToRoomOrInteract();
      } else if (this.collectRequiredItem()) {
         return true;
      } else {
         this.expireTrackedNpcs();
         this.repositionCrabs();
         return true;
      }
   }

   private void repositionCrabs() {
      WorldPoint base1 = RoomLocation.CRABS_BASE_1.toWorldPoint(this.currentRoom);
      WorldPoint base2 = RoomLocation.CRABS_BASE_2.toWorldPoint(this.currentRoom);
      WorldPoint movable1 = RoomLocation.CRABS_MOVABLE_1.toWorldPoint(this.currentRoom);
      WorldPoint movable2 = RoomLocation.CRABS_MOVABLE_2.toWorldPoint(this.currentRoom);
      WorldPoint movable3 = RoomLocation.CRABS_MOVABLE_3.toWorldPoint(this.currentRoom);
      WorldPoint movable4 = RoomLocation.CRABS_MOVABLE_4.toWorldPoint(this.currentRoom);
      if (this.currentRoom.stepType == RoomTemplate.TEMPLATE_WEST) {
         if (!this.fightAtPoints(stringTable[intTable[24]], new WorldPoint[]{base1, base2, movable1})) {
            return;
         }

         if (!this.fightAtPoints(stringTable[intTable[25]], new WorldPoint[]{base1, base2, movable2})) {
            return;
         }

         if (!this.fightAtPoints(stringTable[intTable[26]], new WorldPoint[]{base1, base2, movable3})) {
            return;
         }

         if (!this.fightAtPoints(stringTable[intTable[27]], new WorldPoint[]{base1, base2, movable4})) {
            return;
         }
      }

      if (this.currentRoom.stepType == RoomTemplate.TEMPLATE_EAST) {
         WorldPoint single = RoomLocation.CRABS_SINGLE.toWorldPoint(this.currentRoom);
         if (!this.fightAtPoints(stringTable[intTable[28]], new WorldPoint[]{single})) {
            if (this.localPlayer.isMoving()) {
               return;
            }

            List<WorldPoint> path = this.buildPathThrough(new WorldPoint[]{single});
            if (NPCs.getNearest((npc) -> {
               return path.contains(npc.getWorldLocation()) && !npc.isMoving() && !npc.getWorldLocation().equals(single);
            }) != null) {
               Movement.setDestination(single.createWorldArea(intTable[7]).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble((tile) -> {
                  return tile.distanceToHypotenuse(single);
               })).orElse(null));
            }

            return;
         }

         if (!this.fightAtPoints(stringTable[intTable[29]], new WorldPoint[]{base1, base2, movable1})) {
            return;
         }

         if (!this.fightAtPoints(stringTable[intTable[30]], new WorldPoint[]{base1, base2, movable2})) {
            return;
         }

         WorldPoint double1 = RoomLocation.CRABS_DOUBLE_1.toWorldPoint(this.currentRoom);
         WorldPoint double2 = RoomLocation.CRABS_DOUBLE_2.toWorldPoint(this.currentRoom);
         if (!this.fightAtPoints(stringTable[intTable[31]], new WorldPoint[]{double1, double2})) {
            return;
         }
      }

   }

   private void attackNearestCrab() {
      NPC crab = NPCs.getNearest((npc) -> {
         return npc.getName().contains(stringTable[intTable[51]]) && !this.isTrackedNpc(npc);
      });
      this.equipBackupWeapon();
      if (crab == null || crab.getInteracting() != null) {
         return;
      } else if (this.client.getTickCount() - this.lastAttackTick < intTable[4]) {
         return;
      } else {
         crab.interact(stringTable[intTable[5]]);
         this.lastAttackTick = this.client.getTickCount();
      }
   }

   private boolean fightAtPoints(String crabType, WorldPoint... points) {
      if (TileObjects.getNearest((object) -> {
         return object.getName().contains(crabType) && object.getName().contains(stringTable[intTable[18]]);
      }) == null) {
         return true;
      } else {
         WorldPoint point = new WorldPoint(0, 0, 0);
         if (points.length == 0) {
            return false;
         } else {
            for(int i = 0; i < points.length; ++i) {
               point = points[i];
               WorldPoint current = point;
               List<NPC> npcsOnPoint = NPCs.getAll((npc) -> {
                  return npc.getName().contains(stringTable[intTable[48]]) && npc.getWorldLocation().equals(current);
               });
               if (npcsOnPoint.size() > 1) {
                  Movement.setDestination(current.createWorldArea(intTable[7]).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble((tile) -> {
                     return tile.distanceToHypotenuse(current);
                  })).orElse(null));
                  return false;
               }

               NPC npcOnPoint = npcsOnPoint.isEmpty() ? null : npcsOnPoint.get(0);
               if (i == points.length - 1) {
                  break;
               }

               if (!this.isTrackedNpc(npcOnPoint)) {
                  this.moveToTarget(point, true, Arrays.copyOfRange(points, 0, i + 1));
                  return false;
               }
            }

            WorldPoint target = point;
            NPC targetNpc = NPCs.getNearest((npc) -> {
               return npc.getName().contains(stringTable[intTable[47]]) && npc.getWorldLocation().equals(target);
            });
            if (this.matchesCrabType(crabType, targetNpc)) {
               this.equipForCrabType(crabType);
               targetNpc.interact(stringTable[intTable[32]]);
               this.sleep(1);
               return false;
            }

            this.moveToTarget(point, false, points);
            return false;
         }
      }
   }

   private TileObject findRoomExit() {
      return TileObjects.getNearest((object) -> {
         return object.getName().equals(stringTable[intTable[56]]) && object.hasAction(new String[]{stringTable[intTable[57]]}) && this.currentRoom.containsLocatable(object);
      });
   }

   private boolean walkToRoomOrInteract() {
      if (Reachable.isWalkable(this.currentRoom.exitPoint)) {
         if (Movement.getDestination() != null && Movement.getDestination().equals(this.targetRoom.entryPoint)) {
            return false;
         }

         Movement.setDestination(this.targetRoom.entryPoint);
         return true;
      } else {
         TileObject exit = this.findRoomExit();
         if (exit == null) {
            return false;
         } else {
            if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
               exit.interact(new String[]{stringTable[intTable[2]]});
               return true;
            }

            return false;
         }
      }
   }

   private void equipCape() {
      int itemId = this.getCapeId();
      if (!Equipment.contains(new int[]{itemId})) {
         Item cape = Inventory.getFirst(new int[]{itemId});
         if (cape != null) {
            cape.interact(new String[]{stringTable[intTable[10]], stringTable[intTable[11]], stringTable[intTable[12]]});
         }
      }

      itemId = this.getCapeSetupWeaponId();
      if (Equipment.contains(new int[]{itemId})) {
         return;
      } else {
         Item weapon = Inventory.getFirst(new int[]{itemId});
         if (weapon == null) {
            return;
         } else {
            boolean twoHanded = Static.getItemManager().getItemStats(itemId, false).getEquipment().isTwoHanded();
            if (Inventory.isFull() && twoHanded) {
               this.chambersPlugin.makeInventorySpace();
            } else {
               weapon.interact(new String[]{stringTable[intTable[13]], stringTable[intTable[14]]});
            }

         }
      }
   }

   private void equipBackupWeapon() {
      int itemId = this.getBackupSetupWeaponId();
      if (Equipment.contains(new int[]{itemId})) {
         return;
      } else {
         Item weapon = Inventory.getFirst(new int[]{itemId});
         if (weapon == null) {
            return;
         } else {
            weapon.interact(new String[]{stringTable[intTable[8]], stringTable[intTable[9]]});
         }
      }
   }

   private void equipWeapon() {
      int itemId = this.getWeaponSetupWeaponId();
      if (Equipment.contains(new int[]{itemId})) {
         return;
      } else {
         Item weapon = Inventory.getFirst(new int[]{itemId});
         if (weapon == null) {
            return;
         } else {
            weapon.interact(new String[]{stringTable[intTable[15]], stringTable[intTable[16]], stringTable[intTable[17]]});
         }
      }
   }

   private int getBackupSetupWeaponId() {
      return EquipmentManager.getBackupSetup().get(EquipmentInventorySlot.WEAPON);
   }

   private int getWeaponSetupWeaponId() {
      return EquipmentManager.getWeaponSetup().get(EquipmentInventorySlot.WEAPON);
   }

   private int getCapeSetupWeaponId() {
      return EquipmentManager.getCapeSetup().get(EquipmentInventorySlot.WEAPON);
   }

   private int getCapeId() {
      return EquipmentManager.getCapeSetup().get(EquipmentInventorySlot.CAPE);
   }

   private boolean matchesCrabType(String crabType, NPC npc) {
      if (npc == null) {
         System.out.println(stringTable[intTable[33]]);
         return false;
      } else {
         byte crabTypeIndex = -1;
         // Dispatch on the crab type's hash, then confirm with equals
         switch(crabType.hashCode()) {
	        case -1801391991: if(crabType.equals(stringTable[intTable[34]])) {crabTypeIndex=0;} break;
	        case -1650372460: if(crabType.equals(stringTable[intTable[37]])) {crabTypeIndex=3;} break;
	        case 2115395: if(crabType.equals(stringTable[intTable[35]])) {crabTypeIndex=1;} break;
	        case 64266207: if(crabType.equals(stringTable[intTable[36]])) {crabTypeIndex=2;} break;
         }

         switch(crabTypeIndex) {
         case 0:
            return !npc.getName().contains(stringTable[intTable[38]]);
         case 1:
            return !npc.getName().contains(stringTable[intTable[39]]);
         case 2:
            return false;
         case 3:
            return !npc.getName().contains(stringTable[intTable[40]]);
         default:
            System.out.println("" + crabType);
            return false;
         }
      }
   }

   private boolean collectRequiredItem() {
      if (Inventory.contains(new int[]{intTable[3]})) {
         return false;
      } else {
         Item inventoryItem = Inventory.getFirst((item) -> {
            return item.getName().startsWith(stringTable[intTable[55]]);
         });
         Item equippedItem = Equipment.getFirst((item) -> {
            return item.getName().startsWith(stringTable[intTable[54]]);
         });
         if (inventoryItem == null && equippedItem == null) {
            if (Inventory.isFull()) {
               this.chambersPlugin.makeInventorySpace();
               return true;
            } else {
               TileObject source = TileObjects.getNearest((object) -> {
                  return object.getName().contains(stringTable[intTable[52]]) && object.hasAction(new String[]{stringTable[intTable[53]]});
               });
               if (source == null) {
                  return false;
               } else {
                  source.interact(new String[]{stringTable[intTable[1]]});
                  return true;
               }
            }
         } else {
            return false;
         }
      }
   }

   private void useItemOnNpc(NPC npc) {
      Item item = Inventory.getFirst((candidate) -> {
         return candidate.getName().startsWith(stringTable[intTable[49]]);
      });
      if (item != null) {
         item.interact(new String[]{stringTable[intTable[7]]});
      }

      npc.interact(new String[]{stringTable[intTable[4]]});
   }

   private void trackGraphicNpc(NPC npc) {
      int i;
      for(i = 0; i < this.trackedNpcs.size(); ++i) {
         NPC tracked = this.trackedNpcs.get(i).getNpc();
         if (tracked != null && tracked == npc) {
            break;
         }
      }

      if (i >= this.trackedNpcs.size()) {
         this.trackedNpcs.add(new NpcEntry(npc, this.client.getTickCount()));
         System.out.println(stringTable[intTable[19]]);
      } else {
         this.trackedNpcs.get(i).setTick(this.client.getTickCount());
         System.out.println(stringTable[intTable[20]]);
      }

   }

   private boolean isTrackedNpc(NPC npc) {
      if (npc == null) {
         System.out.println(stringTable[intTable[6]]);
         return false;
      } else {
         for(int i = 0; i < this.trackedNpcs.size(); ++i) {
            NpcEntry entry = this.trackedNpcs.get(i);
            if (entry != null && entry.getNpc() != null && (entry.getNpc().equals(npc) || npc.getWorldLocation().equals(entry.getNpc().getWorldLocation()))) {
               return true;
            }
         }

         return false;
      }
   }

   private boolean expireTrackedNpcs() {
      for(int i = 0; i < this.trackedNpcs.size(); ++i) {
         NpcEntry entry = this.trackedNpcs.get(i);
         if (entry != null && entry.getNpc() != null) {
            int elapsed = this.client.getTickCount() - entry.getTick();
            if (elapsed > intTable[18]) {
               this.trackedNpcs.clear();
               return true;
            }
         }
      }

      return false;
   }

   private void moveToTarget(WorldPoint point, boolean useItemWhenAdjacent, WorldPoint... points) {
      System.out.println(Arrays.toString(points));
      List<WorldPoint> path = this.buildPathThrough(points);
      NPC attacker = NPCs.getNearest(point, (npc) -> {
         return npc.getName().contains(stringTable[intTable[50]]) && npc.getInteracting() != null && npc.getInteracting().equals(this.localPlayer) && !this.isTrackedNpc(npc);
      });
      if (attacker == null) {
         this.attackNearestCrab();
      } else {
         WorldPoint freeTile = this.findClosestFreeTile(point, attacker, path);
         if (useItemWhenAdjacent && attacker.getWorldLocation().equals(point) && this.localPlayer.getWorldLocation().distanceTo2DHypotenuse(point) == 1.0F) {
            this.useItemOnNpc(attacker);
            return;
         }

         if (!attacker.isMoving() || !(attacker.distanceTo(this.localPlayer) < 3)) {
            Movement.setDestination(freeTile);
         }
      }
   }

   private List<WorldPoint> buildPathThrough(WorldPoint... points) {
      TileObject anchor = TileObjects.getNearest((object) -> {
         return object.getName().contains(stringTable[intTable[46]]);
      });
      if (anchor == null) {
         System.out.println(stringTable[intTable[45]]);
         return new ArrayList<>();
      } else {
         WorldPoint center = anchor.getWorldArea().getCenter();
         List<WorldPoint> path = new ArrayList<>();
         WorldPoint previous = new WorldPoint(0, 0, 0);

         for(int i = 0; i < points.length; ++i) {
            System.out.println("" + previous + "" + points[i]);
            WorldPoint start = i == 0 ? center : previous;
            List<WorldPoint> segment = this.tilesBetween(start, points[i]);
            path.addAll(segment);
            previous = segment.stream().max(Comparator.comparingDouble((tile) -> {
               return tile.distanceTo2DHypotenuse(center);
            })).get();
         }

         return path;
      }
   }

   private WorldPoint findClosestFreeTile(WorldPoint point, NPC npc, List<WorldPoint> path) {
      return point.createWorldArea(1).toWorldPointList().stream().filter((tile) -> {
         return Reachable.isWalkable(tile) && !tile.equals(point) && !path.contains(tile);
      }).min(Comparator.comparingDouble((WorldPoint tile) -> {
         return point.distanceTo2DHypotenuse(tile);
      }).thenComparingDouble((tile) -> {
         return (double)(-npc.distanceTo(tile));
      })).orElse(null);
   }

   private List<WorldPoint> tilesBetween(WorldPoint from, WorldPoint to) {
      List<WorldPoint> tiles = new ArrayList<>();
      if (from.getWorldX() == to.getWorldX()) {
         int height = Math.abs(to.getWorldY() - from.getWorldY());
         if (to.getWorldY() > from.getWorldY()) {
            tiles = (new WorldArea(from, 1, height)).toWorldPointList();
         } else {
            tiles = (new WorldArea(to, 1, height)).toWorldPointList();
         }
      }

      if (from.getWorldY() == to.getWorldY()) {
         int width = Math.abs(to.getWorldX() - from.getWorldX());
         if (to.getWorldX() > from.getWorldX()) {
            tiles = (new WorldArea(from, width, 1)).toWorldPointList();
         } else {
            tiles = (new WorldArea(to, width, 1)).toWorldPointList();
         }
      }

      tiles.remove(to);
      return tiles;
   }

   @Subscribe
   private void onGraphicChanged(GraphicChanged event) {
      Actor actor = event.getActor();
      if (actor.getName().contains(stringTable[intTable[21]]) && actor.getGraphic() == intTable[22]) {
         this.trackGraphicNpc((NPC)actor);
         System.out.println(stringTable[intTable[23]]);
      }

   }

   @Override
   public List<Prayer> getPrayers() {
      NPC crab = NPCs.getNearest((npc) -> {
         return npc.getName().contains(stringTable[intTable[58]]);
      });
      return crab == null ? null : List.of(Prayer.PROTECT_FROM_MELEE);
   }

   private static int[] intTable;

   private static void initIntTable() {
      intTable = new int[61];
      intTable[0] = -1;
      intTable[1] = 1;
      intTable[2] = 0;
      intTable[3] = -(~0x186 & 0x37c7) & (~0x80 & 0x3feb);
      intTable[4] = 44 + 121 - 55 + 45 ^ 128 + 71 - 167 + 126;
      intTable[5] = 2;
      intTable[6] = 3;
      intTable[7] = 0xc3 ^ 0xc7;
      intTable[8] = 0x19 ^ 0x3e ^ (0x67 ^ 0x46);
      intTable[9] = 7 ^ 0;
      intTable[10] = 130 + 109 - 130 + 37 ^ 55 + 87 - 38 + 50;
      intTable[11] = 0x78 ^ 0x71;
      intTable[12] = 0x60 ^ 0xe ^ (0xcc ^ 0xa8);
      intTable[13] = 0x59 ^ 0x52;
      intTable[14] = 58 + 172 - 102 + 45 ^ 47 + 98 - 129 + 145;
      intTable[15] = 0xcf ^ 0x85 ^ (0x39 ^ 0x7e);
      intTable[16] = 0x60 ^ 0x6e;
      intTable[17] = 0x8f ^ 0x96 ^ (0x6b ^ 0x7d);
      intTable[18] = 0x8c ^ 0xb8 ^ (0x18 ^ 1);
      intTable[19] = 0x32 ^ 0x22;
      intTable[20] = 0x37 ^ 0x26;
      intTable[21] = 0x2d ^ 0x44 ^ (0x5c ^ 0x27);
      intTable[22] = 133 + 37 - 135 + 210;
      intTable[23] = 64 + 103 - 99 + 64 ^ 30 + 146 - 115 + 90;
      intTable[24] = 42 + 34 - 30 + 92 ^ 69 + 93 - 148 + 144;
      intTable[25] = 0x72 ^ 0x67;
      intTable[26] = 0x97 ^ 0x8c ^ (0x8f ^ 0x82);
      intTable[27] = 0x7b ^ 0x6c;
      intTable[28] = 0xf1 ^ 0xc1 ^ (0x61 ^ 0x49);
      intTable[29] = 0x1b ^ 0x47 ^ (0xe ^ 0x4b);
      intTable[30] = 129 + 159 - 234 + 112 ^ 37 + 125 - 38 + 64;
      intTable[31] = 0xf ^ 0x14;
      intTable[32] = 0x83 ^ 0x9f;
      intTable[33] = 0x2c ^ 0x31;
      intTable[34] = 0xbd ^ 0xa3;
      intTable[35] = 0xb0 ^ 0x97 ^ (0x43 ^ 0x7b);
      intTable[36] = 0x23 ^ 0x5e ^ (0xa ^ 0x57);
      intTable[37] = 0x1f ^ 0x3e;
      intTable[38] = 0xe3 ^ 0xa8 ^ (0x55 ^ 0x3c);
      intTable[39] = 0x52 ^ 0x71;
      intTable[40] = 0x32 ^ 0x16;
      intTable[41] = 14 + 125 - 43 + 49 ^ 4 + 10 - -156 + 10;
      intTable[42] = 0x4d ^ 0x7c ^ (0x30 ^ 0x27);
      intTable[43] = "  ".length() ^ (0x85 ^ 0xa0);
      intTable[44] = 87 + 64 - 83 + 85 ^ 138 + 141 - 162 + 60;
      intTable[45] = 0x56 ^ 0x7f;
      intTable[46] = 0x92 ^ 0xb8;
      intTable[47] = 0x57 ^ 0x7c;
      intTable[48] = 0x65 ^ 0x7b ^ (0x8f ^ 0xbd);
      intTable[49] = 0x82 ^ 0xac;
      intTable[50] = 0x54 ^ 0x7b;
      intTable[51] = 0x77 ^ 0x1e ^ (0xca ^ 0x93);
      intTable[52] = 0x1b ^ 0x2a;
      intTable[53] = 0x59 ^ 0x6b;
      intTable[54] = 0xb ^ 7 ^ (0x62 ^ 0x5d);
      intTable[55] = 0x75 ^ 0x42 ^ "   ".length();
      intTable[56] = 79 + 147 - 199 + 156 ^ 102 + 3 - 56 + 81;
      intTable[57] = 0x24 ^ 0x12;
      intTable[58] = 0x42 ^ 0x6b ^ (0 ^ 0x1e);
      intTable[59] = 159 + 78 - 197 + 145 ^ 95 + 17 - -9 + 8;
      intTable[60] = 0x76 ^ 0x4f;
   }

   private static String[] stringTable;

   private static void initStringTable() {
      stringTable = new String[intTable[60]];
      stringTable[intTable[2]] = decryptBase64Text("", "");
      stringTable[intTable[1]] = decodeBase64Xor("", "");
      stringTable[intTable[5]] = decodeBase64Xor("", "");
      stringTable[intTable[6]] = decryptBase64Text("", "");
      stringTable[intTable[7]] = decodeBase64Xor("", "");
      stringTable[intTable[4]] = decodeBase64Xor("", "");
      stringTable[intTable[8]] = decodeBase64Xor("", "");
      stringTable[intTable[9]] = decodeBase64Xor("", "");
      stringTable[intTable[10]] = decryptBase64Text("", "");
      stringTable[intTable[11]] = decryptBase64Text("", "");
      stringTable[intTable[12]] = decryptBase64Text("", "");
      stringTable[intTable[13]] = decodeBase64Xor("", "");
      stringTable[intTable[14]] = decodeBase64Xor("", "");
      stringTable[intTable[15]] = decodeBase64Xor("", "");
      stringTable[intTable[16]] = decryptBase64Text("", "");
      stringTable[intTable[17]] = decryptBase64Text("", "");
      stringTable[intTable[19]] = decodeBase64Xor("", "");
      stringTable[intTable[20]] = decryptBase64Text("", "");
      stringTable[intTable[21]] = decryptBase64Text("", "");
      stringTable[intTable[23]] = decryptBase64Text("", "");
      stringTable[intTable[24]] = decryptBase64Text("", "");
      stringTable[intTable[25]] = decodeBase64Xor("", "");
      stringTable[intTable[26]] = decryptBase64Text("", "");
      stringTable[intTable[27]] = decryptBase64Text("", "");
      stringTable[intTable[28]] = decryptBase64Text("", "");
      stringTable[intTable[29]] = decodeBase64Xor("", "");
      stringTable[intTable[30]] = decodeBase64Xor("", "");
      stringTable[intTable[31]] = decodeBase64Xor("", "");
      stringTable[intTable[32]] = decryptDesKeyedText("", "");
      stringTable[intTable[33]] = decryptBase64Text("", "");
      stringTable[intTable[34]] = decryptDesKeyedText("", "");
      stringTable[intTable[35]] = decodeBase64Xor("", "");
      stringTable[intTable[36]] = decodeBase64Xor("", "");
      stringTable[intTable[37]] = decryptDesKeyedText("", "");
      stringTable[intTable[38]] = decodeBase64Xor("", "");
      stringTable[intTable[39]] = decodeBase64Xor("", "");
      stringTable[intTable[40]] = decodeBase64Xor("", "");
      stringTable[intTable[41]] = decodeBase64Xor("", "");
      stringTable[intTable[42]] = decryptBase64Text("", "");
      stringTable[intTable[43]] = decodeBase64Xor("", "");
      stringTable[intTable[44]] = decryptDesKeyedText("", "");
      stringTable[intTable[45]] = decryptDesKeyedText("", "");
      stringTable[intTable[46]] = decodeBase64Xor("", "");
      stringTable[intTable[47]] = decryptBase64Text("", "");
      stringTable[intTable[48]] = decodeBase64Xor("", "");
      stringTable[intTable[18]] = decryptDesKeyedText("", "");
      stringTable[intTable[49]] = decodeBase64Xor("", "");
      stringTable[intTable[50]] = decodeBase64Xor("", "");
      stringTable[intTable[51]] = decryptDesKeyedText("", "");
      stringTable[intTable[52]] = decryptDesKeyedText("", "");
      stringTable[intTable[53]] = decodeBase64Xor("", "");
      stringTable[intTable[54]] = decodeBase64Xor("", "");
      stringTable[intTable[55]] = decryptBase64Text("", "");
      stringTable[intTable[56]] = decryptDesKeyedText("", "");
      stringTable[intTable[57]] = decodeBase64Xor("", "");
      stringTable[intTable[58]] = decodeBase64Xor("", "");
      stringTable[intTable[59]] = decryptDesKeyedText("", "");
   }

   private static String decryptDesKeyedText(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intTable[5], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptBase64Text(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intTable[5], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decodeBase64Xor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intTable[2];
      char[] chars;
      int length = (chars = encoded.toCharArray()).length;

      for(int i = intTable[2]; i < length; ++i) {
         int c = chars[i];
         decoded.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
      }

      return String.valueOf(decoded);
   }
}
