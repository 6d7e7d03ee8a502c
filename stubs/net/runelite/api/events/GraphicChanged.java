// Stand-in for the host client's GraphicChanged event (not the real API).
package net.runelite.api.events;

import net.runelite.api.Actor;

@lombok.Value
public class GraphicChanged
{
	Actor actor;
}
