package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

/** Reads the Vasa phase that VasaTask and EquipmentManager act on (0-4; 3 = Vasa at a crystal). */
public class VarpReader
{
	// Unconfirmed: the code does not name the varp that holds the Vasa phase; -1 stands for it until it is known.
	static final int VASA_PHASE_VARP = -1;

	public static int getStage()
	{
		return Vars.getVarp(VASA_PHASE_VARP);
	}
}
