// Stand-in for the host client's overlay manager (not the real API): holds the registered
// overlays, and draws them into one image as the client draws them on screen.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class OverlayManager
{
	private final List<Overlay> overlays = new ArrayList<>();

	public void add(Overlay overlay)
	{
		overlays.add(overlay);
	}

	public void remove(Overlay overlay)
	{
		overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	/** Draws every overlay, the ones at BOTTOM_LEFT in the lower left corner, on a 765x503 screen. */
	public BufferedImage draw()
	{
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		Graphics2D screen = image.createGraphics();
		screen.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		for (Overlay overlay : overlays)
		{
			BufferedImage layer = new BufferedImage(765, 503, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = layer.createGraphics();
			g.setFont(screen.getFont());
			Dimension size = overlay.render(g);
			g.dispose();
			if (size != null)
			{
				int y = overlay.getPosition() == OverlayPosition.BOTTOM_LEFT ? 503 - size.height - 5 : 5;
				screen.drawImage(layer, 5, y, null);
			}
		}
		screen.dispose();
		return image;
	}
}
