// Stand-in for the host client's Client (not the real game client): one plain in-memory game state
// that the stand-in's static calls read, and the record of what the plug-in did to the game.
package net.runelite.api;

import com.openosrs.client.game.NPCStats;
import com.openosrs.client.util.WeaponStyle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Tab;

public class Client
{
	public Player localPlayer;
	public final List<Player> players = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<TileObject> objects = new ArrayList<>();
	public final List<TileItem> groundItems = new ArrayList<>();
	public final List<Projectile> projectiles = new ArrayList<>();
	public final Deque<GraphicsObject> graphicsObjects = new ArrayDeque<>();
	public final List<Item> inventory = new ArrayList<>();
	public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	public final List<Item> bank = new ArrayList<>();
	public boolean bankOpen;
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Integer, Integer> varps = new HashMap<>();
	public final Map<Integer, Widget> widgets = new HashMap<>();
	public final List<World> worlds = new ArrayList<>();
	public World currentWorld;
	public boolean hopperOpen;
	public GameState gameState = GameState.LOGGED_IN;
	public int tickCount;
	public boolean instanced;
	public int baseX;
	public int baseY;
	public int[][][] instanceTemplateChunks = new int[4][13][13];
	/** Which raid template a chunk copies, by its chunk data without the rotation bits (InstanceTemplates.findMatch). */
	public final Map<Integer, InstanceTemplates> chunkTemplates = new HashMap<>();
	public final Scene scene = new Scene();
	public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	public int runEnergy = 100;
	public boolean runEnabled;
	public WorldPoint destination;
	public final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	/** Tiles a blocking object or NPC stands on (Reachable.isWalkable is false there). */
	public final Set<WorldPoint> blocked = new HashSet<>();
	public boolean bankPinOpen;
	public String dialogName = "";
	public final List<String> dialogOptions = new ArrayList<>();
	public boolean dialogContinue;
	public boolean productionOpen;
	public Tab openTab;
	public Combat.AttackStyle attackStyle = Combat.AttackStyle.FIRST;
	public int specEnergy = 100;
	public boolean specEnabled;
	/** Keys of the game enums by enum id (getEnum of another id has no keys). */
	public final Map<Integer, int[]> enums = new HashMap<>();
	public final Map<Integer, ItemStats> itemStats = new HashMap<>();
	public final Map<Integer, NPCStats> npcStats = new HashMap<>();
	public final Map<Integer, WeaponStyle> weaponStyles = new HashMap<>();
	public final List<String> actions = new ArrayList<>();

	/** Prints and records one thing the plug-in did to the game, with the tick. */
	public void act(String what)
	{
		String line = "[tick " + tickCount + "] " + what;
		actions.add(line);
		System.out.println(line);
	}

	public int getTickCount()
	{
		return tickCount;
	}

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	public int getVarbitValue(int id)
	{
		return varbits.getOrDefault(id, 0);
	}

	public List<Player> getPlayers()
	{
		return players;
	}

	public Deque<GraphicsObject> getGraphicsObjects()
	{
		return graphicsObjects;
	}

	public int getBaseX()
	{
		return baseX;
	}

	public int getBaseY()
	{
		return baseY;
	}

	public int[][][] getInstanceTemplateChunks()
	{
		return instanceTemplateChunks;
	}

	public Scene getScene()
	{
		return scene;
	}

	/** Per plane, the scene tiles' flags: 0x100 (blocked by an object) on the blocked tiles, else 0. */
	public CollisionData[] getCollisionMaps()
	{
		CollisionData[] maps = new CollisionData[4];
		for (int z = 0; z < 4; z++)
		{
			maps[z] = new CollisionData(new int[104][104]);
		}
		for (WorldPoint p : blocked)
		{
			int x = p.getX() - baseX;
			int y = p.getY() - baseY;
			if (x >= 0 && x < 104 && y >= 0 && y < 104 && p.getPlane() >= 0 && p.getPlane() < 4)
			{
				maps[p.getPlane()].getFlags()[x][y] |= 0x100;
			}
		}
		return maps;
	}

	public EnumComposition getEnum(int id)
	{
		return new EnumComposition(enums.getOrDefault(id, new int[0]));
	}

	public void clearHintArrow()
	{
		act("clear hint arrow");
	}
}
