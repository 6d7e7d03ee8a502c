// Stand-in for the host client's selection config value (not the real API): a plain holder of the
// one object chosen in the config panel (e.g. a bank loadout), or nothing.
package net.runelite.client.config;

public class Selection
{
	private final Object value;

	public Selection()
	{
		this(null);
	}

	public Selection(Object value)
	{
		this.value = value;
	}

	public <T> T selected(Class<T> type)
	{
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
