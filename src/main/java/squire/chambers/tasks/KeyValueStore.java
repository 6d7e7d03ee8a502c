package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KeyValueStore {
   private static int[] intConstants;
   private final HashMap<String, Object> entries = new HashMap<>();
   private static String[] stringTable;

   void put(String key, Object value) {
      if (isNotNull(value)) {
         this.entries.put(key, value);
      }
   }

   private static boolean isNotNull(Object o) {
      return o != null;
   }

   private static boolean intNotEquals(int a, int b) {
      return a != b;
   }

   private String asText(String text) {
      return "" + text + "";
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      Set entrySet = this.entries.entrySet();
      builder.append(stringTable[intConstants[0]]);
      int count = intConstants[0];
      Iterator iterator = entrySet.iterator();

      while(isTrue(iterator.hasNext() ? 1 : 0)) {
         Map.Entry entry = (Map.Entry)iterator.next();
         Object value = entry.getValue();
         builder.append(this.asText((String)entry.getKey())).append(stringTable[intConstants[1]]);
         if (isTrue(value instanceof String ? 1 : 0)) {
            builder.append(this.asText(String.valueOf(value)));
            if (((0x59 ^ 0x67) & ~(6 ^ 0x38)) != 0) {
               return null;
            }
         } else if (isTrue(value instanceof Integer ? 1 : 0)) {
            builder.append(Integer.valueOf(String.valueOf(value)));
            if (((0x5a ^ 0x77) & ~(0x80 ^ 0xad)) != 0) {
               return null;
            }
         } else if (isTrue(value instanceof Boolean ? 1 : 0)) {
            builder.append(value);
            if (("   ".length() & ~"   ".length()) < -" ".length()) {
               return null;
            }
         } else if (isTrue(value instanceof KeyValueStore ? 1 : 0)) {
            builder.append(value.toString());
            if (-" ".length() >= 0) {
               return null;
            }
         } else if (isTrue(value.getClass().isArray() ? 1 : 0)) {
            builder.append(stringTable[intConstants[2]]);
            int length = Array.getLength(value);
            int index = intConstants[0];

            while(intLess(index, length)) {
               StringBuilder elementBuilder = builder.append(String.valueOf(Array.get(value, index)));
               String separator;
               if (intNotEquals(index, length - intConstants[1])) {
                  separator = stringTable[intConstants[3]];
                  if (((0x82 ^ 0x8d) & ~(0x81 ^ 0x8e)) != 0) {
                     return null;
                  }
               } else {
                  separator = stringTable[intConstants[4]];
               }

               elementBuilder.append(separator);
               ++index;
               if (" ".length() == (0x6c ^ 0x68)) {
                  return null;
               }
            }

            builder.append(stringTable[intConstants[5]]);
         }

         ++count;
         String terminator;
         if (intEquals(count, entrySet.size())) {
            terminator = stringTable[intConstants[6]];
            if (" ".length() < 0) {
               return null;
            }
         } else {
            terminator = stringTable[intConstants[7]];
         }

         builder.append(terminator);
         if (-(0xa5 ^ 0xa1) > 0) {
            return null;
         }
      }

      return String.valueOf(builder);
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static String decryptDes(String encoded, String key) {
      try {
         byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, intConstants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[2], keySpec);
         byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(plain, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decoded = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intConstants[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int i = intConstants[0];

      while(intLess(i, length)) {
         char c = chars[i];
         decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++i;
         if (((0x57 ^ 0x6e ^ (0x13 ^ 0x38)) & (0x97 ^ 0x86 ^ "   ".length() ^ -" ".length())) != 0) {
            return null;
         }
      }

      return String.valueOf(decoded);
   }

   private static boolean intEquals(int a, int b) {
      return a == b;
   }

   private static void initIntConstants() {
      intConstants = new int[9];
      intConstants[0] = (42 + 110 - 79 + 132 ^ 41 + 44 - -16 + 51) & (0xf ^ 0x6b ^ (0x7e ^ 0x4f) ^ -" ".length());
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
      intConstants[3] = "   ".length();
      intConstants[4] = 0x48 ^ 0x4c;
      intConstants[5] = 3 ^ 6;
      intConstants[6] = 0xaa ^ 0xac;
      intConstants[7] = 0x56 ^ 0x63 ^ (0x84 ^ 0xb6);
      intConstants[8] = 0xdb ^ 0x99 ^ (0x44 ^ 0xe);
   }

   private static boolean intLess(int a, int b) {
      return a < b;
   }

   static {
      initIntConstants();
      initStringTable();
   }

   private static void initStringTable() {
      stringTable = new String[intConstants[8]];
      stringTable[intConstants[0]] = xorDecode("", "");
      stringTable[intConstants[1]] = xorDecode("", "");
      stringTable[intConstants[2]] = decryptDes("", "");
      stringTable[intConstants[3]] = decryptDes("", "");
      stringTable[intConstants[4]] = decryptDes("", "");
      stringTable[intConstants[5]] = decryptDes("", "");
      stringTable[intConstants[6]] = xorDecode("", "");
      stringTable[intConstants[7]] = decryptDes("", "");
   }
}
