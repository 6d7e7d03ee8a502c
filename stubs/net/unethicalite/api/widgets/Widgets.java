// Stand-in for the host client's Widgets (not the real API): the widgets of the client stand-in, keyed
// by group << 16 | child, with their dynamic children.
package net.unethicalite.api.widgets;

import java.util.Map;
import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class Widgets
{
	public static Widget get(int group, int child)
	{
		return Static.getClient().getWidget(group << 16 | child);
	}

	public static Widget get(int group, int child, int index)
	{
		Widget parent = get(group, child);
		return parent == null || index < 0 || index >= parent.children.size() ? null : parent.children.get(index);
	}

	public static Widget get(int group, Predicate<Widget> filter)
	{
		return Static.getClient().widgets.entrySet().stream().filter(e -> e.getKey() >>> 16 == group)
			.map(Map.Entry::getValue).filter(filter).findFirst().orElse(null);
	}
}
