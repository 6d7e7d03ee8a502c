// Stand-in for the host client's VarbitChanged event (not the real API).
package net.runelite.api.events;

@lombok.Value
public class VarbitChanged
{
	int varbitId;
	int value;
}
