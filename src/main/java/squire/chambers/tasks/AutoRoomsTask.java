package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(
	name = "Setting up Auto Rooms",
	priority = 50000,
	blocking = true
)
public class AutoRoomsTask extends SquireChambersTask
{
	@Inject
	protected AutoRoomsTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig config, Client client)
	{
		super(chambersPlugin, config, client);
	}


	@Override
	public boolean isReadyToAct() {
		return true;
	}

	@Override
	public boolean performAction() {
		if (isZero(this.localPlayer.getPlane()))
			return false;
		PathStep currentRoom = null;
		int i = 0;
		// The first path step containing the player wins, and later overlapping steps are ignored.
		while (isLess(i, this.chambersPlugin.getPath().size())) {
			PathStep room = this.chambersPlugin.getPath().get(i);
			if (isNotNull(room) && isNonZero(room.containsLocatable(this.localPlayer) ? 1 : 0)) {
				System.out.println(strings[0]);
				currentRoom = this.chambersPlugin.getPath().get(i);
				System.out.println("Found room: " + currentRoom.monsterType);
				break;
			} 
			i++;
		} 
		// When the player is in no step, the plugin's current room, next room and index are all
		// left unchanged.
		if (isNull(currentRoom))
			return true; 
		this.chambersPlugin.setCurrentRoom(currentRoom);
		// The next room is set only for a non-END step that has a following step. Otherwise the
		// previous next room stays in place.
		if (isNotSame(currentRoom.monsterType, RoomType.END) && isLess(i + 1, this.chambersPlugin.getPath().size()))
			this.chambersPlugin.setNextRoom(this.chambersPlugin.getPath().get(i + 1)); 
		this.chambersPlugin.setRoomIndex(i);
		return false;
	}
	private static boolean isNonZero(final int n) {
      return n != 0;
   }
	
	private static boolean isNotNull(final Object o) {
      return o != null;
   }
	
	private static boolean isZero(final int n) {
      return n == 0;
   }
	
	static {
      initStrings();
   }

	
	/**
	 * This runs once when the class loads. Because decrypt returns null on failure, strings[0] may
	 * be null and then prints as "null".
	 */
	private static void initStrings() {
      strings = new String[1];
      strings[0] = decrypt("ctkLSMYJ9XJy2QtIxgn1coVMzRu8r8Ys", "jEkos");
   }
	
	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}
	
	private static boolean isLess(final int n, final int n2) {
      return n < n2;
   }
	
	private static boolean isNotSame(final Object o, final Object o2) {
      return o != o2;
   }
	
	private static boolean isNull(final Object o) {
      return o == null;
   }
	
	// Decodes Base64 text and decrypts it with Blowfish keyed by the MD5 of the key string
	private static String decrypt(final String encoded, final String key) {
      try {
         // MD5 always yields a 16-byte key, whatever the length of the key string.
         final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         final Cipher cipher;
         (cipher = Cipher.getInstance("Blowfish")).init(Cipher.DECRYPT_MODE, secretKeySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception ex) {
         ex.printStackTrace();
         return null;
      }
   }
	
	private static String[] strings;

}
