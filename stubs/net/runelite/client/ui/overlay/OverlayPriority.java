// Stand-in for the host client's overlay priorities (not the real API).
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW
}
