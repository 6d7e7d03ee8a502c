// Stand-in for the host client's NPC (not the real API): plain state set by the example or a test.
package net.runelite.api;

public class NPC extends Actor
{
	public int index;
	public int healthRatio = -1;
	public int poseAnimation = -1;
	public int animationFrame;
	public int orientation;

	public int getIndex()
	{
		return index;
	}

	public int getHealthRatio()
	{
		return healthRatio;
	}

	public int getPoseAnimation()
	{
		return poseAnimation;
	}

	public int getAnimationFrame()
	{
		return animationFrame;
	}

	public int getOrientation()
	{
		return orientation;
	}
}
