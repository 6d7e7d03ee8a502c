package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Empty Private Storage",
        priority = 2147483546,
        blocking = true
)
public class EmptyPrivateStorageTask extends LobbyTask
{
   private static int[] intConstants;
   private final int slot = intConstants[0];
   private static String[] stringTable;

   static {
      initIntConstants();
      initStringTable();
   }

   private boolean tryEmptyStorage() {
      if (isZero(Inventory.contains(new int[]{intConstants[4]}) ? 1 : 0)) {
         return intConstants[1] != 0;
      } else if (isNonZero18(Dialog.canContinue() ? 1 : 0)) {
         Dialog.continueSpace();
         return intConstants[3] != 0;
      } else if (isNonZero18(Dialog.isViewingOptions() ? 1 : 0)
              && isNonZero18(Dialog.hasOption(this.stringTable[intConstants[5]]) ? 1 : 0)
              && isNonZero18(Dialog.hasOption(this.stringTable[intConstants[6]]) ? 1 : 0)) {
         Dialog.chooseOption(new String[]{this.stringTable[intConstants[7]]});
         return intConstants[3] != 0;
      } else {
         Widget widget = Widgets.get(intConstants[8], intConstants[9], intConstants[1]);
         if (isNotNull(widget)
                 && isNonZero18(widget.isVisible() ? 1 : 0)
                 && isNonZero18(widget.getText().contains(this.stringTable[intConstants[10]]) ? 1 : 0)) {
            Widget parent = Widgets.get(intConstants[8], intConstants[9]);
            if (isNull(parent)) {
               return intConstants[1] != 0;
            } else {
               parent.interact(this.stringTable[intConstants[11]]);
               return intConstants[3] != 0;
            }
         } else {
            widget = Static.getClient().getWidget(intConstants[0]);
            if (isNotNull(widget)) {
               widget.interact(intConstants[3], intConstants[12], intConstants[13], intConstants[0]);
               return intConstants[3] != 0;
            } else {
               Item item = Inventory.getFirst(new int[]{intConstants[4]});
               if (isNull(item)) {
                  return intConstants[1] != 0;
               } else {
                  item.interact(this.stringTable[intConstants[14]]);
                  return intConstants[3] != 0;
               }
            }
         }
      }
   }

   private static boolean isNotNull(Object o) {
      return o != null;
   }

   private static boolean isNull(Object o) {
      return o == null;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isNonZero18(int value) {
      return value != 0;
   }

   private static boolean intLess(int a, int b) {
      return a < b;
   }

   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intConstants[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int i = intConstants[1];

      while(intLess(i, length)) {
         char c = chars[i];
         decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++i;
         if ((0x5b ^ 0x5e) == 0) {
            return null;
         }
      }

      return String.valueOf(decoded);
   }

   private static String decryptDes(String encoded, String key) {
      try {
         byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, intConstants[15]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[5], keySpec);
         byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(plain, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptDesDefault(String encoded, String key) {
      try {
         byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec keySpec = new SecretKeySpec(digest, "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[5], keySpec);
         byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(plain, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initIntConstants() {
      intConstants = new int[19];
      intConstants[0] = ~0x5164 & 0xf0516e;
      intConstants[1] = (0xfc ^ 0xbb ^ (0x57 ^ 0xc)) & (1 ^ 0x71 ^ (0xd3 ^ 0xbf) ^ -" ".length());
      intConstants[2] = -(48 + 101 - 136 + 116) & (~0x4440 & 0x45cf);
      intConstants[3] = " ".length();
      intConstants[4] = -(~0x1078 & 0x3dfd) & (~0x48 & 0x7fef);
      intConstants[5] = "  ".length();
      intConstants[6] = "   ".length();
      intConstants[7] = 0xc6 ^ 0xc2;
      intConstants[8] = 220 + 213 - 366 + 173;
      intConstants[9] = 84 + 86 - 113 + 103 ^ 100 + 82 - 133 + 137;
      intConstants[10] = 0xb3 ^ 0x84 ^ (0x11 ^ 0x23);
      intConstants[11] = 6 + 52 - 44 + 163 ^ 1 + 135 - 116 + 163;
      intConstants[12] = 0xa9 ^ 0xba ^ (0xaa ^ 0x80);
      intConstants[13] = -" ".length();
      intConstants[14] = 0x46 ^ 0x41;
      intConstants[15] = 0x23 ^ 0x2b;
      intConstants[16] = 0x6e ^ 0x67;
      intConstants[17] = 0xe4 ^ 0xb1 ^ (0xc8 ^ 0x97);
      intConstants[18] = 0x43 ^ 0x48;
   }

   @Override
   public boolean step() {
      if (isZero(ChambersUtil.isInRaidParty() ? 1 : 0)) {
         return intConstants[1] != 0;
      } else if (isNonZero18(RaidStorage.getInstance().isOpen() ? 1 : 0)) {
         return intConstants[1] != 0;
      } else {
         Widget guard = Widgets.get(intConstants[2], guardWidget -> {
            String[] expected = new String[]{this.stringTable[intConstants[17]]};
            return guardWidget.hasAction(expected);
         });
         if (isNotNull(guard) && isNonZero18(guard.isVisible() ? 1 : 0)) {
            guard.interact(this.stringTable[intConstants[1]]);
            return intConstants[3] != 0;
         } else {
            TileObject obj = TileObjects.getNearest(o -> {
               int matches;
               if (isNonZero18(o.getName().contains(this.stringTable[intConstants[15]]) ? 1 : 0)) {
                  String[] expectedActions = new String[]{this.stringTable[intConstants[16]]};
                  if (isNonZero18(o.hasAction(expectedActions) ? 1 : 0)) {
                     matches = intConstants[3];
                     if (" ".length() == 0) {
                        return ((0x81 ^ 0xb3) & ~(0x2f ^ 0x1d) & 1) != 0;
                     }
                     return (matches & 1) != 0;
                  }
               }

               matches = intConstants[1];
               return (matches & 1) != 0;
            });
            if (isNull(obj)) {
               Movement.walkTo(startTile);
               return intConstants[1] != 0;
            } else {
               obj.interact(this.stringTable[intConstants[3]]);
               return intConstants[3] != 0;
            }
         }
      }
   }

   private static void initStringTable() {
      stringTable = new String[intConstants[18]];
      stringTable[intConstants[1]] = decryptDesDefault("", "");
      stringTable[intConstants[3]] = decryptDesDefault("", "");
      stringTable[intConstants[5]] = decryptDes("", "");
      stringTable[intConstants[6]] = decryptDesDefault("", "");
      stringTable[intConstants[7]] = decryptDes("", "");
      stringTable[intConstants[10]] = decryptDes("", "");
      stringTable[intConstants[11]] = xorDecode("", "");
      stringTable[intConstants[14]] = xorDecode("", "");
      stringTable[intConstants[15]] = decryptDes("", "");
      stringTable[intConstants[16]] = decryptDesDefault("", "");
      stringTable[intConstants[17]] = decryptDesDefault("", "");
   }
}
