// Stand-in for the host client's Item (not the real API): an item in the inventory, the equipment
// or the bank. What is done with it is recorded on the client stand-in.
package net.runelite.api;

import net.unethicalite.client.Static;

public class Item extends Interactable
{
	public int quantity = 1;
	public int slot;
	private int widgetId;

	public int getQuantity()
	{
		return quantity;
	}

	public int getSlot()
	{
		return slot;
	}

	public void setWidgetId(int widgetId)
	{
		this.widgetId = widgetId;
	}

	public void drop()
	{
		Static.getClient().act("drop " + this);
	}

	public void useOn(Item other)
	{
		Static.getClient().act("use " + this + " on " + other);
	}

	public void useOn(TileObject object)
	{
		Static.getClient().act("use " + this + " on " + object);
	}
}
