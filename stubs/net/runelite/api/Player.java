// Stand-in for the host client's Player (not the real API).
package net.runelite.api;

public class Player extends Actor
{
}
