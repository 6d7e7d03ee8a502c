// Stand-in for the host client's Skill (not the real API).
package net.runelite.api;

public enum Skill
{
	ATTACK, STRENGTH, PRAYER, HITPOINTS, THIEVING, WOODCUTTING
}
