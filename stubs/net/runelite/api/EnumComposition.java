// Stand-in for the host client's EnumComposition (not the real API): a game enum's keys.
package net.runelite.api;

@lombok.Value
public class EnumComposition
{
	int[] keys;
}
