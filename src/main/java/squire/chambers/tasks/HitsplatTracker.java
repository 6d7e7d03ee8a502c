/*
 * Counts the local player's own non-zero hitsplats on the actor they are interacting with, keyed
 * by equipped weapon id, and sums their damage per weapon. A hit counts only when special attack
 * was enabled in the tick sample before the latest one. onGameTick samples the target, spec flag
 * and weapon each tick, and onHitsplatApplied reads those fields, so a hit is attributed to
 * whatever the last sample held. isReady reports whether three weapon ids still have no counted
 * hit. reset clears both maps when certain game objects spawn or despawn, on connection loss and
 * at the login screen.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitsplatTracker
{
    /**
     * Hit count per weapon id. The first hit stores intConstants[2], which is 1, and isReady reads
     * a missing key as intConstants[1], which is 0.
     */
    private final Map<Integer, Integer> hitsplatCounts = new HashMap<>();
    private final Map<Integer, Integer> damageTotals = new HashMap<>();
    /**
     * Filled in the static block only after intConstants exists, because its size, its index and
     * the DES parameters all come from that array.
     */
    private static String[] stringConstants;

    @Inject
    SquireChambersConfig config;
    /**
     * The actor the local player was interacting with at the last tick sample; hitsplats on any
     * other actor, compared by reference, are ignored.
     */
    private Actor target;
    private boolean specEnabled;
    /**
     * The spec flag from the sample before the latest one, which is the flag onHitsplatApplied
     * checks instead of specEnabled.
     */
    private boolean prevSpecEnabled;
    /**
     * Set to -1 when the weapon slot is empty, so hits with no weapon are counted under key -1.
     */
    private int weaponId;
    private static int[] intConstants;

    static
    {
        // Must run first: initStringConstants and decrypt index into intConstants, which would
        // otherwise still be null.
        initIntConstants();
        initStringConstants();
    }

    private static boolean notEquals(Object a, Object b)
    {
        return a != b;
    }

    private static boolean isLess(int a, int b)
    {
        return a < b;
    }

    @Subscribe(priority = 2147483647F)
    public void onGameObjectSpawned(GameObjectSpawned event)
    {
        if (isNull(event.getGameObject()))
        {
            return;
        }

        // A spawn of either of these two object ids clears the counts.
        switch (event.getGameObject().getId())
        {
            case 29881:
            case 29880:
                reset();
                break;
        }
    }

    private static boolean isEqualInt(int a, int b)
    {
        return a == b;
    }

    private static void initStringConstants()
    {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[1]] = decrypt("WYfJEYYB1GbmIqqJbhSEcw==", "UifSb");
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged event)
    {
        // The negated inequality means the code resets on CONNECTION_LOST or LOGIN_SCREEN; all
        // other states leave the counts alone.
        if (!notEquals(
                event.getGameState(), GameState.CONNECTION_LOST)
                || isSame(event.getGameState(), GameState.LOGIN_SCREEN))
        {
            reset();
        }
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event)
    {
        if (notEquals(event.getActor(), target))
        {
            return;
        }
        if (isZero(event.getHitsplat().getAmount()))
        {
            return;
        }
        // Only hitsplats that the game marks as the local player's own pass.
        if (isZero(
                event.getHitsplat().isMine() ? 1 : 0))
        {
            return;
        }
        if (isZero(
                prevSpecEnabled ? 1 : 0))
        {
            return;
        }

        // Example: hits of 20 and then 35 while the weapon id is w leave a count of 2 and a damage
        // total of 55 under key w.
        hitsplatCounts.compute(weaponId, (k, v) ->
        {
            if (isNull(v))
            {
                return intConstants[2];
            }
            return (v + intConstants[2]);
        });

        damageTotals.compute(weaponId, (k, v) ->
        {
            if (isNull(v))
            {
                return event.getHitsplat().getAmount();
            }
            return (v + event.getHitsplat().getAmount());
        });
    }

    // [0], [3], [4] weapon ids checked by isReady, [5] despawn object id
    private static void initIntConstants()
    {
        // Index 1 evaluates to 0, the default count and the string index. Index 2 evaluates to 1,
        // the count step and the array size. Index 6 evaluates to 8, the DES key length in bytes.
        // Index 7 evaluates to 2, the value of Cipher.DECRYPT_MODE.
        intConstants = new int[8];
        intConstants[0] = -(~0x1C0C & 0x1E7F) & (~0x4004 & 0x777E);
        intConstants[1] = (134 + 94 - 149 + 83 ^ 60 + 59 - 114 + 147) & (62 + 130 - 131 + 90 ^ 49 + 2 - -41 + 81 ^ -" ".length());
        intConstants[2] = " ".length();
        intConstants[3] = -(~0x4162 & 0x69E3) & (~0x424 & 0x7EAF);
        intConstants[4] = ~0x1083 & 0x3E9F;
        intConstants[5] = ~0x146 & 0x75FF;
        intConstants[6] = "   ".length() ^ (0xA9 ^ 0xA2);
        intConstants[7] = "  ".length();
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    public boolean isReady()
    {
        // True while each of the three weapon ids has fewer than one counted hit, meaning none of
        // them has landed a qualifying hit since the last reset.
        return (isLess(
                hitsplatCounts.getOrDefault(intConstants[0], intConstants[1]), intConstants[2])
                && isLess(hitsplatCounts.getOrDefault(intConstants[3], intConstants[1]), intConstants[2])
                && isLess(
                hitsplatCounts.getOrDefault(intConstants[4], intConstants[1]), intConstants[2])) & (intConstants[2] != 0);
    }


    private static boolean isSame(Object a, Object b)
    {
        return a == b;
    }

    public void reset()
    {
        // Prints the decrypted message before clearing both maps; if decryption failed, the entry
        // is null and println prints the text null.
        System.out.println(
                stringConstants[intConstants[1]]
        );
        hitsplatCounts.clear();
        damageTotals.clear();
    }

    private static String decrypt(
            String encrypted,
            String key
                                 )
    {
        try
        {
            // The MD5 digest of the key text is cut to its first intConstants[6] bytes to form the
            // DES key, and the Base64 input is then decrypted with the provider's default DES mode
            // and padding.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] desKeyBytes = md5.digest(key.getBytes(
                    StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(desKeyBytes,
                                                                    intConstants[6]
            ), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[7], keySpec);
            byte[] encryptedBytes = Base64.getDecoder()
                    .decode(encrypted.getBytes(
                            StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure is printed and returns null instead of throwing, so class initialisation
            // still completes.
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe(priority = 2147483647F)
    public void onGameObjectDespawned(GameObjectDespawned event)
    {
        if (isNull(event.getGameObject()))
        {
            return;
        }
        // A despawn of the object id in intConstants[5] also resets the counts.
        if (isEqualInt(
                event.getGameObject()
                        .getId(), intConstants[5]))
        {
            reset();
        }
    }

    @Subscribe
    public void onGameTick(GameTick event)
    {
        target = Players.getLocal().getInteracting();
        // The old flag is shifted before the new sample is taken, so prevSpecEnabled keeps the
        // earlier of the two readings.
        prevSpecEnabled = specEnabled;
        specEnabled = Combat.isSpecEnabled();
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        weaponId = weapon == null ? -1 : weapon.getId();
    }
}
