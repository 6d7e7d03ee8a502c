package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
		name = "Shamans",
		priority = 10000,
		blocking = true
)
public class ShamansTask extends SquireChambersTask
{
	private int roomIndex = -1;
	private PathStep currentRoom;
	private PathStep targetRoom;

	@Override
	public List<Prayer> getPrayers()
	{
		NPC shaman = NPCs.getNearest(npc -> npc.getName().contains(strings[3]) && npc.hasAction(strings[4]));
		if (shaman == null) {
			return null;
		}

		if (shaman.getWorldLocation().distanceTo(localPlayer) > 5) {
			return null;
		}

		return Prayers.getOffensive();
	}

	@Inject
	protected ShamansTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig config, Client client)
	{
		super(chambersPlugin, config, client);
	}

	@Override
	public boolean performAction() {
		return true;
	}

	private boolean walkThroughRoom() {
		// Walk on to the target room once the current room is passable, otherwise use the room's entrance object

		if (!Reachable.isWalkable(currentRoom.exitPoint)) {
			TileObject entrance = findEntrance();

			if (null == entrance) {
				Movement.setDestination(currentRoom.position.dx(16).dy(16));
				return true;
			}
			else if (localPlayer.isMoving() || localPlayer.isAnimating()) {
				// Do nothing, wait
			} else {
				entrance.interact(strings[0]);
				return true;
			}
		} else if (Movement.getDestination() == null || !Movement.getDestination().equals(targetRoom.entryPoint)) {
			Movement.setDestination(targetRoom.entryPoint);
			return true;
		}

		return false;
	}

	private TileObject findEntrance() {
		return TileObjects.getNearest(object -> object.getName().equals(strings[1])
				&& object.hasAction(strings[2])
				&& currentRoom.containsLocatable(object));
	}

	@Override
	public boolean isReadyToAct() {
		currentRoom = chambersPlugin.getCurrentRoom();
		roomIndex = chambersPlugin.getRoomIndex();
		targetRoom = chambersPlugin.getNextRoom();
		return currentRoom.monsterType == RoomType.SHAMANS;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	private static String decryptDes5(String encryptedText, String secretKey) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] key = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(key, 8), "DES");

			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String[] strings;

	private static void initStrings() {
		strings = new String[5];
		strings[0] = decryptHashed("", "");
		strings[1] = decryptDes5("", "");
		strings[2] = xorDecode("", "");
		strings[3] = decryptDes5("", "");
		strings[4] = xorDecode("", "");
	}

	static {
		initStrings();
	}


	private static String xorDecode(String encrypted, String key) {
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (char c : encrypted.toCharArray()) {
			decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(decrypted);
	}

	private static String decryptHashed(String encryptedText, String secretKey) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] key = md.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");

			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
