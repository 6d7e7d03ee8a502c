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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc( name = "Start room", priority = 10000, blocking = true )
public class StartRoomTask
	extends SquireChambersTask
{
	private static String[] stringConstants;

	private int roomIndex = -1;

	private PathStep targetRoom, currentRoom;

	@Override
	public boolean performAction()
	{
		if (isNonZero(Reachable.isWalkable(this.currentRoom.exitPoint) ? 1 : 0)) {
			Movement.setDestination(this.targetRoom.entryPoint);
			return true;
		}
		if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
			Tabs.open(Tab.INVENTORY);
		}
		final TileObject nearest = TileObjects.getNearest(object -> {
			int n;
			if (isNonZero(object.getName().equals(StartRoomTask.stringConstants[1]) ? 1 : 0)) {
				String[] actions = new String[1];
				actions[0] = StartRoomTask.stringConstants[2];
				if (isNonZero(object.hasAction(actions) ? 1 : 0) && isNonZero(this.currentRoom.containsLocatable(object) ? 1 : 0)) {
					n = 1;
					if (null != null) {
						return ((55 + 96 - 28 + 43 ^ 167 + 32 - 178 + 170)
								& (0x8f ^ 0x9e ^ (0x9c ^ 0x94) ^ -" ".length()) & 1) != 0;
					}
					return (n & 1) != 0;
				}
			}
			n = 0;
			return (n & 1) != 0;
		});
		if (isNull(nearest)) {
			return false;
		}
		nearest.interact(StartRoomTask.stringConstants[0]);
		return true;
	}

	@Inject
	protected StartRoomTask( SquireChambersPlugin plugin, SquireChambersConfig config, Client client )
	{
		super( plugin, config, client );
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	@Override
	public boolean isReadyToAct()
	{
		int n;
		if (isZero(ChambersUtil.hasRaidStarted() ? 1 : 0)) {
			n = "  ".length();
		}
		else {
			this.currentRoom = this.chambersPlugin.getCurrentRoom();
			this.roomIndex = this.chambersPlugin.getRoomIndex();
			this.targetRoom = this.chambersPlugin.getNextRoom();
			if (isSame(this.currentRoom.monsterType, RoomType.START)) {
				n = " ".length();
				if (null != null) {
					return ((0x1e ^ 0x29) & ~(0x7e ^ 0x49) & 1) != 0;
				}
			}
			else {
				n = "  ".length();
			}
		}
		return (n & " ".length()) != 0;
	}

	// Decrypts the string constants used for object lookup and interaction
	static {
		stringConstants = new String[3];
		stringConstants[0] = decryptBlowfish( "HOA4CwhCCl0=", "WMWrk" );
		stringConstants[1] = decryptDes( "MgPkgRQ8xk0=", "JnLUo" );
		stringConstants[2] = decryptBlowfish( "urWVLY6icrA=", "uhEgK" );
	}
	private static String decryptDes( final String encoded, final String key )
	{
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init("  ".length(), keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptBlowfish( final String encoded, final String key )
	{
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init("  ".length(), keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNonZero( final int n )
	{
		return n != 0;
	}

	private static boolean isSame( final Object o, final Object o2 )
	{
		return o == o2;
	}

	private static boolean isZero( final int n )
	{
		return n == 0;
	}

	private static boolean isNull( final Object o )
	{
		return o == null;
	}
}
