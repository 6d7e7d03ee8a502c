package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name = "Prep Dropping Tools", priority = 21000, blocking = true )
public class PrepDroppingToolsTask
	extends OlmGearTaskBase
{
	private static int[] constants;

	@Inject
	protected PrepDroppingToolsTask( SquireChambersPlugin plugin, SquireChambersConfig config, Client client )
	{
		super( plugin, config, client);

	}

	@Override
	public boolean executeGearPrep()
	{
		if (isGreaterOrEqual(this.countSupplies(), this.reservedSlots) && !isLess(this.countPrefixedItems(), this.getUsableSlots())) {
			if (isZero(Inventory.contains(constants[2], constants[4], constants[6], constants[8], constants[10], constants[12], constants[14], constants[16], constants[18], constants[20]) ? 1 : 0)) {
				return PrepDroppingToolsTask.constants[0] != 0;
			}
			Inventory.dropAll(constants[2], constants[4], constants[6], constants[8], constants[10], constants[12], constants[14], constants[16], constants[18], constants[20]);
			return PrepDroppingToolsTask.constants[3] != 0;
		}
		return PrepDroppingToolsTask.constants[0] != 0;
	}

	private static void initConstants() {
		constants = new int[21];
		constants[0] = (0x4e ^ 0x15) & ~(0x7d ^ 0x26);
		constants[1] = 6 ^ 0xc;
		constants[2] = ~0xe12 & 0x5fbf;
		constants[3] = " ".length();
		constants[4] = ~0x2240 & 0x73ef;
		constants[5] = "  ".length();
		constants[6] = ~0x2450 & 0x75fe;
		constants[7] = "   ".length();
		constants[8] = ~0x4902 & 0x5ddf;
		constants[9] = 44 + 108 - 12 + 17 ^ 16 + 52 - -66 + 19;
		constants[10] = -(~0x109 & 0x194f) & (~0x6402 & 0x7fff);
		constants[11] = 0xa8 ^ 0xad;
		constants[12] = ~0xb20 & 0x1fff;
		constants[13] = 0x63 ^ 0x65;
		constants[14] = ~0xe9e & 0x5fdf;
		constants[15] = 0xb5 ^ 0x93 ^ (0xb6 ^ 0x97);
		constants[16] = ~0x2c23 & 0x7d63;
		constants[17] = 0x8b ^ 0x83;
		constants[18] = ~0x404 & 0x55af;
		constants[19] = 0x92 ^ 0xb5 ^ (0x57 ^ 0x79);
		constants[20] = -(~0x4a8 & 0xcb9) & (~0x2443 & 0x7dff);
	}

	private static boolean isGreaterOrEqual( final int n, final int n2 )
	{
		return n >= n2;
	}

	static {
		initConstants();
	}

	private static boolean isZero( final int n )
	{
		return n == 0;
	}

	private static boolean isLess( final int n, final int n2 )
	{
		return n < n2;
	}
}
