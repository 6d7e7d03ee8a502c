// Stand-in for the host client's Widget (not the real API): an interface component with text and
// actions; interacting with it is recorded on the client stand-in.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Interactable;
import net.unethicalite.client.Static;

public class Widget extends Interactable
{
	public String text = "";
	public boolean visible = true;
	public final List<Widget> children = new ArrayList<>();

	public boolean isVisible()
	{
		return visible;
	}

	public String getText()
	{
		return text;
	}

	public void interact(int identifier, int opcode, int param0, int param1)
	{
		Static.getClient().act("interact with " + this + " (" + identifier + ", " + opcode + ", " + param0 + ", " + param1 + ")");
	}
}
