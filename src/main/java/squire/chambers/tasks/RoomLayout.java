package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RoomLayout {

    private final List<RoomTile> tiles = new ArrayList<>();
    private static int[] constants;
    private static String[] decodedStrings;

    static {
        initConstants();
        initStrings();
    }

    public void addTile(RoomTile tile) {
        tiles.add(tile);
    }

    public RoomTile getTileByIndex(int index) {
        for (RoomTile tile : tiles) {
            if (isEqual(tile.getIndex(), index)) {
                return tile;
            }
        }
        return null; // Return null if not found
    }

    private static boolean isEqual(int actual, int expected) {
        return actual == expected;
    }

    public List<RoomTile> getTiles() {
        return tiles;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        Iterator<RoomTile> iterator = this.tiles.iterator();

        while (isNonZero(iterator.hasNext() ? 1 : constants[0])) {
            RoomTile tile = iterator.next();
            sb.append(tile.getCharacter());
        }
        return String.valueOf(sb);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public String getSanitizedText() {
        String text = getText();
        text = text.replaceAll(decodedStrings[constants[0]], decodedStrings[constants[1]]);
        text = text.replaceAll(decodedStrings[constants[2]], decodedStrings[constants[3]]);
        return text;
    }

    private static void initConstants() {
        constants = new int[6];
        constants[1] = " ".length();
        constants[3] = "   ".length();
        constants[2] = "  ".length();
        constants[5] = 8;
        constants[0] = 0;
        constants[4] = 4;
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static String decryptBlowfish(String encryptedText, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");

            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedText, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] desKeyBytes = Arrays.copyOf(keyBytes, constants[5]);
            SecretKeySpec secretKey = new SecretKeySpec(desKeyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        decodedStrings = new String[constants[4]];
        decodedStrings[constants[0]] = decryptBlowfish("", "fQubo");
        decodedStrings[constants[1]] = decodeXor("", "");
        decodedStrings[constants[2]] = decryptDes("", "");
        decodedStrings[constants[3]] = decodeXor("", "");
    }
}
