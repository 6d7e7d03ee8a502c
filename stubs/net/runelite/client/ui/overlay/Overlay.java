// Stand-in for the host client's overlay (not the real API): position, priority and menu entries.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;

/**
 * Holds position, priority and menu texts for subclass renders.
 */
public abstract class Overlay
{
	private OverlayPosition position = OverlayPosition.TOP_LEFT;
	private OverlayPriority priority = OverlayPriority.LOW;
	private final List<String> menuEntries = new ArrayList<>();

	/**
	 * Ignores plugin, unlike RuneLite, which stores it.
	 */
	protected Overlay(Plugin plugin)
	{
	}

	public abstract Dimension render(Graphics2D graphics);

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public OverlayPosition getPosition()
	{
		return position;
	}

	public void setPriority(OverlayPriority priority)
	{
		this.priority = priority;
	}

	public void addMenuEntry(MenuAction action, String option, String target)
	{
		menuEntries.add(action + " " + option + " " + target);
	}
}
