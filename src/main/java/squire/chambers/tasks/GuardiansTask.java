package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
		name = "Guardians",
		priority = 10000,
		blocking = true
)
public class GuardiansTask extends SquireChambersTask
{
	// Encoded string table, decoded once at class load
	private static final String[] STRINGS;

	static
	{
		STRINGS = new String[13];
		STRINGS[0] = decryptWithDigestKey("", "");
		STRINGS[1] = decryptDes("", "");
		STRINGS[2] = decryptDes("", "");
		STRINGS[3] = decryptWithDigestKey("", "");
		STRINGS[4] = decryptDes("", "");
		STRINGS[5] = decodeXor("", "");
		STRINGS[6] = decryptDes("", "");
		STRINGS[7] = decodeXor("", "");
		STRINGS[8] = decryptWithDigestKey("", "");
		STRINGS[9] = decryptDes("", "");
		STRINGS[10] = decryptDes("", "");
		STRINGS[11] = decryptDes("", "");
		STRINGS[12] = decryptDes("", "");
	}

	private int roomIndex = -1;
	private PathStep targetRoom, room;
	int lastInteractTick = 0;
	int stepCount = 0;

	@Inject
	protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean isReadyToAct()
	{
		this.room = chambersPlugin.getCurrentRoom();
		this.roomIndex = chambersPlugin.getRoomIndex();
		targetRoom = chambersPlugin.getNextRoom();
		return room.monsterType == RoomType.GUARDIANS;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return EquipmentManager.toEquipmentSetup(EquipmentManager.getSetupForTarget(RoomType.GUARDIANS));
	}

	@Override
	public List<Prayer> getPrayers()
	{
		NPC guardian = NPCs.getNearest(predicate -> predicate.getName().contains(STRINGS[5])
				&& predicate.hasAction(STRINGS[6])
		);

		if (guardian == null)
		{
			return null;
		}

		if (guardian.getWorldLocation().distanceTo(localPlayer) > 5)
		{
			return null;
		}

		return Prayers.getOffensive();
	}

	@Override
	public boolean performAction()
	{
		NPC guardian = NPCs.getNearest(predicate -> predicate.getName().contains(STRINGS[11])
				&& predicate.hasAction(STRINGS[12])
		);

		if (guardian == null)
		{
			return approachTarget();
		}

		if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && getEquipmentSetup().isFullyEquipped())
		{
			Combat.setAttackStyle(Combat.AttackStyle.THIRD);
			return true;
		}

		int tick = client.getTickCount();
		var landingTile = findMeleeTile();

		if (localPlayer.distanceTo(landingTile) > 1)
		{
			stepCount = 0;
			if (guardian.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation()))
			{
				Movement.setDestination(landingTile);
				return true;
			}

			if (localPlayer.getWorldLocation().equals(landingTile))
			{
				return true;
			}

			Movement.setDestination(landingTile);
			return true;
		}

		stepCount++;

		if (stepCount == 2)
		{
			WorldPoint dest = localPlayer.getWorldLocation().createWorldArea(1)
					.toWorldPointList().stream()
					.filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble((WorldPoint x) -> guardian.getWorldArea().distanceTo(x))
							.thenComparingDouble(x -> x.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null);
			Movement.setDestination(dest);
		}
		else if (stepCount > 2 && tick - lastInteractTick > 4)
		{
			lastInteractTick = tick;
			guardian.interact(STRINGS[0]);
		}

		return true;
	}

	private WorldPoint findMeleeTile()
	{
		NPC closestGuardian = NPCs.getNearest(predicate -> predicate.getName().contains(STRINGS[7])
				&& predicate.hasAction(STRINGS[8])
		);

		return findGuardianArea()
				.getMeleeTiles(client).stream()
				.filter(Reachable::isWalkable)
				.min(Comparator.comparingDouble(x -> x.distanceToHypotenuse(closestGuardian.getWorldLocation())))
				.orElse(null);
	}

	private WorldArea findGuardianArea()
	{
		List<NPC> guardians = NPCs.getAll(x -> x.getName().contains(STRINGS[9]) && x.hasAction(STRINGS[10]));

		if (guardians.size() == 0)
		{
			return null;
		}

		if (guardians.size() == 2)
		{
			WorldPoint first = guardians.get(0).getWorldLocation();
			WorldPoint second = guardians.get(1).getWorldLocation();
			System.out.println(STRINGS[1]);

			if (first.getWorldX() >= second.getWorldX() && first.getWorldY() >= second.getWorldY())
			{
				// Bottom left and top right corners of the area
				return new WorldArea(
						second.dx(-2).dy(-2),
						first.dx(3).dy(3)
				);
			}
			else
			{
				// Bottom left and top right corners of the area
				return new WorldArea(
						first.dx(-2).dy(-2),
						second.dx(3).dy(3)
				);
			}
		}

		return new WorldArea(guardians.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
	}

	private boolean approachTarget()
	{
		TileObject nearestGuardianTile;

		if (Reachable.isWalkable(room.exitPoint))
		{
			if (Movement.getDestination() == null || !Movement.getDestination().equals(targetRoom.entryPoint))
			{
				Movement.setDestination(targetRoom.entryPoint);
				return true;
			}

			return false;
		}

		nearestGuardianTile = findNearestTileObject();
		if (nearestGuardianTile == null)
		{
			Movement.setDestination(room.position.dx(16).dy(16));
			return true;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			nearestGuardianTile.interact(STRINGS[2]);
			return true;
		}

		return false;
	}

	private TileObject findNearestTileObject()
	{
		return TileObjects.getNearest(tileobject -> tileobject.getName().equals(STRINGS[3])
				&& tileobject.hasAction(STRINGS[4])
				&& this.room.containsLocatable(tileobject));
	}

	private static String decryptWithDigestKey(String text, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String text, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the text, then XORs each char with the repeating key
	private static String decodeXor(String text, String key)
	{
		text = new String(Base64.getDecoder()
				.decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = text.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}
}
