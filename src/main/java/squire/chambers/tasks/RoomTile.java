package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class RoomTile {
    private final int index;
    private final char character;
    private WorldPoint position;
    private RoomTile next;
    private RoomTile prev;


    public RoomTile(int index, char character) {
        this.index = index;
        this.character = character;
    }

    public int getIndex() {
        return index;
    }

    public char getCharacter() {
        return character;
    }

    public WorldPoint getPosition() {
        return position;
    }

    public void setPosition(WorldPoint position) {
        this.position = position;
    }

    public void setNext(RoomTile next) {
        this.next = next;
    }

    public void setPrev(RoomTile prev) {
        this.prev = prev;
    }

    public RoomTile getNext() {
        return next;
    }

    public RoomTile getPrev() {
        return prev;
    }
}
