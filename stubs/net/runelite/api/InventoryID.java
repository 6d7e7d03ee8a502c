// Stand-in for the host client's InventoryID (not the real API).
package net.runelite.api;

public enum InventoryID
{
	INVENTORY
}
