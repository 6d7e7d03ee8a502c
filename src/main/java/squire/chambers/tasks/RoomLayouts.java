package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class RoomLayouts
{
	/**
	 * Each list is one cyclic order of the eight combat rooms. A raid may begin at any position in
	 * the cycle, so every lookup wraps with floorMod.
	 */
	private static final List<RoomType>[] layouts = new List[]{
		Arrays.asList(
			RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS, RoomType.MYSTICS, RoomType.SHAMANS, RoomType.MUTTADILES, RoomType.VANGUARDS, RoomType.VESPULA
		),
		Arrays.asList(
			RoomType.TEKTON, RoomType.MUTTADILES, RoomType.GUARDIANS, RoomType.VESPULA, RoomType.SHAMANS, RoomType.VASA, RoomType.VANGUARDS, RoomType.MYSTICS
		),
		Arrays.asList(
			RoomType.VESPULA, RoomType.VANGUARDS, RoomType.MUTTADILES, RoomType.SHAMANS, RoomType.MYSTICS, RoomType.GUARDIANS, RoomType.VASA, RoomType.TEKTON
		),
		Arrays.asList(
			RoomType.MYSTICS, RoomType.VANGUARDS, RoomType.VASA, RoomType.SHAMANS, RoomType.VESPULA, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.TEKTON
		)
	};

	/**
	 * Returns true only if the known combat rooms fit exactly one cycle. On success, non-combat
	 * and unknown combat entries are overwritten in place with the rooms that cycle predicts.
	 */
	public static boolean isValidLayout(RoomType[] rooms)
	{
		if (isNull(rooms))
		{
			return false;
		}

		List<RoomType> combatLayout = null;
		Integer combatLayoutCombatOffset = null;
		int combatRoomCount = 0;
		Integer combatFirstIndex = null;

		for (int i = 0;i < rooms.length; i++)
		{
			if (isNotNull(rooms[i]) && isSame(rooms[i].getCategory(), RoomCategory.COMBAT))
			{
				if (isSame(rooms[i], RoomType.UNKNOWN_COMBAT))
				{
				continue;
				}
				if (isNull(combatFirstIndex))
				{
				combatFirstIndex = i;
				}
				combatRoomCount++;
			}
		}

		//The layout contains less than 2 known combat rooms
		if (isLess(combatRoomCount, 2))
		{
			return false;
		}

		//Every room of the layout is a known combat room
		if (isEqual(combatRoomCount, rooms.length))
		{
			return true;
		}

		//Only a standard layout can be valid in this state
		for (List<RoomType> layout : layouts)
		{
			layoutPositions:
			for (int i = 0; i < layout.size(); i++)
			{
				// Every position holding the first known combat room is tried, so a match at a
				// later position replaces the offset from an earlier one.
				if (isSame(rooms[combatFirstIndex], layout.get(i)))
				{
					for (int j = combatFirstIndex + 1; j < rooms.length; j++)
					{
						//For each following combat room
						if (isNotNull(rooms[j]) && isSame(rooms[j].getCategory(), RoomCategory.COMBAT))
						{
							//Unknown combat rooms match any position
							if (isSame(rooms[j], RoomType.UNKNOWN_COMBAT))
							{
								continue;
							}

							//A known combat room that does not match the expected room rules out this layout
							if (isNotSame(rooms[j], layout.get(Math.floorMod((i + j) - combatFirstIndex, layout.size()))))
							{
								break layoutPositions;
							}
						}
					}

					//Matches in more than one layout are ambiguous
					if (isNotNull(combatLayout) && isNotSame(combatLayout, layout))
					{
						return false;
					}

					// Maps a room index to a layout position. For example, i = 0 and
					// combatFirstIndex = 2 gives -2, so room 0 maps to position 6.
					combatLayoutCombatOffset = i - combatFirstIndex;
					combatLayout = layout;
				}
			}
		}


		//The given room layout is not a part of any known combat layout
		if (isNull(combatLayout))
		{
			return false;
		}

		//Fill in non-combat and unknown combat rooms
		for (int i = 0; i < rooms.length; i++)
		{
			// Null entries stay null and are never filled.
			if (isNull(rooms[i]))
			{
				continue;
			}
			else if (isSame(rooms[i].getCategory(), RoomCategory.COMBAT) && !isSame(rooms[i], RoomType.UNKNOWN_COMBAT))
			{
				continue;
			}

			rooms[i] = combatLayout.get(Math.floorMod(combatLayoutCombatOffset + i, combatLayout.size()));
		}

		return true;
	}
	private static boolean isNotSame(final Object o, final Object o2) {
      return o != o2;
   }
	
	private static boolean isNotNull(final Object o) {
      return o != null;
   }
	
	private static boolean isSame(final Object o, final Object o2) {
      return o == o2;
	}
	

	
	private static boolean isNull(final Object o) {
      return o == null;
   }
	
	private static boolean isLess(final int n, final int n2) {
      return n < n2;
   }
	
	private static boolean isEqual(final int n, final int n2) {
      return n == n2;
   }
}
