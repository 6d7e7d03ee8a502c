// Stand-in for the host client's overlay positions (not the real API).
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	TOP_LEFT, BOTTOM_LEFT
}
