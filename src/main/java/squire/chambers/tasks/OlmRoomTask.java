package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class OlmRoomTask
	extends Task
{
	protected final SquireChambersPlugin plugin;
	protected final SquireChambersConfig config;
	protected final ChambersStateTracker state;

	@Inject
	protected OlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		this.plugin = plugin;
		this.config = config;
		this.client = client;
		this.state = plugin.getStateTracker();
	}

	protected final Client client;

	public abstract EquipmentSetup getEquipmentSetup();

	public abstract List<Prayer> getPrayers();

	public abstract boolean execute();

	protected Player player;

	@Inject
	protected HitsplatTracker hitsplats;

	// Spec the Olm until one of the defence-lowering spec weapons has landed a hit
	protected boolean shouldSpec()
	{
		return hitsplats.isReady();
	}

	@Override
	public boolean run()
	{
		if (config.pause() || !client.isInInstancedRegion())
		{
			return false;
		}

		player = Players.getLocal();
		if (player == null)
		{
			return false;
		}

		if (ChambersUtil.getStageBit() >= 4 &&
			player.getPlane() == 0)
		{
			return execute();
		}

		return false;
	}

	protected boolean interactNearestNpc()
	{
		NPC npc = NPCs.getNearest(i -> i.getName().contains(getText(27)) && i.hasAction(getText(28)));
		if (npc == null)
		{
			System.out.println(getText(4));
			return false;
		}
		npc.interact(getText(5));
		return true;
	}

	protected boolean interactNearestNpcByName()
	{
		NPC npc = NPCs.getNearest(i -> i.getName().equals(getText(31)) && i.hasAction(getText(32)));
		if (npc == null)
		{
			System.out.println(getText(0));
			return false;
		}
		npc.interact(getText(2));
		return true;
	}

	protected boolean attackNpcByName()
	{
		NPC npc = NPCs.getNearest(i -> i.getName().contains(getText(23)) && i.hasAction(getText(24)));
		if (npc == null)
		{
			System.out.println(getText(1));
			return false;
		}

		System.out.println(getText(7));
		npc.interact(getText(8));
		return true;
	}

	protected void equipSetup()
	{
		var setup = getEquipmentSetup();
		if (setup == null)
		{
			return;
		}

		if (setup.isEquipped())
		{
			return;
		}

		Gear.swapTo(setup);
	}

	protected boolean checkLocalPlayerPosition()
	{
		if (ChambersUtil.getLevelStage() == RaidStage.GET_OUT)
		{
			return false;
		}

		var chest = getNearestObject();
		if (chest == null)
		{
			return false;
		}

		Player localPlayer = Players.getLocal();
		if (localPlayer == null)
		{
			return false;
		}

		return localPlayer.getWorldY() > chest.getWorldY();
	}

	protected boolean checkDeadNpcState()
	{
		var npc = NPCs.getNearest(i -> i.getName().contains(getText(29)) && i.hasAction(getText(30)) && !i.isDead());

		if (npc == null)
		{
			return false;
		}

		return !state.isLastPhase() || (
			state.getMeleeHandHp() > getMeleeThreshold() || state.getMeleeHandHp() == -1 || (state.getMageHandHp() < getMageThreshold() && state.getMageHandHp() != -1)
		);
	}


	protected boolean checkDeadNpcAndEnergy()
	{
		var npc = NPCs.getNearest(i -> i.getName().contains(getText(25)) && i.hasAction(getText(26)) && !i.isDead());

		if (npc == null)
		{
			return false;
		}

		if (!state.isLastPhase())
		{
			return true;
		}

		if (state.getMageHandHp() < getMageThreshold() && state.getMageHandHp() != -1)
		{
			return state.getMeleeHandHp() == 0;
		}

		return state.getMeleeHandHp() != -1 && state.getMeleeHandHp() <= getMeleeThreshold();
	}

	protected boolean isInSafeArea()
	{
		return getAreaPoints().contains(player.getWorldLocation()) && state.getCountdown() == 1;
	}

	protected boolean isSpecReady()
	{
		return (state.isLastPhase() || plugin.getSession().isActive()) &&
			Combat.getSpecEnergy() >= 50;
	}

	protected WorldPoint getNpcLocation()
	{
		return getNearestObject().getWorldLocation();
	}

	protected TileObject getNearestObject()
	{
		return TileObjects.getNearest(i -> i.getName().contains(getText(33)) && i.hasAction(getText(34)));
	}

	protected int getMeleeThreshold()
	{
		return config.meleeThreshold();
	}

	protected int getMageThreshold()
	{
		return config.mageThreshold();
	}

	protected boolean isSameColumn()
	{
		return state.getHeadObject().getWorldX() < player.getWorldX();
	}

	protected List<WorldPoint> getAreaPoints()
	{
		if (state.getHeadObject() == null)
		{
			return new ArrayList<>();
		}

		return getPointsForArea(state.getHeadDirection());
	}

	protected List<WorldPoint> getPathPoints(String targetArea)
	{
		return getPointsForArea(targetArea);
	}

	protected String getStatusText(boolean activePlayer)
	{
		if (state.getHeadObject() == null)
		{
			return null;
		}
		var sameColumn = isSameColumn();
		if (getNorthArea().contains(player))
		{
			return sameColumn ? getText(12) : getText(17);
		}
		else if (getSouthWestArea().contains(player))
		{
			return !sameColumn ? getText(18) : getText(19);
		}
		else if (activePlayer)
		{
			if (sameColumn && getWestArea().contains(player))
			{
				return getText(20);
			}
			else if (!sameColumn && getEastArea().contains(player))
			{
				return getText(11);
			}
		}
		return getText(21);
	}

	protected List<WorldPoint> getPointsForArea(String activeArea)
	{
		if (state.getHeadObject() == null)
		{
			return new ArrayList<>();
		}
		var sameColumn = isSameColumn();
		// area names are matched by hash first, then by value
		int areaIndex = -1;
		switch (activeArea.hashCode())
		{
			case -2021012075:
				if (activeArea.equals(getText(13)))
				{
					areaIndex = 0;
				}
				break;
			case -1691410980:
				if (activeArea.equals(getText(15)))
				{
					areaIndex = 2;
				}
				break;
			case 2332679:
				if (activeArea.equals(getText(14)))
				{
					areaIndex = 1;
				}
				break;
			case 77974012:
				if (activeArea.equals(getText(10)))
				{
					areaIndex = 3;
				}
				break;
			default:
				break;
		}
		switch (areaIndex)
		{
			case 0:
				if (getWestArea().contains(player))
				{
					return getNorthArea().toWorldPointList();
				}
				else
				{
					List<WorldPoint> points = getSouthWestArea().toWorldPointList();
					points.addAll(getNorthArea().toWorldPointList());
					return points;
				}
			case 1:
				if (sameColumn)
				{
					return getWestArea().toWorldPointList();
				}
				else
				{
					return getEastArea().toWorldPointList();
				}
			case 2:
				return !sameColumn ? getNorthArea().toWorldPointList() : getSouthWestArea().toWorldPointList();
			case 3:
				if (!sameColumn)
				{
					return getWestArea().toWorldPointList();
				}
				else
				{
					return getEastArea().toWorldPointList();
				}
			default:
				System.out.println("" + activeArea);
				System.out.println(getText(16));
				return new ArrayList<>();
		}
	}

	protected WorldPoint getPointA()
	{
		return getNpcLocation().dx(6);
	}

	protected WorldPoint getPointY()
	{
		return getNpcLocation().dx(6);
	}

	protected WorldPoint getPointZ()
	{
		return getNpcLocation().dx(6);
	}

	protected WorldPoint getPointM()
	{
		return getNpcLocation().dx(4).dy(8);
	}

	protected WorldPoint getPointP()
	{
		return getNpcLocation().dx(-3).dy(17);
	}

	protected WorldPoint getPointN()
	{
		return getNpcLocation().dx(4).dy(5);
	}

	protected WorldPoint getWestPoint()
	{
		return getNpcLocation().dx(-3).dy(14);
	}

	protected WorldArea getNorthArea()
	{
		return new WorldArea(getNpcLocation().dx(-4).dy(1), 10, 5);
	}

	protected WorldArea getSouthArea()
	{
		return new WorldArea(getNpcLocation().dx(-4).dy(10), 10, 2);
	}

	protected WorldArea getWestArea()
	{
		return new WorldArea(getNpcLocation().dx(-4).dy(1), 10, 10);
	}

	protected WorldArea getEastArea()
	{
		return new WorldArea(getNpcLocation().dx(-4).dy(12), 10, 10);
	}

	protected WorldArea getSouthWestArea()
	{
		return new WorldArea(getNpcLocation().dx(-4).dy(17), 10, 5);
	}

	protected WorldArea getActiveArea()
	{
		return isSameColumn() ? getSouthWestArea() : getNorthArea();
	}

	protected WorldArea getTargetArea()
	{
		return isSameColumn() ? getEastArea() : getWestArea();
	}

	protected WorldArea getSecondaryArea()
	{
		return isSameColumn() ? getNorthArea() : getSouthWestArea();
	}

	protected WorldArea getCurrentArea()
	{
		return isSameColumn() ? getWestArea() : getEastArea();
	}

	protected WorldPoint getActivePoint()
	{
		return isSameColumn() ? getWestPoint() : getPointM();
	}

	protected WorldPoint getTargetPoint()
	{
		var dir = isSameColumn() ? 1 : -1;
		return getActivePoint().dx(dir * 0).dy(dir * 3);
	}

	protected WorldPoint getTargetOffset()
	{
		var dir = isSameColumn() ? 1 : -1;
		return isSameColumn() ? getActivePoint().dx(dir * 0).dy(dir * 4) : getActivePoint().dx(dir * 0).dy(dir * 5);
	}

	static
	{
		initIntTable();
		initStringTable();
	}

	/**
	 * Obfuscated String
	 */

	private static String[] stringTable;

		private static void initStringTable ()
		{
			stringTable = new String[intTable[35]];
	    	stringTable[intTable[0]] = decryptAes("", "");
	    	stringTable[intTable[2]] = decryptAes("", "");
	    	stringTable[intTable[4]] = decodeXor("", "");
	    	stringTable[intTable[5]] = decryptAes("", "");
	    	stringTable[intTable[1]] = decodeXor("", "");
	    	stringTable[intTable[7]] = decryptDes("", "");
	    	stringTable[intTable[8]] = decryptAes("", "");
	    	stringTable[intTable[13]] = decryptAes("", "");
	    	stringTable[intTable[14]] = decryptAes("", "");
	    	stringTable[intTable[15]] = decodeXor("", "");
	    	stringTable[intTable[10]] = decodeXor("", "");
	    	stringTable[intTable[16]] = decryptDes("", "");
	    	stringTable[intTable[12]] = decryptAes("", "");
	    	stringTable[intTable[17]] = decryptDes("", "");
	    	stringTable[intTable[18]] = decryptAes("", "");
	    	stringTable[intTable[19]] = decodeXor("", "");
	    	stringTable[intTable[20]] = decryptDes("", "");
	    	stringTable[intTable[11]] = decryptDes("", "");
	    	stringTable[intTable[21]] = decryptDes("", "");
	    	stringTable[intTable[23]] = decryptAes("", "");
	    	stringTable[intTable[24]] = decryptAes("", "");
	    	stringTable[intTable[25]] = decryptAes("", "");
	    	stringTable[intTable[26]] = decryptDes("", "");
	    	stringTable[intTable[27]] = decodeXor("", "");
	    	stringTable[intTable[28]] = decryptDes("", "");
	    	stringTable[intTable[29]] = decodeXor("", "");
	    	stringTable[intTable[30]] = decodeXor("", "");
	    	stringTable[intTable[31]] = decryptDes("", "");
	    	stringTable[intTable[32]] = decodeXor("", "");
	    	stringTable[intTable[33]] = decodeXor("", "");
	    	stringTable[intTable[34]] = decryptAes("", "");
	    }
	    
	    private static String getText(int index){
	    	return stringTable[intTable[index]];
	    }

	    private static String decryptAes(String toBeDecrypted, String secret) {
	        try {
	            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
	            Cipher cipher = Cipher.getInstance("");
	            cipher.init(intTable[4], key);
	            return new String(cipher.doFinal(Base64.getDecoder().decode(toBeDecrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	    private static String decryptDes(String input, String key) {
	        try {
	            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[14]), "DES");
	            Cipher cipher = Cipher.getInstance("DES");
	            cipher.init(intTable[4], secretKey);
	            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }

	    private static String decodeXor(String data, String xorKey) {
	        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
	        StringBuilder output = new StringBuilder();
	        char[] keyChars = xorKey.toCharArray();
	        int keyIndex = intTable[0];

	        for (char c : data.toCharArray()) {
	            output.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
	            keyIndex++;
	        }
	        return String.valueOf(output);
	    }


	/**
	 * Obfuscated Int
	 */

	private static int[] intTable;

		private static void initIntTable ()
		{
			intTable = new int[36];
			intTable[0] = 0;
			intTable[1] = 4;
			intTable[2] = 1;
			intTable[3] = -1;
			intTable[4] = 2;
			intTable[5] = 3;
			intTable[6] = 50;
			intTable[7] = 5;
			intTable[8] = 6;
			intTable[9] = -4;
			intTable[10] = 10;
			intTable[11] = 17;
			intTable[12] = 12;
			intTable[13] = 7;
			intTable[14] = 8;
			intTable[15] = 9;
			intTable[16] = 11;
			intTable[17] = 13;
			intTable[18] = 14;
			intTable[19] = 15;
			intTable[20] = 16;
			intTable[21] = 18;
			intTable[22] = -3;
			intTable[23] = 19;
			intTable[24] = 20;
			intTable[25] = 21;
			intTable[26] = 22;
			intTable[27] = 23;
			intTable[28] = 24;
			intTable[29] = 25;
			intTable[30] = 26;
			intTable[31] = 27;
			intTable[32] = 28;
			intTable[33] = 29;
			intTable[34] = 30;
			intTable[35] = 31;
		}
}
