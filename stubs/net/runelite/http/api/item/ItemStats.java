// Stand-in for the host client's ItemStats (not the real API): an item's stats, given by the input.
package net.runelite.http.api.item;

@lombok.Value
public class ItemStats
{
	boolean equipable;
	ItemEquipmentStats equipment;
}
