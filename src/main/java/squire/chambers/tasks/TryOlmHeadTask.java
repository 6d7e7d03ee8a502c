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

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Trying Olm HEAD", priority = 21000, blocking = true)
public class TryOlmHeadTask extends OlmRoomTask {
	private static String[] lookupStrings;
	private static int[] lookupInts;
	
	static {
		initInts();
		initStrings();
	}

	@Inject
	protected TryOlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return EquipmentManager.getOlmHeadSetup();
	}

	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		Prayer magePray = state.getActivePrayer();
		if (isNull(magePray)) {
			magePray = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(magePray);
		prayers.addAll(offensive);
		return prayers;
	}

	private static boolean isNull(Object object) {
		return object == null ? lookupInts[0] != 0 : lookupInts[1] != 0;
	}

	@Override
	public boolean execute() {
		if (isZero(checkLocalPlayerPosition() ? lookupInts[0] : lookupInts[1])) {
			if (isNonZero(Prayers.anyActive() ? lookupInts[0] : lookupInts[1])) {
				Prayers.disableAll();
				return lookupInts[0] != 0;
			}
			return lookupInts[1] != 0;
		}
		if (isZero(state.isLastPhase() ? lookupInts[0] : lookupInts[1]))
			return lookupInts[1] != 0;
		if (!isZero(checkDeadNpcState() ? lookupInts[0] : lookupInts[1])
				|| isNonZero(checkDeadNpcAndEnergy() ? lookupInts[0] : lookupInts[1]))
			return lookupInts[1] != 0;
		equipSetup();
		NPC nearest = NPCs.getNearest(npc -> {
			if (isNonZero(npc.getName().equals(lookupStrings[lookupInts[3]]) ? lookupInts[0] : lookupInts[1]))
				if (isNonZero(npc.hasAction(new String[] { lookupStrings[lookupInts[4]] })
						? lookupInts[0]
						: lookupInts[1])) {
					return lookupInts[0] != 0;
				}
			return lookupInts[1] != 0;
		});
		if (isNull(nearest))
			return lookupInts[1] != 0;
		List<WorldPoint> startingAttackPoints = getAreaPoints();
		System.out.println("Turn: " + isInSafeArea() + state.getPhase() + " | direction: " + state.getHeadDirection());
		if (isNonZero(isInSafeArea() ? lookupInts[0] : lookupInts[1])) {
			String statusText = getStatusText(
					(!isZero(lookupInts[1])) & (!isZero(lookupInts[1])) & (!isZero(lookupInts[1])));
			if ((!isZero(statusText.equals(lookupStrings[lookupInts[1]]) ? lookupInts[0] : lookupInts[1]))
					|| isNonZero(statusText.equals(lookupStrings[lookupInts[0]]) ? lookupInts[0] : lookupInts[1])) {
				startingAttackPoints = getPathPoints(statusText);
			}
		}
		// tiles around graphics objects with the looked-up id are avoided
		List<WorldPoint> aoeList = new ArrayList<>();
		for (GraphicsObject go : client.getGraphicsObjects()) {
			if (isEqual(go.getId(), lookupInts[2])) {
				aoeList.addAll(WorldPoint.fromLocal(client, go.getLocation()).createWorldArea(lookupInts[0])
						.toWorldPointList());
			}
		}
		if (isZero(startingAttackPoints.contains(player.getWorldLocation()) ? lookupInts[0] : lookupInts[1])) {
			WorldPoint dest = startingAttackPoints.stream().filter(s -> {
				if (isNonZero(Reachable.isWalkable(s) ? lookupInts[0] : lookupInts[1])
						&& isZero(state.getFlameTiles().contains(s) ? lookupInts[0] : lookupInts[1])
						&& isZero(aoeList.contains(s) ? lookupInts[0] : lookupInts[1])) {
					return lookupInts[0] != 0;
				}
				return lookupInts[1] != 0;
			})
					.min(Comparator.comparingDouble(value -> value.distanceTo2DHypotenuse(player.getWorldLocation())))
					.orElse(null);
			if ((isNotNull(Movement.getDestination())) && (isNonZero(
					Movement.getDestination().equals(dest) ? lookupInts[0] : lookupInts[1]))) {
				// already heading there: pick a nearby free tile instead
				WorldPoint point = player.getWorldLocation().createWorldArea(lookupInts[3]).toWorldPointList()
						.stream().filter(value -> {
					if (isNonZero(Reachable.isWalkable(value) ? lookupInts[0] : lookupInts[1])
							&& isZero(state.getFlameTiles().contains(value) ? lookupInts[0] : lookupInts[1])
							&& isZero(aoeList.contains(value) ? lookupInts[0] : lookupInts[1])) {
						return lookupInts[0] != 0;
					}
					return lookupInts[1] != 0;
				}).min(Comparator.comparingDouble((WorldPoint o) -> o.distanceTo2DHypotenuse(dest))
						.thenComparingDouble(o -> nearest.getWorldArea().distanceTo(o))).orElse(null);
				if ((isNotNull(point)) && (!point.equals(dest))) {
					Movement.setDestination(point);
					return lookupInts[0] != 0;
				}
				return lookupInts[1] != 0;
			} else {
				Movement.setDestination(dest);
				return lookupInts[0] != 0;
			}
		}
		interactNearestNpcByName();
		return lookupInts[0] != 0;
	}

	private static void initStrings() {
		lookupStrings = new String[lookupInts[5]];
		lookupStrings[lookupInts[1]] = xorDecode("", "");
		lookupStrings[lookupInts[0]] = decryptBlowfish("", "wjurM");
		lookupStrings[lookupInts[3]] = decryptDes("", "");
		lookupStrings[lookupInts[4]] = xorDecode("", "");
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	private static String decryptBlowfish(String str, String secure) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKey = new SecretKeySpec(sha.digest(secure.getBytes(StandardCharsets.UTF_8)),
					"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(lookupInts[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static boolean isLessThan(int left, int right) {
		return left < right;
	}

	private static String xorDecode(String str, String secure) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		int startKey = lookupInts[1];
		char[] xorKey = secure.toCharArray();
		char[] data = str.toCharArray();
		int size = data.length;
		for (int i = lookupInts[1]; isLessThan(i, size); i++) {
			char c = data[i];
			int xIndex = startKey++ % xorKey.length;
			char res = (char) (c ^ xorKey[xIndex]);
			sb.append(res);
		}

		return String.valueOf(sb);
	}

	private static String decryptDes(String str, String secure) {
		try {
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					sha.digest(secure.getBytes(StandardCharsets.UTF_8)), lookupInts[6]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(lookupInts[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static boolean isEqual(int left, int right) {
		return left == right;
	}

	private static void initInts() {
		lookupInts = new int[7];
		lookupInts[0] = 1;
		lookupInts[1] = 0;
		// graphics object id
		lookupInts[2] = 1447;
		lookupInts[3] = 2;
		lookupInts[4] = 3;
		lookupInts[5] = 4;
		lookupInts[6] = 8;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}
}
