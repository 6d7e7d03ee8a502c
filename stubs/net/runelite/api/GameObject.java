// Stand-in for the host client's GameObject (not the real API): a tile object whose renderable
// is a DynamicObject when it has an animation.
package net.runelite.api;

public class GameObject extends TileObject
{
	public int animation = -1;

	public Renderable getRenderable()
	{
		return animation == -1 ? null : (DynamicObject) () -> () -> animation;
	}
}
