// Stand-in for the host client's panel child (not the real API): draws itself at a point and
// returns its size.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface LayoutableRenderableEntity
{
	Dimension render(Graphics2D graphics, int x, int y, int width);
}
