/*
 * Reads the animation id of a game object drawn by a DynamicObject, falling back to -1, kept in a
 * one-element array filled by the static initializer, when the object is null, not dynamic or not
 * animating.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class AnimationLookup {
	private static int[] constants;

	static {
		initConstants();
	}

	public static int getAnimationId(TileObject obj) {
		GameObject go = (GameObject) obj;

		// The instanceof result, turned into 1 or 0, guards the DynamicObject cast on the next
		// line.
		if (isNonNull(go) && isNonZero(go.getRenderable() instanceof DynamicObject ? 1 : 0)) {
			Animation a = ((DynamicObject) go.getRenderable()).getAnimation();
			if (isNonNull(a))
				return a.getId();
		}

		return constants[0];
	}
	private static boolean isNonNull(Object o)
	{
			return o != null;
	}

	private static boolean isNonZero(int i)
	{
			return i != 0;
	}

	private static void initConstants()
	{
			constants = new int[1];
			// Returned when no animation is found
			constants[0] = -1;
	}
}
