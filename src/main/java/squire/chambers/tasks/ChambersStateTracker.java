/*
 * Tracks the state of one encounter from client events and a once-per-tick update. The event
 * handlers record marked players, the prayer to use, the orb type, the head and left-claw object
 * references and the hand HP values. onGameTick rebuilds the portal locations, looks up missing
 * objects, works out the facing direction and, while the plugin is active, calls tick(). tick()
 * expires marks, runs the timer, rescans graphics and advances the countdown, phase and step
 * cycle, which head and claw animation changes can restart. Every number and string comes from
 * static tables that the static initializer fills before anything else reads them.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

/**
 * Guice provides one shared instance, so the event handlers and the getters other code calls all
 * see the same fields. The list and set getters return the live collections, which are rebuilt
 * every tick, not snapshots.
 */
@Singleton
public class ChambersStateTracker {
    /**
     * Assigned from CONSTANTS[32] in the static initializer.
     */
    public static final int WIDGET_ID;
    /**
     * Assigned from CONSTANTS[33]. The hand HP reads use a different varbit, CONSTANTS[9].
     */
    public static final int VAR_BIT_ID;

    /**
     * Holds the same value as the literal 1340 case in onProjectileSpawned, which selects
     * PROTECT_FROM_MISSILES.
     */
    static final int RANGED_PROJECTILE_ID;

    /**
     * Holds the same value as the literal 1339 case in onProjectileSpawned, which selects
     * PROTECT_FROM_MAGIC.
     */
    static final int MAGIC_PROJECTILE_ID;

    /**
     * Holds the same value as the literal 29880 case that onGameObjectSpawned treats as a head
     * object.
     */
    public static final int ROOM_TRIGGER_C;

    /**
     * Holds the same value as the literal 29883 case that onGameObjectSpawned treats as a
     * left-claw object.
     */
    public static final int ROOM_TRIGGER_D;

    /**
     * onGameObjectDespawned and onGameTick match against this id as CONSTANTS[7], not through the
     * field.
     */
    public static final int HEAD_OBJECT_ID;

    /**
     * Objects with this id have their world locations collected into gameObjectLocations.
     */
    public static final int PORTAL_OBJECT_ID;

    /**
     * onGameTick searches for the nearest object with this id whenever leftClawObject is null.
     */
    public static final int LEFT_CLAW_OBJECT_ID;

    /**
     * Null when the decoded pattern string is null. Group 1 of a match is compared against player
     * names in onChatMessage.
     */
    private static final Pattern messagePattern;

    // Table of numeric constants, filled in by initConstants()
    private static int[] CONSTANTS;

    // Table of decoded strings, filled in by initStrings()
    private static String[] STRINGS;

    // ─── Runtime state ────────────────────────────────────────────────────────────
    private TileObject leftClawObject;
    /**
     * Cleared when its object despawns. onGameTick then looks it up again and resets the round.
     */
    private TileObject headObject;
    /**
     * The last claw animation that was handled. Because it is stored, each transition is acted on
     * once, not on every tick.
     */
    private OlmAnimation leftClawAnimation;
    /**
     * The last head animation that was handled, used the same way as leftClawAnimation.
     */
    private OlmAnimation headAnimation;
    /**
     * -1 means idle. Otherwise tickCountdown counts it down each tick and, on reaching 1, reloads
     * it to 4 and advances the phase.
     */
    private int countdown;
    /**
     * Runs from 1 to 4. Going past 4 wraps it to 1 and advances stepCount.
     */
    private int phase;
    /**
     * Runs from 1 to 3, or from 1 to 4 once lastPhase is set.
     */
    private int stepCount;
    /**
     * Set by the crippling claw animation and cleared by the uncrippling one or by tickTimer after
     * 45 ticks.
     */
    private boolean timerActive;
    private int timerTicks;
    /**
     * False after a full reset. The first resetRoundState call sets it, which is how that call
     * knows it is the first round.
     */
    private boolean started;
    /**
     * Set once an enraged head animation appears. Only resetState or the setter clears it.
     */
    private boolean lastPhase;
    /**
     * True only for the first round after a full reset. It picks the head-rising countdown of 6
     * instead of 8.
     */
    private boolean prayerActive;
    private long timestamp;
    private OrbType orbType;
    private Prayer activePrayer;
    /**
     * -1 until known. It becomes 600 when a matching NPC spawns, then follows the varbit while the
     * widget is visible.
     */
    private int meleeHandHp;
    private int mageHandHp;
    /**
     * -1 until the head object is known, then 0 or 1 from the X comparison in onGameTick.
     */
    private int facingDirection;

    // ─── Collections ──────────────────────────────────────────────────────────────
    private final List<WorldPoint> graphicPoints = new ArrayList<>();
    /**
     * Rebuilt by scanGraphics from graphics objects with id 1363.
     */
    private final List<WorldPoint> flameTiles = new ArrayList<>();
    /**
     * onGameTick replaces the whole list each tick from a fresh object scan. The spawn and despawn
     * handlers only patch it in between.
     */
    private final List<WorldPoint> gameObjectLocations = new ArrayList<>();
    /**
     * Each entry counts down through PlayerSlot.tick in expireMarks and is removed once its ticks
     * reach zero or less.
     */
    private final Set<PlayerSlot> markedPlayers = new HashSet<>();

    /**
     * Persists across ticks. scanGraphics decrements it and reloads it to 10 whenever it runs out.
     */
    private int hintArrowTicks;

    /**
     * Hashes the key with the digest named in the call, uses the hash as the key bytes, and
     * decrypts the Base64-decoded input in mode CONSTANTS[10], which is 2, the value of
     * Cipher.DECRYPT_MODE. The result is read as UTF-8.
     */
    private static String decryptCipher(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ChambersStateTracker.CONSTANTS[10], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure is printed and turned into null, so a STRINGS slot filled by this method
            // can be null instead of throwing during class initialization.
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encoded, final String s) {
        try {
            // The digest is truncated to CONSTANTS[17], which is 8 bytes, the key length DES
            // requires.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), ChambersStateTracker.CONSTANTS[17]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ChambersStateTracker.CONSTANTS[10], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // As with decryptCipher, a failure leaves a null entry instead of an exception.
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same
     * position, cycling through the key. With a 3-character key, characters 0, 1, 2 and 3 use key
     * characters 0, 1, 2 and 0.
     */
    private static String decryptXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        // Starts the key position at CONSTANTS[1], which is 0.
        int i = ChambersStateTracker.CONSTANTS[1];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ charArray[i % charArray.length]));
            ++i;
        }
        // There is no try block here, so a decode failure propagates out of the static initializer
        // instead of yielding null.
        return String.valueOf(sb);
    }

    /**
     * Only its isActive flag is read. It gates tick() and onGraphicChanged.
     */
    final SquireChambersPlugin plugin;

    final Client client;

    static {
        // The order matters. Every later line indexes CONSTANTS, initStrings sizes its array from
        // CONSTANTS[35], and messagePattern needs STRINGS.
        initConstants();
        initStrings();
        RANGED_PROJECTILE_ID = CONSTANTS[28];
        MAGIC_PROJECTILE_ID = CONSTANTS[29];
        ROOM_TRIGGER_C = CONSTANTS[30];
        ROOM_TRIGGER_D = CONSTANTS[31];
        HEAD_OBJECT_ID = CONSTANTS[7];
        PORTAL_OBJECT_ID = CONSTANTS[5];
        LEFT_CLAW_OBJECT_ID = CONSTANTS[6];
        WIDGET_ID = CONSTANTS[32];
        VAR_BIT_ID = CONSTANTS[33];
        // Guards the compile so a failed decode leaves the pattern null instead of throwing.
        messagePattern = STRINGS[CONSTANTS[34]] == null ? null : Pattern.compile(STRINGS[CONSTANTS[34]]);
    }

    /**
     * Many slots just hold their own small integer (for example, [12] is 3 and [17] is 8). The
     * rest of the class uses them as literal values and as STRINGS indices.
     */
    private static void initConstants() {
        (CONSTANTS = new int[36])[0] = 10;
        ChambersStateTracker.CONSTANTS[1] = 0;
        ChambersStateTracker.CONSTANTS[2] = -1;
        ChambersStateTracker.CONSTANTS[3] = 1;
        ChambersStateTracker.CONSTANTS[4] = 45;
        ChambersStateTracker.CONSTANTS[5] = 30022;
        ChambersStateTracker.CONSTANTS[6] = 29884;
        ChambersStateTracker.CONSTANTS[7] = 29881;
        // Packs group 303 into the high 16 bits and child 9 into the low bits, the usual packed
        // widget id form: 303 × 65536 + 9 = 19857417.
        ChambersStateTracker.CONSTANTS[8] = 303 << 16 | 9;
        ChambersStateTracker.CONSTANTS[9] = 6099;
        ChambersStateTracker.CONSTANTS[10] = 2;
        ChambersStateTracker.CONSTANTS[11] = 600;
        ChambersStateTracker.CONSTANTS[12] = 3;
        ChambersStateTracker.CONSTANTS[13] = 4;
        ChambersStateTracker.CONSTANTS[14] = 5;
        ChambersStateTracker.CONSTANTS[15] = 6;
        ChambersStateTracker.CONSTANTS[16] = 7;
        ChambersStateTracker.CONSTANTS[17] = 8;
        ChambersStateTracker.CONSTANTS[18] = 9;
        ChambersStateTracker.CONSTANTS[19] = 11;
        ChambersStateTracker.CONSTANTS[20] = 12;
        ChambersStateTracker.CONSTANTS[21] = 13;
        ChambersStateTracker.CONSTANTS[22] = 1351;
        ChambersStateTracker.CONSTANTS[23] = 14;
        ChambersStateTracker.CONSTANTS[24] = 1359;
        ChambersStateTracker.CONSTANTS[25] = 1363;
        ChambersStateTracker.CONSTANTS[26] = 15;
        ChambersStateTracker.CONSTANTS[27] = 16;
        ChambersStateTracker.CONSTANTS[28] = 1340;
        ChambersStateTracker.CONSTANTS[29] = 1339;
        ChambersStateTracker.CONSTANTS[30] = 29880;
        ChambersStateTracker.CONSTANTS[31] = 29883;
        ChambersStateTracker.CONSTANTS[32] = 29887;
        ChambersStateTracker.CONSTANTS[33] = 29886;
        ChambersStateTracker.CONSTANTS[34] = 17;
        ChambersStateTracker.CONSTANTS[35] = 18;
    }

    /**
     * Reads the claw's current animation through AnimationLookup and maps it with
     * OlmAnimation.fromAnimation. It does nothing when the result matches the last handled
     * animation.
     */
    private void updateLeftClawAnimation() {
        if (isNull(this.leftClawObject)) {
            return;
        }
        final OlmAnimation animation = OlmAnimation.fromAnimation(AnimationLookup.getAnimationId(this.leftClawObject));
        if (isSame(animation, this.leftClawAnimation)) {
            return;
        }
        // The eight attack animations restart the countdown cycle through setRoomState. Crippling
        // starts the 45-tick timer, and both uncrippling animations stop it. Any other animation
        // is only recorded.
        switch (animation) {
            case LEFT_HAND_CRYSTALS_1:
            case LEFT_HAND_CRYSTALS_2:
            case LEFT_HAND_LIGHTNING_1:
            case LEFT_HAND_LIGHTNING_2:
            case LEFT_HAND_PORTALS_1:
            case LEFT_HAND_PORTALS_2:
            case LEFT_HAND_HEAL_1:
            case LEFT_HAND_HEAL_2: {
                this.setRoomState(animation);
                break;
            }
            case LEFT_HAND_CRIPPLING: {
                this.armTimer();
                break;
            }
            case LEFT_HAND_UNCRIPPLING_1:
            case LEFT_HAND_UNCRIPPLING_2: {
                this.disarmTimer();
                break;
            }
        }
        // Recorded after handling, so the next tick sees the same animation as already handled.
        this.leftClawAnimation = animation;
    }

    public void reset() {
        // Unlike resetRoundState, this also drops the object references, collections, orb type,
        // lastPhase and started.
        this.resetState();
    }

    public OlmAnimation getHeadAnimation() {
        return this.headAnimation;
    }

    /**
     * The priority is close to Integer.MAX_VALUE as a float, so this runs ahead of subscribers
     * with default priority.
     */
    @Subscribe(priority = 2.1474836E9f)
    public void onChatMessage(final ChatMessage chatMessage) {
        final String message = chatMessage.getMessage();
        // Only game and spam messages pass. The marking and keyword steps below further require
        // GAMEMESSAGE.
        if (notSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE) && notSame(chatMessage.getType(), ChatMessageType.SPAM)) {
            return;
        }
        // A message starting with STRINGS[4] only clears the hazard points. The returned call
        // skips all matching below.
        if (isNonZero(message.startsWith(STRINGS[CONSTANTS[13]]) ? 1 : 0)) {
            this.graphicPoints.clear();
            return;
        }
        if (isSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE)) {
            final Matcher matcher = ChambersStateTracker.messagePattern.matcher(chatMessage.getMessage());
            // On a full match, every nearby player whose sanitized name equals group 1 is marked
            // TELEPORT, so several players can be marked by one message.
            if (isNonZero(matcher.matches() ? 1 : 0)) {
                final Iterator<Player> iterator = this.client.getPlayers().iterator();
                while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                    final Player player = iterator.next();
                    final String name = player.getName();
                    if (isNonNull(name) && isNonZero(Text.sanitize(name).equals(Text.sanitize(matcher.group(CONSTANTS[3]))) ? 1 : 0)) {
                        this.markedPlayers.add(new PlayerSlot(player, MarkKind.TELEPORT));
                    }
                }
            }
            // Matches against the message node's standardized value, not the raw message string.
            final String standardize = Text.standardize(chatMessage.getMessageNode().getValue());
            int hashCode = ChambersStateTracker.CONSTANTS[2];
            // Each hash case only selects a candidate, and equals confirms it. A different string
            // with a colliding hash keeps the default of -1, which no case below handles.
            switch (standardize.hashCode()) {
                case 569920040: {
                    // Example: a message equal to STRINGS[7] hashes to 569920040, passes equals,
                    // sets the code to CONSTANTS[10], which is 2, and the second switch stores
                    // OrbType.FLAME.
                    if (standardize.equals(STRINGS[CONSTANTS[16]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[10];
                        break;
                    }
                    break;
                }
                case 1486918970: {
                    if (standardize.equals(STRINGS[CONSTANTS[17]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[12];
                        break;
                    }
                    break;
                }
                case -127344230: {
                    if (standardize.equals(STRINGS[CONSTANTS[20]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[16];
                        break;
                    }
                    break;
                }
                case -2064703836: {
                    if (standardize.equals(STRINGS[CONSTANTS[14]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[1];
                        break;
                    }
                    break;
                }
                case -103006838: {
                    if (standardize.equals(STRINGS[CONSTANTS[21]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[17];
                        break;
                    }
                    break;
                }
                case -1272924347: {
                    if (standardize.equals(STRINGS[CONSTANTS[15]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[3];
                        break;
                    }
                    break;
                }
                case -525042198: {
                    if (standardize.equals(STRINGS[CONSTANTS[18]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[13];
                        break;
                    }
                    break;
                }
                case 1947752869: {
                    if (standardize.equals(STRINGS[CONSTANTS[0]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[14];
                        break;
                    }
                    break;
                }
                case -2094114081: {
                    if (standardize.equals(STRINGS[CONSTANTS[19]])) {
                        hashCode = ChambersStateTracker.CONSTANTS[15];
                        break;
                    }
                    break;
                }
            }
            // Codes 0 to 2 set the orb type. The pairs 3/4, 5/6 and 7/8 each map two message
            // strings to one protection prayer.
            switch (hashCode) {
                case 0: {
                    this.setOrbType(OrbType.ACID);
                    break;
                }
                case 1: {
                    this.setOrbType(OrbType.CRYSTAL);
                    break;
                }
                case 2: {
                    this.setOrbType(OrbType.FLAME);
                    break;
                }
                case 3:
                case 4: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MELEE);
                    break;
                }
                case 5:
                case 6: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                    break;
                }
                case 7:
                case 8: {
                    this.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                    break;
                }
            }
        }
    }

    /**
     * -1 means unknown. See mageHandHp.
     */
    public int getMageHandHp() {
        return this.mageHandHp;
    }

    /**
     * Returns the live list that scanGraphics clears and refills each tick, and that a STRINGS[4]
     * chat message clears.
     */
    public List<WorldPoint> getHazardPoints() {
        return this.graphicPoints;
    }

    @Subscribe(priority = 2.1474836E9f)
    public void onNpcSpawned(final NpcSpawned npcSpawned) {
        final NPC npc = npcSpawned.getNpc();
        if (isNull(npc)) {
            return;
        }
        if (isNonZero(npc.getName().contains(STRINGS[CONSTANTS[10]]) ? 1 : 0)) {
            this.meleeHandHp = ChambersStateTracker.CONSTANTS[11];
        }
        if (isNonZero(npc.getName().contains(STRINGS[CONSTANTS[12]]) ? 1 : 0)) {
            this.mageHandHp = ChambersStateTracker.CONSTANTS[11];
        }
    }

    public void setHeadObject(final TileObject headObject) {
        this.headObject = headObject;
    }

    public OlmAnimation getLeftClawAnimation() {
        return this.leftClawAnimation;
    }

    public int getStepCount() {
        return this.stepCount;
    }

    public void setFacingDirection(final int facingDirection) {
        this.facingDirection = facingDirection;
    }

    public boolean isLastPhase() {
        return this.lastPhase;
    }

    @Subscribe(priority = 2.1474836E9f)
    private void onGraphicChanged(final GraphicChanged graphicChanged) {
        // Unlike onProjectileSpawned, this handler records nothing while the plugin is inactive.
        if (isZero(this.plugin.isActive() ? 1 : 0)) {
            return;
        }
        if (isZero((graphicChanged.getActor() instanceof Player) ? 1 : 0)) {
            return;
        }
        final Player player = (Player)graphicChanged.getActor();
        // A player whose graphic changes to 1351 is marked BURN. A repeated add relies on
        // PlayerSlot equality to avoid duplicates.
        if (isEqual(player.getGraphic(), ChambersStateTracker.CONSTANTS[22])) {
            this.markedPlayers.add(new PlayerSlot(player, MarkKind.BURN));
        }
    }

    public void setOrbType(final OrbType orbType) {
        this.orbType = orbType;
    }

    @Subscribe(priority = 2.1474836E9f)
    public void onGameObjectDespawned(final GameObjectDespawned gameObjectDespawned) {
        if (isNull(gameObjectDespawned.getGameObject())) {
            return;
        }
        final int id = gameObjectDespawned.getGameObject().getId();
        if (isEqual(id, ChambersStateTracker.CONSTANTS[7])) {
            this.setHeadObject((TileObject)null);
        }
        if (isEqual(id, ChambersStateTracker.CONSTANTS[5])) {
            // List.remove removes only the first location equal to the despawned object's
            // location.
            this.gameObjectLocations.remove(gameObjectDespawned.getGameObject().getWorldLocation());
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    public int getCountdown() {
        return this.countdown;
    }

    /**
     * Returns every field to the constructor defaults and also empties the collections, so the
     * next head sighting starts with started false and prayerActive true.
     */
    public void resetState() {
        this.started = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.prayerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.lastPhase = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.orbType = OrbType.UNKNOWN;
        this.headObject = null;
        this.leftClawObject = null;
        this.headAnimation = OlmAnimation.UNKNOWN;
        this.leftClawAnimation = OlmAnimation.UNKNOWN;
        this.countdown = ChambersStateTracker.CONSTANTS[2];
        this.phase = ChambersStateTracker.CONSTANTS[3];
        this.stepCount = ChambersStateTracker.CONSTANTS[3];
        this.flameTiles.clear();
        this.graphicPoints.clear();
        // Reloads the hint-arrow counter to CONSTANTS[0], which is 10.
        this.hintArrowTicks = CONSTANTS[0];
        this.markedPlayers.clear();
        this.timerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.timerTicks = ChambersStateTracker.CONSTANTS[4];
        this.activePrayer = null;
        this.timestamp = 0L;
        this.meleeHandHp = ChambersStateTracker.CONSTANTS[2];
        this.mageHandHp = ChambersStateTracker.CONSTANTS[2];
        this.facingDirection = ChambersStateTracker.CONSTANTS[2];
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    @Subscribe(priority = 2.1474836E9f)
    public void onGameObjectSpawned(final GameObjectSpawned gameObjectSpawned) {
        if (isNull(gameObjectSpawned.getGameObject())) {
            return;
        }
        switch (gameObjectSpawned.getGameObject().getId()) {
            case 29880:
            case 29881: {
                // A round reset happens only when no head was held, so a new head spawn starts a
                // round but replacing an existing head does not.
                if (isNull(this.getHeadObject())) {
                    this.resetRoundState();
                }
                this.setHeadObject(gameObjectSpawned.getGameObject());
                break;
            }
            case 29883:
            case 29884: {
                this.setLeftClawObject(gameObjectSpawned.getGameObject());
                break;
            }
            case 30022: {
                // Logs STRINGS[14] for each portal spawn. The location added here lasts until the
                // next onGameTick rebuilds the list.
                System.out.println(ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[23]]);
                this.gameObjectLocations.add(gameObjectSpawned.getGameObject().getWorldLocation());
                break;
            }
        }
    }

    /**
     * Returns the live set. onProjectileSpawned adds to it through this getter.
     */
    public Set<PlayerSlot> getMarkedPlayers() {
        return this.markedPlayers;
    }

    public int getFacingDirection() {
        return this.facingDirection;
    }

    /**
     * Restarts the cycle at countdown 4 and phase 1, and chooses the starting step from the
     * attack. Crystals start at 2, lightning at 3, heal at 1, and portals at 4 in the last phase
     * or 1 otherwise. Any other animation leaves stepCount as it is.
     */
    public void setRoomState(final OlmAnimation animation) {
        this.countdown = ChambersStateTracker.CONSTANTS[13];
        this.phase = ChambersStateTracker.CONSTANTS[3];
        switch (animation) {
            case LEFT_HAND_CRYSTALS_1:
            case LEFT_HAND_CRYSTALS_2: {
                this.stepCount = ChambersStateTracker.CONSTANTS[10];
                break;
            }
            case LEFT_HAND_LIGHTNING_1:
            case LEFT_HAND_LIGHTNING_2: {
                // Outside the last phase, tickStepCount wraps 3 to 1, so lightning is followed by
                // step 1 at the next step change.
                this.stepCount = ChambersStateTracker.CONSTANTS[12];
                break;
            }
            case LEFT_HAND_PORTALS_1:
            case LEFT_HAND_PORTALS_2: {
                int stepCount;
                if (isNonZero(this.lastPhase ? 1 : 0)) {
                    stepCount = ChambersStateTracker.CONSTANTS[13];
                }
                else {
                    stepCount = ChambersStateTracker.CONSTANTS[3];
                }
                this.stepCount = stepCount;
                break;
            }
            case LEFT_HAND_HEAL_1:
            case LEFT_HAND_HEAL_2: {
                this.stepCount = ChambersStateTracker.CONSTANTS[3];
                break;
            }
        }
    }

    /**
     * tickTimer will count this down over 45 ticks before switching it off.
     */
    void armTimer() {
        this.timerActive = (ChambersStateTracker.CONSTANTS[3] != 0);
        this.timerTicks = ChambersStateTracker.CONSTANTS[4];
    }

    /**
     * Restarts the round counters but keeps the object references, orb type, lastPhase and
     * collections.
     */
    public void resetRoundState() {
        int n;
        if (isZero(this.started ? 1 : 0)) {
            n = ChambersStateTracker.CONSTANTS[3];
        }
        else {
            n = ChambersStateTracker.CONSTANTS[1];
        }
        // prayerActive becomes true only when started was false. Example: right after resetState,
        // the first call sets prayerActive true and started true, and every later call sets
        // prayerActive false.
        this.prayerActive = ((n & ChambersStateTracker.CONSTANTS[3]) != 0x0);
        this.started = (ChambersStateTracker.CONSTANTS[3] != 0);
        this.countdown = ChambersStateTracker.CONSTANTS[2];
        this.phase = ChambersStateTracker.CONSTANTS[3];
        this.stepCount = ChambersStateTracker.CONSTANTS[3];
        this.timerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.timerTicks = ChambersStateTracker.CONSTANTS[4];
        this.activePrayer = null;
        this.timestamp = 0L;
        this.headAnimation = OlmAnimation.UNKNOWN;
        this.leftClawAnimation = OlmAnimation.UNKNOWN;
        this.meleeHandHp = ChambersStateTracker.CONSTANTS[2];
        this.mageHandHp = ChambersStateTracker.CONSTANTS[2];
    }

    public void setCountdown(final int countdown) {
        this.countdown = countdown;
    }

    @Subscribe(priority = 2.1474836E9f)
    public void onProjectileSpawned(final ProjectileSpawned projectileSpawned) {
        final Projectile projectile = projectileSpawned.getProjectile();
        switch (projectile.getId()) {
            case 1354: {
                // The acid mark goes to the projectile's target only when that target is a player.
                // Other targets are ignored.
                final Actor interacting = projectile.getInteracting();
                if (isNonZero((interacting instanceof Player) ? 1 : 0)) {
                    this.getMarkedPlayers().add(new PlayerSlot((Player)interacting, MarkKind.ACID));
                    break;
                }
                break;
            }
            case 1339: {
                this.setActivePrayer(Prayer.PROTECT_FROM_MAGIC);
                break;
            }
            case 1340: {
                this.setActivePrayer(Prayer.PROTECT_FROM_MISSILES);
                break;
            }
        }
    }

    public Prayer getActivePrayer() {
        return this.activePrayer;
    }

    public void setStepCount(final int stepCount) {
        this.stepCount = stepCount;
    }

    /**
     * Fills all 18 slots. Slots filled by decryptCipher or decryptDes may be null on failure, and
     * every reader goes through CONSTANTS indices.
     */
    private static void initStrings() {
        (STRINGS = new String[ChambersStateTracker.CONSTANTS[35]])[ChambersStateTracker.CONSTANTS[1]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[3]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[10]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[12]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[13]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[14]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[15]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[16]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[17]] = decryptDes("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[18]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[0]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[19]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[20]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[21]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[23]] = decryptXor("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[26]] = decryptDes("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[27]] = decryptCipher("", "");
        ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[34]] = decryptCipher("", "");
    }

    /**
     * Works like updateLeftClawAnimation but for the head object, and acts only on a changed
     * animation.
     */
    private void updateHeadAnimation() {
        if (isNull(this.headObject)) {
            return;
        }
        final OlmAnimation animation = OlmAnimation.fromAnimation(AnimationLookup.getAnimationId(this.headObject));
        if (isSame(animation, this.headAnimation)) {
            return;
        }
        switch (animation) {
            case HEAD_RISING_1:
            case HEAD_RISING_2: {
                int countdown;
                // The first round after a full reset waits 6 ticks, and later rounds wait 8.
                // Example: with 6, tickCountdown passes 5, 4, 3, 2 and 1 before reloading to 4 and
                // advancing the phase.
                if (isNonZero(this.prayerActive ? 1 : 0)) {
                    countdown = ChambersStateTracker.CONSTANTS[15];
                }
                else {
                    countdown = ChambersStateTracker.CONSTANTS[17];
                }
                this.countdown = countdown;
                this.phase = ChambersStateTracker.CONSTANTS[3];
                // Head rising puts both phase and step back at 1, unlike setRoomState, which
                // chooses the step by attack.
                this.stepCount = ChambersStateTracker.CONSTANTS[3];
                break;
            }
            case HEAD_ENRAGED_LEFT:
            case HEAD_ENRAGED_MIDDLE:
            case HEAD_ENRAGED_RIGHT: {
                // Once set, lastPhase lets stepCount reach 4 and makes portal attacks start at
                // step 4.
                this.lastPhase = (ChambersStateTracker.CONSTANTS[3] != 0);
                break;
            }
            case HEAD_AUTO_LEFT:
            case HEAD_AUTO_MIDDLE:
            case HEAD_AUTO_RIGHT: {
                this.handleCountdownExpired();
                break;
            }
        }
        // Runs after the switch as well, so an auto animation whose resetsCountdown() is also true
        // calls handleCountdownExpired twice. The second call does nothing because the countdown
        // is already 4.
        if (isNonZero(animation.resetsCountdown() ? 1 : 0)) {
            this.handleCountdownExpired();
        }
        this.headAnimation = animation;
    }

    public void setTimerActive(final boolean timerActive) {
        this.timerActive = timerActive;
    }

    /**
     * The countdown advances before the animation checks. A countdown that an animation sets this
     * tick first decreases on the next tick.
     */
    public void tick() {
        this.expireMarks();
        this.tickTimer();
        this.scanGraphics();
        this.tickCountdown();
        this.updateHeadAnimation();
        this.updateLeftClawAnimation();
    }

    public void setActivePrayer(final Prayer activePrayer) {
        this.activePrayer = activePrayer;
    }

    /**
     * Each phase lasts 4 ticks (4 to 3 to 2 to 1, then reload). With phases 1 to 4, the step
     * changes every 16 ticks. A value of -1 stays idle, and 0 drops to -1 and then stays there.
     */
    public void tickCountdown() {
        if (isEqual(this.countdown, ChambersStateTracker.CONSTANTS[3])) {
            this.countdown = ChambersStateTracker.CONSTANTS[13];
            this.tickPhase();
        }
        else if (notEqual(this.countdown, ChambersStateTracker.CONSTANTS[2])) {
            --this.countdown;
        }
    }

    public void setLeftClawObject(final TileObject leftClawObject) {
        this.leftClawObject = leftClawObject;
    }

    public List<WorldPoint> getGameObjectLocations() {
        return this.gameObjectLocations;
    }

    public int getMeleeHandHp() {
        return this.meleeHandHp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    public TileObject getLeftClawObject() {
        return this.leftClawObject;
    }

    public void setPrayerActive(final boolean prayerActive) {
        this.prayerActive = prayerActive;
    }

    void disarmTimer() {
        this.timerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.timerTicks = ChambersStateTracker.CONSTANTS[4];
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    public boolean isPrayerActive() {
        return this.prayerActive;
    }

    // Last segment of the head object's animation name
    public String getHeadDirection() {
        if (isNull(this.headObject)) {
            return ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[26]];
        }
        // Splits the current animation's enum name on the regex STRINGS[16] and returns the last
        // piece. If the delimiter never matches, the whole name comes back.
        final String[] split = OlmAnimation.fromAnimation(AnimationLookup.getAnimationId(this.headObject)).name().split(ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[27]]);
        return split[split.length - ChambersStateTracker.CONSTANTS[3]];
    }

    public void setPhase(final int phase) {
        this.phase = phase;
    }

    /**
     * Its priority is slightly below the other handlers in this class.
     */
    @Subscribe(priority = 2.1464836E9f)
    public void onGameTick(final GameTick gameTick) {
        // Replaces any locations added or removed by the spawn handlers since the last tick.
        final List<TileObject> all = TileObjects.getAll(ChambersStateTracker.CONSTANTS[5]);
        this.gameObjectLocations.clear();
        final Iterator<TileObject> iterator = all.iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            this.gameObjectLocations.add(iterator.next().getWorldLocation());
        }
        if (isNull(this.leftClawObject)) {
            // Retried every tick while the claw reference is null.
            this.setLeftClawObject(TileObjects.getNearest(new int[] { ChambersStateTracker.CONSTANTS[6] }));
        }
        if (isNull(this.headObject)) {
            // While the head stays null, this lookup and the round reset repeat every tick, and
            // facingDirection is not updated on those ticks.
            this.setHeadObject(TileObjects.getNearest(new int[] { ChambersStateTracker.CONSTANTS[7] }));
            this.resetRoundState();
        }
        else if (isGreater(this.headObject.getWorldX(), Players.getLocal().getWorldX())) {
            // 0 when the head object lies east of the local player, 1 otherwise
            this.facingDirection = ChambersStateTracker.CONSTANTS[1];
        }
        else {
            this.facingDirection = ChambersStateTracker.CONSTANTS[3];
        }
        if (isNonZero(this.plugin.isActive() ? 1 : 0)) {
            this.tick();
        }
        // The widget id is the packed CONSTANTS[8]. Both hand HP fields read the same varbit, so
        // the label text decides which field receives the value.
        final Widget widget = this.client.getWidget(ChambersStateTracker.CONSTANTS[8]);
        if (isNonNull(widget) && isNonZero(widget.isVisible() ? 1 : 0)) {
            final String text = widget.getText();
            if (isNonZero(text.contains(ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[1]]) ? 1 : 0)) {
                this.meleeHandHp = Vars.getBit(ChambersStateTracker.CONSTANTS[9]);
            }
            if (isNonZero(text.contains(ChambersStateTracker.STRINGS[ChambersStateTracker.CONSTANTS[3]]) ? 1 : 0)) {
                this.mageHandHp = Vars.getBit(ChambersStateTracker.CONSTANTS[9]);
            }
        }
    }

    /**
     * Forces the countdown to 4 without advancing the phase. Example: at countdown 2, an auto head
     * animation prints 2 and sets 4. At countdown 4 nothing happens.
     */
    public void handleCountdownExpired() {
        if (notEqual(this.countdown, ChambersStateTracker.CONSTANTS[13])) {
            System.out.println(new StringBuilder().append(this.getCountdown()).toString());
            this.countdown = ChambersStateTracker.CONSTANTS[13];
        }
    }

    public OrbType getOrbType() {
        return this.orbType;
    }

    public void setLeftClawAnimation(final OlmAnimation leftClawAnimation) {
        this.leftClawAnimation = leftClawAnimation;
    }

    public void setLastPhase(final boolean lastPhase) {
        this.lastPhase = lastPhase;
    }

    public boolean isTimerActive() {
        return this.timerActive;
    }

    public TileObject getHeadObject() {
        return this.headObject;
    }

    /**
     * Ticks every mark first, then removes those whose remaining ticks are zero or less, so a mark
     * with 1 tick left is removed on this call.
     */
    void expireMarks() {
        if (isPositive(this.markedPlayers.size())) {
            this.markedPlayers.forEach(PlayerSlot::tick);
            this.markedPlayers.removeIf(playerSlot -> {
                int n;
                if (isNonPositive(playerSlot.getTicks())) {
                    n = ChambersStateTracker.CONSTANTS[3];
                }
                else {
                    n = ChambersStateTracker.CONSTANTS[1];
                }
                return (n & 0x1) != 0x0;
            });
        }
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    /**
     * Rebuilds both point lists from the current graphics objects: id 1359 goes to graphicPoints
     * and id 1363 to flameTiles. The hint arrow is cleared before scanning.
     */
    void scanGraphics() {
        this.graphicPoints.clear();
        this.flameTiles.clear();
        this.client.clearHintArrow();
        final Iterator<GraphicsObject> iterator = this.client.getGraphicsObjects().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final GraphicsObject graphicsObject = iterator.next();
            if (isEqual(graphicsObject.getId(), ChambersStateTracker.CONSTANTS[24])) {
                this.graphicPoints.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
            }
            if (isEqual(graphicsObject.getId(), ChambersStateTracker.CONSTANTS[25])) {
                this.flameTiles.add(WorldPoint.fromLocal(this.client, graphicsObject.getLocation()));
            }
            // Once graphicPoints is non-empty, every later object in the iteration, including the
            // one just added, costs one count. Example: 12 objects with a hazard first take the
            // counter 10 to 0 on the 10th, which clears the arrow and reloads 10, then leave 8.
            if (isZero(this.graphicPoints.isEmpty() ? 1 : 0)) {
                --this.hintArrowTicks;
                if (!isNonPositive(this.hintArrowTicks)) {
                    continue;
                }
                this.client.clearHintArrow();
                this.hintArrowTicks = CONSTANTS[0];
            }
        }
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    /**
     * Counts down only while active. Armed at 45, the 45th call reaches 0, which switches the
     * timer off and reloads 45.
     */
    void tickTimer() {
        if (isZero(this.timerActive ? 1 : 0)) {
            return;
        }
        --this.timerTicks;
        if (isNonPositive(this.timerTicks)) {
            this.timerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
            this.timerTicks = ChambersStateTracker.CONSTANTS[4];
        }
    }

    public void setMageHandHp(final int mageHandHp) {
        this.mageHandHp = mageHandHp;
    }

    /**
     * Advances the phase 1, 2, 3, 4 and then wraps to 1. Only the wrap advances the step.
     */
    public void tickPhase() {
        if (isEqual(this.phase, ChambersStateTracker.CONSTANTS[13])) {
            this.phase = ChambersStateTracker.CONSTANTS[3];
            this.tickStepCount();
        }
        else {
            ++this.phase;
        }
    }

    /**
     * Reads the same varbit that onGameTick uses for the hand HP values.
     */
    public int readVarBit() {
        return Vars.getBit(ChambersStateTracker.CONSTANTS[9]);
    }

    public void setMeleeHandHp(final int meleeHandHp) {
        this.meleeHandHp = meleeHandHp;
    }

    public int getTimerTicks() {
        return this.timerTicks;
    }

    public void setTimerTicks(final int timerTicks) {
        this.timerTicks = timerTicks;
    }

    public List<WorldPoint> getFlameTiles() {
        return this.flameTiles;
    }

    /**
     * Outside the last phase the step runs 1, 2, 3, 1. In the last phase it runs 1, 2, 3, 4, 1. A
     * step of 4 always wraps to 1, even if lastPhase is false.
     */
    public void tickStepCount() {
        if ((isEqual(this.stepCount, ChambersStateTracker.CONSTANTS[12]) && !isNonZero(this.lastPhase ? 1 : 0)) || isEqual(this.stepCount, ChambersStateTracker.CONSTANTS[13])) {
            this.stepCount = ChambersStateTracker.CONSTANTS[3];
        }
        else {
            ++this.stepCount;
        }
    }

    public int getPhase() {
        return this.phase;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    public void setHeadAnimation(final OlmAnimation headAnimation) {
        this.headAnimation = headAnimation;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Sets the same defaults as resetState, except the collections start empty. Class
     * initialization has filled CONSTANTS before this can run.
     */
    @Inject
    public ChambersStateTracker(final SquireChambersPlugin plugin, final Client client) {
        this.hintArrowTicks = ChambersStateTracker.CONSTANTS[0];
        this.started = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.prayerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.lastPhase = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.orbType = OrbType.UNKNOWN;
        this.leftClawObject = null;
        this.leftClawAnimation = OlmAnimation.UNKNOWN;
        this.headObject = null;
        this.headAnimation = OlmAnimation.UNKNOWN;
        this.countdown = ChambersStateTracker.CONSTANTS[2];
        this.phase = ChambersStateTracker.CONSTANTS[3];
        this.stepCount = ChambersStateTracker.CONSTANTS[3];
        this.timerActive = (ChambersStateTracker.CONSTANTS[1] != 0);
        this.timerTicks = ChambersStateTracker.CONSTANTS[4];
        this.activePrayer = null;
        this.timestamp = 0L;
        this.meleeHandHp = ChambersStateTracker.CONSTANTS[2];
        this.mageHandHp = ChambersStateTracker.CONSTANTS[2];
        this.facingDirection = ChambersStateTracker.CONSTANTS[2];
        this.plugin = plugin;
        this.client = client;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setStarted(final boolean started) {
        this.started = started;
    }

    public boolean getStarted() {
        return this.started;
    }

    /**
     * Used by the mark expiry, the hint-arrow counter and the timer, so each treats zero and
     * negative values the same.
     */
    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }
}
