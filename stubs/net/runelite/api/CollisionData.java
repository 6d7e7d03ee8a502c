// Stand-in for the host client's CollisionData (not the real API): the movement flags of one plane's
// scene tiles.
package net.runelite.api;

@lombok.Value
public class CollisionData
{
	int[][] flags;
}
