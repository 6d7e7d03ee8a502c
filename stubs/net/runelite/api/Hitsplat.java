// Stand-in for the host client's Hitsplat (not the real API).
package net.runelite.api;

@lombok.Value
public class Hitsplat
{
	int amount;
	boolean mine;
}
