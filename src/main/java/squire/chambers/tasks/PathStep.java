/*
 * Builds the ordered list of raid steps from a RaidLayoutGrid. parsePath turns each direction
 * character of the route into a 32-tile move from the layout origin, then pairs each resulting
 * room corner with its entry and exit edge tiles and with the room type at the same index. Each
 * PathStep keeps a 32x32 WorldArea for containment checks, a chunk type that starts as RAIDS_EMPTY
 * until setRoom is called, and a RoomTemplate derived from its from and to direction characters.
 * Every offset comes from lookupTable, which is filled once at class load.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class PathStep {
    public WorldPoint position;
    public WorldPoint entryPoint;
    public WorldPoint exitPoint;
    public WorldArea area;
    public RoomType monsterType;
    public RoomTemplate stepType;
    public ChamberTask routeLink;
    public RoomChunkType room;
    public char fromDirection;
    public char toDirection;

    private static int lookupTable[];

    static {
        initLookupTable();
    }

    public PathStep(RoomType monsterType, WorldPoint position, WorldPoint entryPoint, WorldPoint exitPoint, char fromDirection, char toDirection) {
        this.monsterType = monsterType;
        this.position = position;
        this.entryPoint = entryPoint;
        this.exitPoint = exitPoint;
        // A 32 by 32 tile square anchored at position, the same size as the step parsePath uses
        // between room corners.
        this.area = new WorldArea(position, lookupTable[0], lookupTable[0]);
        // Each new step starts as RAIDS_EMPTY, and setRoom assigns the actual chunk later.
        this.room = RoomChunkType.RAIDS_EMPTY;
        stepType = RoomTemplate.fromDirections(fromDirection, toDirection);
        this.fromDirection = fromDirection;
        this.toDirection = toDirection;
    }

    public boolean containsPoint(WorldPoint position) {
        return (area.contains(position));
    }

    public RoomChunkType getRoom() {
        return (room);
    }

    public RoomType getMonsterType() {
        return (monsterType);
    }

    public void setRoom(RoomChunkType room) {
        this.room = room;
    }

    public static List<PathStep> parsePath(RaidLayoutGrid layout) {
        List<PathStep> result = new ArrayList();
        List<WorldPoint> unitPoints = new ArrayList<>();
        WorldPoint baseCoords = layout.getOrigin();
        String route = layout.getRoute();

        // The origin is at index 0, so unitPoints.get(i) is the corner for route character i, and
        // the route's first character is never read as a move.
        unitPoints.add(baseCoords);

        // Each direction character moves one room (32 tiles) from the previous point; '#' goes one plane down
        for (int i = lookupTable[1]; isLessThan(i, route.length()); i++) {
            // Only S, N, E, W and '#' add a point. Any other character leaves unitPoints one
            // short, so later get(i - 1) calls read the wrong corner or throw
            // IndexOutOfBoundsException.
            switch (route.charAt(i)) {
                case 'S':
                    unitPoints.add(unitPoints.get(i - lookupTable[1]).dy(lookupTable[2]));
                    break;
                case 'N':
                    unitPoints.add(unitPoints.get(i - lookupTable[1]).dy(lookupTable[0]));
                    break;
                case 'E':
                    unitPoints.add(unitPoints.get(i - lookupTable[1]).dx(lookupTable[0]));
                    break;
                case 'W':
                    unitPoints.add(unitPoints.get(i - lookupTable[1]).dx(lookupTable[2]));
                    break;
                case '#':
                    // '#' keeps x and y and changes only the plane, then falls through to the
                    // default break.
                    unitPoints.add(unitPoints.get(i - lookupTable[1]).dz(lookupTable[3]));
                default:
                    break;
            }
        }

        List<WorldPoint> entryPoints = new ArrayList<>();
        List<WorldPoint> exitPoints = new ArrayList<>();
        WorldPoint entryPoint;
        WorldPoint exitPoint;
        char fromDir, toDir;

        // There is one step per route character. layout.getRoomList() must hold at least
        // route.length() entries, or get(i) throws.
        for (int i = lookupTable[4]; isLessThan(i, route.length()); i++) {
            // The last step has no following character, so it keeps exit (0, 0, 0) and toDir '-'
            // (0x2D).
            exitPoint = new WorldPoint(lookupTable[4], lookupTable[4], lookupTable[4]);
            toDir = (char) lookupTable[5];
            if (isLessThan(i + lookupTable[1], route.length())) {
                toDir = route.charAt(i + lookupTable[1]);
                exitPoint = offsetForward(toDir, unitPoints.get(i));
            }

            exitPoints.add(exitPoint);

            // The first step has no incoming move, so it keeps entry (0, 0, 0) and fromDir '-'.
            entryPoint = new WorldPoint(lookupTable[4], lookupTable[4], lookupTable[4]);
            fromDir = (char) lookupTable[5];
            if (isNonZero(i)) {
                fromDir = route.charAt(i);
                entryPoint = offsetBackward(fromDir, unitPoints.get(i));
            }

            entryPoints.add(entryPoint);

            // entryPoints.get(i) is the point just added, since both lists grow by one each pass.
            PathStep step = new PathStep(layout.getRoomList().get(i), unitPoints.get(i), entryPoints.get(i), exitPoints.get(i), fromDir, toDir);

            // A '#' step keeps the stepType the constructor derived from the same fromDir and
            // toDir.
            if (notEqual(route.charAt(i), lookupTable[6])) {
                step.stepType = RoomTemplate.fromDirections(fromDir, toDir);
            }

            result.add(step);
        }

        return (result);
    }

    public boolean containsLocatable(Locatable mon) {
        return (area.contains(mon));
    }

    // Edge tile of the room on the side the direction leads to
    private static WorldPoint offsetForward(char direction, WorldPoint input) {
        // Offsets 15 and 31 pick the middle tile of one edge of the 32-tile room. Example: corner
        // (100, 200, 0) with 'E' gives (131, 215, 0).
        WorldPoint output = input;
        switch (direction) {
            case 'S':
                output = output.dx(lookupTable[8]).dy(lookupTable[4]);
                break;
            case 'N':
                output = output.dx(lookupTable[8]).dy(lookupTable[7]);
                break;
            case 'E':
                output = output.dx(lookupTable[7]).dy(lookupTable[8]);
                break;
            case 'W':
                output = output.dx(lookupTable[4]).dy(lookupTable[8]);
                break;
            default:
                // Any other character, including '#' and '-', yields (0, 0, 0) rather than an edge
                // tile.
                return (new WorldPoint(lookupTable[4], lookupTable[4], lookupTable[4]));
        }

        return (output);
    }

    // Edge tile of the room on the side opposite the direction
    private static WorldPoint offsetBackward(char direction, WorldPoint input) {
        // Mirrors offsetForward, so one step's exit and the next step's entry are adjacent tiles.
        // After corner (100, 200, 0) and 'E', the next corner is (132, 200, 0), and its entry
        // (132, 215, 0) sits next to the exit (131, 215, 0).
        WorldPoint output = input;
        switch (direction) {
            case 'S':
                output = output.dx(lookupTable[8]).dy(lookupTable[7]);
                break;
            case 'N':
                output = output.dx(lookupTable[8]).dy(lookupTable[4]);
                break;
            case 'E':
                output = output.dx(lookupTable[4]).dy(lookupTable[8]);
                break;
            case 'W':
                output = output.dx(lookupTable[7]).dy(lookupTable[8]);
                break;
            default:
                return (new WorldPoint(lookupTable[4], lookupTable[4], lookupTable[4]));
        }

        return (output);
    }

    private static boolean isNonZero(int offset) {
        return offset != 0;
    }

    private static boolean notEqual(int target, int comparison) {
        return (target != comparison);
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    /*******************************************
     LOOK UP TABLE
     *******************************************/

    private static void initLookupTable() {
        // The table holds 32 as the room size, +1 and -1 for index steps and plane changes, 0 for
        // the origin, 15 and 31 as edge offsets, and the character codes 0x2D ('-', the default
        // direction) and 0x23 ('#').
        lookupTable = new int[9];
        lookupTable[0] = 0x20;
        lookupTable[1] = 0x1;
        lookupTable[2] = -0x20;
        lookupTable[3] = -0x1;
        lookupTable[4] = 0x0;
        lookupTable[5] = 0x2D;
        lookupTable[6] = 0x23;
        lookupTable[7] = 0x1F;
        lookupTable[8] = 0xF;
    }
}
