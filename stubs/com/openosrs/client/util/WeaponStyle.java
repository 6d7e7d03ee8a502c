// Stand-in for the host client's WeaponStyle (not the real API).
package com.openosrs.client.util;

public enum WeaponStyle
{
	MELEE, RANGE, MAGIC
}
