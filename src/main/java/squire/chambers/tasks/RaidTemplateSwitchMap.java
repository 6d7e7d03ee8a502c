/*
 * Builds a table from InstanceTemplates ordinals to case numbers once, at class load. The static
 * block first fills switchIndices, then copies one entry into switchMap for each raid template in
 * a fixed order. Each assignment sits in its own try. A template constant missing from the
 * InstanceTemplates loaded at runtime then raises NoSuchFieldError and leaves that slot at zero,
 * instead of failing class initialization.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidTemplateSwitchMap
{

	/**
	 * Indexed by InstanceTemplates ordinal and sized to the whole enum, so every template not
	 * assigned below keeps the default 0.
	 */
	public static final int[] switchMap;

	/**
	 * Scratch table of case numbers that initSwitchIndices must fill before the static block reads
	 * it.
	 */
	private static int[] switchIndices;

	static
	{
		// Must come first: until it runs, switchIndices is null, and the first read would throw
		// NullPointerException, which no try below catches.
		initSwitchIndices();
		// Case number per raid room template; templates missing from the running API are skipped
		switchMap = new int[InstanceTemplates.values().length];
		try
		{
			// Only NoSuchFieldError is swallowed, so any other error still escapes the static
			// initializer.
			switchMap[InstanceTemplates.RAIDS_LOBBY.ordinal()] = switchIndices[0];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_START.ordinal()] = switchIndices[1];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_END.ordinal()] = switchIndices[2];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = switchIndices[3];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = switchIndices[4];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = switchIndices[5];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_VASA.ordinal()] = switchIndices[6];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = switchIndices[7];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = switchIndices[8];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_THIEVING.ordinal()] = switchIndices[9];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_FARMING.ordinal()] = switchIndices[10];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_FARMING2.ordinal()] = switchIndices[11];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = switchIndices[12];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = switchIndices[13];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_TEKTON.ordinal()] = switchIndices[14];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = switchIndices[15];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = switchIndices[16];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			switchMap[InstanceTemplates.RAIDS_CRABS.ordinal()] = switchIndices[17];
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			// Last of the nineteen entries. Adding a template needs a matching slot in
			// switchIndices, or the read goes past its end.
			switchMap[InstanceTemplates.RAIDS_VESPULA.ordinal()] = switchIndices[18];
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}

	private static void initSwitchIndices()
	{
		// Nineteen slots, matched by index to the assignments in the static block.
		switchIndices = new int[19];
		// Each value comes from a constant expression, and changing one changes the case number of
		// the template that reads the same index.
		switchIndices[0]
				= " ".length();
		switchIndices[1]
				= "  ".length();
		switchIndices[2]
				= "   ".length();
		switchIndices[3]
				= (43 + 51 - 78 + 166 ^ 21 + 175 - 76 + 58);
		switchIndices[4]
				= (147 + 142 - 158 + 27 ^ 64 + 127 - 140 + 104);
		switchIndices[5]
				= (0x66 ^ 0x28 ^ (8 ^ 0x40));
		switchIndices[6]
				= (155 + 59 - 153 + 95 ^ 39 + 62 - 58 + 112);
		switchIndices[7]
				= (0x63 ^ 0x6B);
		switchIndices[8]
				= (0x5B ^ 0x52);
		switchIndices[9]
				= (0xB4 ^ 0xBE);
		switchIndices[10]
				= (0x93 ^ 0xA2 ^ (0x6F ^ 0x55));
		switchIndices[11]
				= (0x27 ^ 0x56 ^ (0xB ^ 0x76));
		switchIndices[12]
				= (0x4D ^ 0x50 ^ (0x90 ^ 0x80));
		switchIndices[13]
				= (0xDC ^ 0xAB ^ (0x4F ^ 0x36));
		switchIndices[14]
				= (0x2B ^ 0x24);
		switchIndices[15]
				= (0xE6 ^ 0x94 ^ (0x7D ^ 0x1F));
		switchIndices[16]
				= (0x9B ^ 0x8A);
		switchIndices[17]
				= (127 + 70 - 144 + 77 ^ 17 + 55 - 66 + 138);
		switchIndices[18]
				= (0x6E ^ 0x7D);
	}
}
