// Stand-in for the host client's menu actions (not the real API).
package net.runelite.api;

public enum MenuAction
{
	RUNELITE_OVERLAY_CONFIG
}
