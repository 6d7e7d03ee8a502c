/*
 * Wraps Vars reads of fixed varbit and varp ids, one getter per id; isSecondaryFlagSet reduces its
 * varbit to a boolean by comparing with 1, while the rest return raw values.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarReader {
	private static final int bitSeven = 5426;
	private static final int secondFlagBit = 5423;
	private static final int sixthBit = 5433;
	private static final int partyVarp = 1427;
	private static final int bitOne = 5424;
	private static final int bitEight = 5427;
	private static final int fifthBit = 12285;

    public static int getBitOne()
    {
        return Vars.getBit(bitOne);
    }
    public static int getPartyVarp()
    {
        // Reads a whole varp, not a varbit; ChambersUtil.isInRaidParty treats -1 here as not in a
        // party.
        return Vars.getVarp(partyVarp);
    }

    public static boolean isSecondaryFlagSet()
    {
        return Vars.getBit(secondFlagBit) == 1;
    }
    public static int getBitFive()
    {
        return Vars.getBit(fifthBit);
    }
    public static int getBitSix()
    {
        return Vars.getBit(sixthBit);
    }
    public static int getBitSeven()
    {
        return Vars.getBit(bitSeven);
    }
    public static int getBitEight()
    {
        return Vars.getBit(bitEight);
    }
}
