package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Selection;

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

	@ConfigItem(keyName = "enableCrabs", name = "Crabs", description = "Accepts raids with the Crabs room")
	default boolean enableCrabs()
	{
		return true;
	}

	@ConfigItem(keyName = "enableIceDemon", name = "Ice Demon", description = "Accepts raids with the Ice Demon room")
	default boolean enableIceDemon()
	{
		return true;
	}

	@ConfigItem(keyName = "enableThieving", name = "Thieving", description = "Accepts raids with the Thieving room")
	default boolean enableThieving()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTightrope", name = "Tightrope", description = "Accepts raids with the Tightrope room")
	default boolean enableTightrope()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVespula", name = "Vespula", description = "Accepts raids with the Vespula room")
	default boolean enableVespula()
	{
		return true;
	}

	@ConfigItem(keyName = "enableVasa", name = "Vasa", description = "Accepts raids with the Vasa room")
	default boolean enableVasa()
	{
		return true;
	}

	@ConfigItem(keyName = "enableTekton", name = "Tekton", description = "Accepts raids with the Tekton room")
	default boolean enableTekton()
	{
		return true;
	}

	@ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", description = "Accepts raids with the Muttadiles room")
	default boolean enableMuttadiles()
	{
		return true;
	}

	@ConfigItem(keyName = "enableGuardians", name = "Guardians", description = "Accepts raids with the Guardians room")
	default boolean enableGuardians()
	{
		return true;
	}

	@ConfigItem(keyName = "pickupBrews", name = "Pick up brews", description = "Picks up brews dropped in the room")
	default boolean pickupBrews()
	{
		return false;
	}

	@ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The items to withdraw before the raid")
	default Selection bankLoadout()
	{
		return new Selection();
	}

	@ConfigItem(keyName = "meleeThreshold", name = "Melee hand threshold", description = "Olm melee hand hit points down to which it is fought before the mage hand")
	default int meleeThreshold()
	{
		return 0;
	}

	@ConfigItem(keyName = "mageThreshold", name = "Mage hand threshold", description = "Olm mage hand hit points below which the melee hand is finished off")
	default int mageThreshold()
	{
		return 0;
	}

	@ConfigItem(keyName = "extraInfo", name = "Extra info", description = "Shows raid counts, points and rates on the overlay")
	default boolean extraInfo()
	{
		return false;
	}

	@ConfigItem(keyName = "tightropeBody", name = "Tightrope body", description = "Keeps the worn body in the Tightrope room")
	default boolean tightropeBody()
	{
		return false;
	}
}
