// Stand-in for the host client's Animation (not the real API).
package net.runelite.api;

public interface Animation
{
	int getId();
}
