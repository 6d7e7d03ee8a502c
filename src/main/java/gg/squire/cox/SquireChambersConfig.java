package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config
{
	@ConfigItem(keyName = "pause", name = "Pause", description = "Stops every task while set")
	default boolean pause()
	{
		return false;
	}

	@ConfigItem(keyName = "enableHopping", name = "Hop worlds", description = "Hops to another world once per raid")
	default boolean enableHopping()
	{
		return false;
	}

	@ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "The worlds to hop to; empty for any")
	default String worldsHopping()
	{
		return "";
	}

	@ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", description = "Steps next to Tekton after each attack instead of standing on a safe tile")
	default boolean flinchTekton()
	{
		return false;
	}

	@ConfigItem(keyName = "vasaToggle", name = "Vasa distance", description = "Keeps 5 tiles from Vasa instead of 4")
	default boolean vasaToggle()
	{
		return false;
	}
}
