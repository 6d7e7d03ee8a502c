// Stand-in for the host client's AnimationChanged event (not the real API).
package net.runelite.api.events;

import net.runelite.api.Actor;

@lombok.Value
public class AnimationChanged
{
	Actor actor;
}
