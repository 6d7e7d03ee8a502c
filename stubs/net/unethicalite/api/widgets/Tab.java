// Stand-in for the host client's Tab (not the real API).
package net.unethicalite.api.widgets;

public enum Tab
{
	INVENTORY
}
