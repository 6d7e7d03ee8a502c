// Stand-in for the host client's world service (not the real API): injected only.
package net.runelite.client.game;

public class WorldService
{
}
