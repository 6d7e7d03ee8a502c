/*
 * Immutable pair of a RaidLayoutGrid and a first-scout flag, with Lombok-generated constructor,
 * equality, hashing and toString.
 */
package squire.chambers.tasks;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@RequiredArgsConstructor
@EqualsAndHashCode
@ToString
public final class RaidScouted
{
	@Getter
	private final RaidLayoutGrid raid;
	@Getter
	private final boolean firstScout;
}
