// Stand-in for the host client's HitsplatApplied event (not the real API).
package net.runelite.api.events;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;

@lombok.Value
public class HitsplatApplied
{
	Actor actor;
	Hitsplat hitsplat;
}
