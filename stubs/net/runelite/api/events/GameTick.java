// Stand-in for the host client's GameTick event (not the real API).
package net.runelite.api.events;

public class GameTick
{
}
