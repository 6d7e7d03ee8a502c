/*
 * When hopping is enabled and the client is logged in, each call advances one step toward moving
 * to another world, logging its progress. It picks a target from a configured id list or from
 * tiered filters, opens the world hopper, and hops on a later call. `lastWorld` is shared between
 * `step` and the tick handler. It holds the world recorded in an instanced region or just before a
 * hop, and `step` compares it to the current world. The static index table must be filled before
 * the string table is decoded.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping to different world", priority = 2147483548, blocking = true, register = true)
public class HopWorldTask extends LobbyTask
{

    /**
     * Each early return ends the call. The hop itself happens only after an earlier call has found
     * the hopper already open.
     */
    @Override
    public boolean step()
    {
        if (isZero(config.enableHopping() ? 1 : 0))
        {
            return intConstants[0] != 0;
        }

        if (notSame(Game.getState(), GameState.LOGGED_IN))
        {
            return intConstants[0] != 0;
        }

        Log.info(stringConstants[intConstants[0]]);

        World currentWorld = Worlds.getCurrentWorld();
        if (isNull(currentWorld))
        {
            Log.info(stringConstants[intConstants[1]]);
            return intConstants[1] != 0;
        }

        // A recorded world that differs from the current one means the player is on a new world,
        // so the task logs and returns the index-0 flag without hopping.
        if (isNotNull(lastWorld) && notEqual(currentWorld.getId(), lastWorld.getId()))
        {
            Log.info(stringConstants[intConstants[2]]);
            return intConstants[0] != 0;
        }

        World world = pickWorld(currentWorld);
        if (isNull(world))
        {
            Log.info(stringConstants[intConstants[3]]);
            return intConstants[1] != 0;
        }

        // Opening the hopper uses up this call; the target is picked again on the next call, so it
        // may differ.
        if (isZero(Worlds.isHopperOpen() ? 1 : 0))
        {
            Log.info(stringConstants[intConstants[4]]);
            Worlds.openHopper();
            return intConstants[1] != 0;
        }

        // The world is recorded before hopping, so after the hop the id comparison above sees a
        // change.
        lastWorld = currentWorld;
        // The pause length is the value at index 5, which never serves as a string index.
        sleep(intConstants[5]);
        Worlds.hopTo(world);

        Log.info(stringConstants[intConstants[6]]);
        return intConstants[1] != 0;
    }

    /**
     * Indexes 1, 2 and 3 are string lengths. Index 7 locates the list separator, index 8 is the
     * player-count limit used by `pickWorld`, and index 9 sizes the string table.
     */
    private static void initIntConstants()
    {
        intConstants = new int[10];
        intConstants[0] = (0x6C ^ 0x78 ^ (0x6A ^ 0x46)) & (0xFE ^ 0xB8 ^ (0x38 ^ 0x46) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x5E ^ 0x3B ^ (0xE0 ^ 0x81);
        intConstants[5] = 0x4F ^ 0x3E ^ (0xD7 ^ 0x8E);
        intConstants[6] = 0x10 ^ 0x15;
        intConstants[7] = (139 + 22 - 95 + 78 ^ (28 + 9 - -2 + 111));
        intConstants[8] = (0x3779 & ~0x3521);
        intConstants[9] = 0x6F ^ 0xE ^ (0xCF ^ 0xA9);
    }

    private static boolean lessThan(int left, int right) { return left < right; }

    private static String decryptDesWithEmptyKey(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static boolean isNotNull(Object value) { return value != null; }

    private static boolean isNull(Object value) { return value == null; }

    /**
     * Slot 5 is never filled and stays null. A decoder that throws also leaves its slot null.
     */
    private static void initStringConstants()
    {
        stringConstants = new String[intConstants[9]];
        stringConstants[intConstants[0]] = decodeXorString("", "");
        stringConstants[intConstants[1]] = decodeXorString("", "");
        stringConstants[intConstants[2]] = decodeXorString("", "");
        stringConstants[intConstants[3]] = decryptDesWithEmptyKey("", "");
        stringConstants[intConstants[4]] = decryptDesWithEmptyKey("", "");
        stringConstants[intConstants[6]] = decryptDesWithEmptyKey("", "");
        stringConstants[intConstants[7]] = decodeXorString("", "");
    }

    /**
     * A non-empty `worldsHopping` setting decides the result alone, with no fallback to the tiers
     * below. Otherwise three filters are tried from strictest to loosest, and the first non-null
     * random match is returned.
     */
    private World pickWorld(World currentWorld)
    {
        String worldString = config.worldsHopping();
        if (isZero(worldString.isEmpty() ? 1 : 0))
        {
            // `String.split` treats the separator as a regular expression. Entries must equal the
            // id text exactly. For a list with ids 302 and 303 while on world 302, only 303 can be
            // returned. If nothing matches, null is returned.
            String[] worlds = worldString.split(stringConstants[intConstants[7]]);
            return Worlds.getRandom(candidate ->
            {
                int matches;
                if (notEqual(candidate.getId(), currentWorld.getId()) && toBoolean(Stream.of(worlds).anyMatch(s -> String.valueOf(candidate.getId()).equals(s)) ? 1 : 0))
                {
                    matches = intConstants[1];
                    if (-" ".length() == " ".length())
                    {
                        return ((0xFD ^ 0x85 ^ (0xC2 ^ 0xA1)) & (0x3F ^ 0x22 ^ (0x7A ^ 0x7C) ^ -" ".length()) & 1) != 0;
                    }
                }
                else
                {
                    matches = intConstants[0];
                }
                return (matches & 1) != 0;
            });
        }

        // The first tier requires a normal members world in the same location with fewer players
        // than the limit at index 8.
        World random = Worlds.getRandom(candidate ->
        {
            int matches;
            if (notEqual(candidate.getId(), currentWorld.getId()) && toBoolean(candidate.isNormal() ? 1 : 0) && toBoolean(candidate.isMembers() ? 1 : 0) &&
                toBoolean(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) && lessThan(candidate.getPlayerCount(), intConstants[8]))
            {
                matches = intConstants[1];
                if (-"   ".length() >= 0)
                {
                    return ((0x82 ^ 0xB0) & ~(7 ^ 0x35) & 1) != 0;
                }
            }
            else
            {
                matches = intConstants[0];
            }
            return (matches & 1) != 0;
        });

        // The second tier drops the player-count limit.
        if (isNull(random))
        {
            random = Worlds.getRandom(candidate ->
            {
                int matches;
                if (notEqual(candidate.getId(), currentWorld.getId()) && toBoolean(candidate.isNormal() ? 1 : 0) && toBoolean(candidate.isMembers() ? 1 : 0) &&
                    toBoolean(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0))
                {
                    matches = intConstants[1];
                    if ("  ".length() < 0)
                    {
                        return ((0x74 ^ 0x66) & ~(0x51 ^ 0x43) & 1) != 0;
                    }
                }
                else
                {
                    matches = intConstants[0];
                }
                return (matches & 1) != 0;
            });

            // The last tier accepts any normal world other than the current one, ignoring
            // membership and location.
            if (isNull(random))
            {
                random = Worlds.getRandom(candidate ->
                {
                    int matches;
                    if (notEqual(candidate.getId(), currentWorld.getId()) && toBoolean(candidate.isNormal() ? 1 : 0))
                    {
                        matches = intConstants[1];
                        if (" ".length() == 0)
                        {
                            return ((0x6E ^ 0x42) & ~(0x42 ^ 0x6E) & 1) != 0;
                        }
                    }
                    else
                    {
                        matches = intConstants[0];
                    }
                    return (matches & 1) != 0;
                });
            }
        }

        return random;
    }

    private static boolean toBoolean(int bitOperator) { return bitOperator != 0; }

    /**
     * Base64 text is decoded and then XORed char by char against the key, cycling through it. With
     * a 2-char key, position 3 uses `keyChars[1]`.
     */
    private static String decodeXorString(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = intConstants[0];
        while (lessThan(index, length))
        {
            char c = encodedChars[index];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
            if ((0x8A ^ 0x8E) != (0x1E ^ 0x1A))
            {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean notSame(Object first, Object second) { return first != second; }

    private static boolean isZero(int value) { return value == 0; }

    // field declarations

    private World lastWorld;

    private static int[] intConstants;

    private static String[] stringConstants;

    private static boolean notEqual(int left, int right) { return left != right; }

    /**
     * The config supplies `enableHopping` and `worldsHopping`, which `step` and `pickWorld` read.
     */
    @Inject
    public HopWorldTask(SquireChambersPlugin plugin, SquireChambersConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * While the client reports an instanced region, each tick overwrites `lastWorld` with the
     * current world. This keeps `lastWorld` equal to the current world until a hop changes worlds.
     */
    @Subscribe
    private void onGameTick(GameTick tick)
    {
        if (toBoolean(Static.getClient().isInInstancedRegion() ? 1 : 0))
        {
            lastWorld = Worlds.getCurrentWorld();
        }
    }

    // static initializers

    static
    {
       initIntConstants();
       initStringConstants();
    }
}
