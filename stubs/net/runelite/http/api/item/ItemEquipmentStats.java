// Stand-in for the host client's ItemEquipmentStats (not the real API): an item's equipment bonuses,
// given by the input.
package net.runelite.http.api.item;

@lombok.Value
public class ItemEquipmentStats
{
	int slot;
	boolean twoHanded;
	int str;
	int rstr;
	int mdmg;
	int astab;
	int aslash;
	int acrush;
	int amagic;
	int arange;
	int aspeed;
}
