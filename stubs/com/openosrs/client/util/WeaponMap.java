// Stand-in for the host client's WeaponMap (not the real API): StyleMap is a view of the client
// stand-in's state (client.weaponStyles, weapon item id -> style).
package com.openosrs.client.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import net.unethicalite.client.Static;

public class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new AbstractMap<>()
	{
		@Override
		public Set<Map.Entry<Integer, WeaponStyle>> entrySet()
		{
			return Static.getClient().weaponStyles.entrySet();
		}
	};
}
