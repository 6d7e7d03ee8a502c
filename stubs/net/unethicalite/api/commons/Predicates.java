// Stand-in for the host client's Predicates (not the real API).
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Interactable;

public class Predicates
{
	public static <T extends Interactable> Predicate<T> names(String... names)
	{
		return t -> Arrays.asList(names).contains(t.getName());
	}
}
