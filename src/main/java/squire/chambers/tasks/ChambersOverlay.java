package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

/**
 * Bottom-left overlay panel showing elapsed run time and the plugin's current task, plus more
 * counters and rates when the config enables extra info. The rate helpers work from the plugin's
 * start instant. All labels come from a static string table filled once when the class loads.
 */
public class ChambersOverlay extends OverlayPanel {

    private static final int flags;
    private static final String name;
    /**
     * Set from the static flags value, which the static initializer assigns from ints[0].
     */
    private boolean enabled = flags != 0;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private final Client client;
    private final WorldService worldService;

    @Inject
    private ChambersOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService) {
        super(plugin);
        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);
        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;
        // Registers a right-click overlay configuration entry, taking its option and target text
        // from the string table.
        addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, strings[0], strings[1]);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing at all while the plugin has painting turned off.
        if (plugin.isPaintDisabled()) {
            return null;
        }

        // Gives the panel 10-pixel padding on every side.
        panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(strings[2]).build());
        // Fixes the width at 213 pixels; the zero height lets the panel size its height to the
        // rows added below.
        panelComponent.setPreferredSize(new Dimension(193 + 20, 0));
        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[3])
                .right(strings[4])
                .build());

        // Measures elapsed time from the plugin's start instant to now; it is recomputed on every
        // render.
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[5])
                .right(Time.format(duration))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[6])
                .right(plugin.getManager().getCurrentTask())
                .build());

        // With extra info on, the panel gains five more rows: scouts, ticks, debug pair, storage
        // count and info pair.
        if (config.extraInfo()) {
            double hourly = ratePerHour(plugin.getTracker().getScoutCount());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[7])
                    .right(String.format(strings[8], plugin.getTracker().getScoutCount(), hourly)).build());


            // Both the tick total and its hourly rate are shown in thousands using integer
            // division. For example, 12,000 ticks after 30 minutes gives a rate of 24,000,
            // displayed as 12 and 24.
            long valuePerHour = ratePerHourLong(plugin.getTracker().getTotalTicks());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[9])
                    .right(String.format(strings[10], plugin.getTracker().getTotalTicks() / 1000, valuePerHour / 1000)).build());

            panelComponent.getChildren().add(LineComponent.builder()
                    .left(plugin.getDebugInfo().getLabel() + "")
                    .right(plugin.getDebugInfo().getValue() + "").build());

            panelComponent.getChildren().add(LineComponent.builder()
                    .left(RaidStorage.getInstance().getItems().size() + "")
                    .right(strings[11]).build());

            panelComponent.getChildren().add(LineComponent.builder()
                    .left(plugin.getInfoLabel() + "")
                    .right(plugin.getInfoValue() + "").build());
        }

        // The parent class draws the panel that was filled above.
        return super.render(graphics);
    }

    /**
     * Scales the gained amount to one hour from the elapsed time in milliseconds. For example, 30
     * scouts over 2 hours (7,200,000 ms) gives 30 × 3,600,000 / 7,200,000 = 15.0.
     */
    public double ratePerHour(int gained) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        // A zero elapsed time returns 0 here instead of dividing by zero below.
        if (isNonZero(duration.isZero() ? 1 : 0)) {
            return 0;
        }

        return (double) gained * Duration.ofHours(1).toMillis() / duration.toMillis();
    }

    /**
     * Same calculation as ratePerHour, but the result is cut to a long, so fractions are dropped
     * (14.9 becomes 14).
     */
    public long ratePerHourLong(int gained) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        if (isNonZero(duration.isZero() ? 1 : 0)) {
            return 0;
        }

        return (long) ((double) gained * Duration.ofHours(1).toMillis() / duration.toMillis());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private static String[] strings;
    private static int[] ints;

    static {
        initIntTable();
        initStringTable();
        flags = ints[0];
        // Reads the last slot of the string table, index 12.
        name = strings[ints[15]];
    }

    // Decodes the obfuscated string table used by the overlay.
    private static void initStringTable() {
        // Sized from ints[16], which is 13, so the valid indices run 0 to 12. Each one is filled
        // below through an indirect index.
        strings = new String[ints[16]];
        strings[ints[0]] = decodeXor("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[3]] = decodeXor("", "");
        strings[ints[6]] = decryptWithKey("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decodeXor("", "");
        strings[ints[9]] = decryptWithKey("",
                "");
        strings[ints[10]] = decryptWithKey("",
                "");
        strings[ints[11]] =
                decodeXor(
                        "",
                        "");
        strings[ints[12]] = decryptDes("",
                "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[14]] = decryptDes("", "");
        strings[ints[15]] = decodeXor("", "");
    }

    private static void initIntTable() {
        ints = new int[17];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 10;
        ints[3] = 2;
        ints[4] = 193;
        ints[5] = 20;
        ints[6] = 3;
        ints[7] = 4;
        ints[8] = 5;
        ints[9] = 6;
        ints[10] = 7;
        ints[11] = 8;
        ints[12] = 9;
        ints[13] = 1000;
        ints[14] = 11;
        ints[15] = 12;
        ints[16] = 13;
    }

    /**
     * Used to test an int flag made from a boolean (1 for true, 0 for false).
     */
    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static String decryptDes(String data, String keyText) {
        try {
            // Truncates the key digest to 8 bytes (ints[11]), the key length DES expects.
            byte[] key = Arrays.copyOf(
                    MessageDigest.getInstance(
                                    "")
                            .digest(keyText
                                    .getBytes(StandardCharsets.UTF_8)),
                    ints[11]);
            SecretKeySpec keySpec = new SecretKeySpec(key,
                    "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE
                    , keySpec);

            return new String(
                    c.doFinal(Base64.getDecoder()
                            .decode(data
                                    .getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any decoding failure is printed and the method returns null, which leaves that table
            // slot null for the code that reads it.
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeXor(String data, String key) {
        // The payload is Base64 decoded and read as UTF-8 text before the XOR pass.
        data = new String(
                Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder decodedData = new StringBuilder();

        char[] keyArray = key.toCharArray();

        int i = ints[0];
        char[] input = data.toCharArray();

        int length = input.length;
        i = ints[0];
        while (isLessThan(i, length)) {
            char c = input[i];
            // Each character is XORed with the key character at the same position, cycling through
            // the key. With a 3-character key, index 4 uses key character 1.
            decodedData.append((char) (c ^ keyArray[i % keyArray.length]));
            i++;
        }

        return String.valueOf(decodedData);
    }

    private static String decryptWithKey(String data, String key) {
        try {
            // Unlike decryptDes, this uses the full digest as key material with no truncation.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher c = Cipher.getInstance("");
            c.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(
                            c.doFinal(Base64.getDecoder()
                                    .decode(data.getBytes(StandardCharsets.UTF_8))),
                            StandardCharsets.UTF_8);
        } catch (Exception e) {
            // As in decryptDes, failures print a stack trace and fall through to return null.
            e.printStackTrace();
        }

        return null;
    }
}
