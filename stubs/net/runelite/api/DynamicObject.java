// Stand-in for the host client's DynamicObject (not the real API).
package net.runelite.api;

public interface DynamicObject extends Renderable
{
	Animation getAnimation();
}
