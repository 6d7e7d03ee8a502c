// Stand-in for the host client's Dialog (not the real API): the open dialog of the client stand-in
// (dialogName, dialogOptions = the options shown, dialogContinue = "click to continue" shown).
// Choosing or continuing is recorded; the dialog stays as it is until the example or a test changes it.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog
{
	public static boolean canContinue()
	{
		return Static.getClient().dialogContinue;
	}

	public static void continueSpace()
	{
		Static.getClient().act("continue dialog");
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().dialogOptions.isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return Static.getClient().dialogOptions.contains(option);
	}

	public static boolean chooseOption(String... options)
	{
		Client client = Static.getClient();
		String option = Arrays.stream(options).filter(client.dialogOptions::contains).findFirst().orElse(null);
		if (option != null)
		{
			client.act("choose dialog option " + option);
		}
		return option != null;
	}

	public static String getName()
	{
		return Static.getClient().dialogName;
	}
}
