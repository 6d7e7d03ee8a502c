package squire.chambers.tasks;

import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

// The special-attack setup of the Olm melee spec: the best melee gear with the matching spec weapon
class EquipmentSetupProvider
{
	static EquipmentSetup getSetup()
	{
		return EquipmentManager.toEquipmentSetup(EquipmentManager.getBestGearWithItem());
	}
}
