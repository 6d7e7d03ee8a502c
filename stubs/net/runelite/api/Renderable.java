// Stand-in for the host client's Renderable (not the real API).
package net.runelite.api;

public interface Renderable
{
}
