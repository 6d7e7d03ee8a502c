package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends ChambersTask
{
	private static String[] strings;
	private static int[] constants2;

	private final int slot = WithdrawItemsTask.constants2[0];

	static {
		initConstants2();
		initStrings();
	}

	private static boolean isZero(final int p0) {
		return p0 == 0;
	}

	private static boolean isNonZero(final int p0) {
		return p0 != 0;
	}

	@Override
	public boolean executeStep() {
		if (isZero(this.isWaitingForLeader() ? 1 : 0)) {
			return WithdrawItemsTask.constants2[1] != 0;
		}
		if (isZero(this.ready ? 1 : 0)) {
			return WithdrawItemsTask.constants2[1] != 0;
		}
		final TileObject nearest = TileObjects.getNearest(object -> {
			int matches;
			if (isNonZero(object.getName().equals(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[14]]) ? 1 : 0)) {
				final String[] actions = new String[WithdrawItemsTask.constants2[3]];
				actions[WithdrawItemsTask.constants2[1]] = WithdrawItemsTask.strings[WithdrawItemsTask.constants2[15]];
				if (isNonZero(object.hasAction(actions) ? 1 : 0)) {
					matches = WithdrawItemsTask.constants2[3];
					if (" ".length() > "   ".length()) {
						return ((0x14 ^ 0x6d ^ (0xf7 ^ 0x89))
								& (33 + 158 - 109 + 114 ^ 141 + 175 - 124 + 3 ^ -" ".length()) & 1) != 0;
					}
					return (matches & 0x1) != 0x0;
				}
			}
			matches = WithdrawItemsTask.constants2[1];
			return (matches & 0x1) != 0x0;
		});
		if (isNotNull(nearest) && isGreaterThan(Players.getLocal().distanceTo(nearest), WithdrawItemsTask.constants2[2])) {
			Movement.setDestination(nearest.getWorldLocation());
			return WithdrawItemsTask.constants2[3] != 0;
		}
		final int[] itemIds = new int[WithdrawItemsTask.constants2[3]];
		itemIds[WithdrawItemsTask.constants2[1]] = WithdrawItemsTask.constants2[4];
		if (isNonZero(Inventory.contains(itemIds) ? 1 : 0)) {
			this.clearInterruptions();
			return WithdrawItemsTask.constants2[3] != 0;
		}
		if (isNull(this.getBankLoadout())) {
			Log.error(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[1]]);
			return WithdrawItemsTask.constants2[1] != 0;
		}
		if (isZero(this.getBankLoadout().needsToBank() ? 1 : 0)) {
			if (isZero(Bank.isOpen() ? 1 : 0)) {
				this.plugin.setWithdrawing(WithdrawItemsTask.constants2[1] != 0);
				return WithdrawItemsTask.constants2[1] != 0;
			}
			Bank.close();
			this.sleep(WithdrawItemsTask.constants2[5]);
			return WithdrawItemsTask.constants2[3] != 0;
		}
		if (isZero(BankLoadouts.withdrawWithRetries(this.getBankLoadout(), WithdrawItemsTask.constants2[6]).booleanValue() ? 1 : 0)) {
			Log.info(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[3]]);
			return WithdrawItemsTask.constants2[1] != 0;
		}
		this.sleep(WithdrawItemsTask.constants2[7]);
		return WithdrawItemsTask.constants2[3] != 0;
	}

	private static void initConstants2() {
		constants2 = new int[17];
		WithdrawItemsTask.constants2[0] = ~0x1904 & 0xf0190e;
		WithdrawItemsTask.constants2[1] = (0xf0 ^ 0xbf) & ~(0xd0 ^ 0x9f);
		WithdrawItemsTask.constants2[2] = 0x95 ^ 0x9f ^ (0x44 ^ 0x48);
		WithdrawItemsTask.constants2[3] = " ".length();
		WithdrawItemsTask.constants2[4] = -(~0x3886 & 0x399f) & (~0x2cc0 & 0x7ffb);
		WithdrawItemsTask.constants2[5] = "   ".length();
		WithdrawItemsTask.constants2[6] = 0xc6 ^ 0xc3;
		WithdrawItemsTask.constants2[7] = "  ".length();
		WithdrawItemsTask.constants2[8] = 0x4a ^ 0x4e;
		WithdrawItemsTask.constants2[9] = 209 + 93 - 266 + 204;
		WithdrawItemsTask.constants2[10] = 0xb ^ 0x11;
		WithdrawItemsTask.constants2[11] = 0x8e ^ 0xac ^ (0x2a ^ 0x31);
		WithdrawItemsTask.constants2[12] = -" ".length();
		WithdrawItemsTask.constants2[13] = 0x36 ^ 0x31;
		WithdrawItemsTask.constants2[14] = 0x87 ^ 0x8f;
		WithdrawItemsTask.constants2[15] = 0x61 ^ 0x44 ^ (0x7f ^ 0x53);
		WithdrawItemsTask.constants2[16] = 0x1a ^ 0x10;
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							WithdrawItemsTask.constants2[14]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(WithdrawItemsTask.constants2[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = WithdrawItemsTask.constants2[1];
		final char[] chars = encoded.toCharArray();
		final int length = chars.length;
		int index = WithdrawItemsTask.constants2[1];
		while (isLessThan(index, length)) {
			sb.append((char) (chars[index] ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
			++index;
			if (" ".length() == "   ".length()) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static String decryptKeyed(final String encoded, final String key) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(WithdrawItemsTask.constants2[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isGreaterThan(final int n, final int n2) {
		return n > n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static void initStrings() {
		strings = new String[WithdrawItemsTask.constants2[16]];
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[1]] = decryptDes(
				"",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[3]] = decryptDes(
				"",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[7]] = decryptKeyed(
				"",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[5]] = decryptKeyed(
				"",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[8]] = decryptKeyed(
				"",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[6]] = xorDecode("",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[2]] = xorDecode("",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[13]] = decryptDes(
				"",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[14]] = xorDecode("",
				"");
		WithdrawItemsTask.strings[WithdrawItemsTask.constants2[15]] = decryptDes(
				"",
				"");
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private boolean clearInterruptions() {
		final int[] itemIds = new int[WithdrawItemsTask.constants2[3]];
		itemIds[WithdrawItemsTask.constants2[1]] = WithdrawItemsTask.constants2[4];
		if (isZero(Inventory.contains(itemIds) ? 1 : 0)) {
			return WithdrawItemsTask.constants2[1] != 0;
		}
		if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
			Dialog.continueSpace();
			return WithdrawItemsTask.constants2[3] != 0;
		}
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)
				&& isNonZero(Dialog.hasOption(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[7]]) ? 1 : 0)
				&& isNonZero(Dialog.hasOption(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[5]]) ? 1 : 0)) {
			final String[] actions = new String[WithdrawItemsTask.constants2[3]];
			actions[WithdrawItemsTask.constants2[1]] = WithdrawItemsTask.strings[WithdrawItemsTask.constants2[8]];
			Dialog.chooseOption(actions);
			return WithdrawItemsTask.constants2[3] != 0;
		}
		final Widget widget = Widgets.get(WithdrawItemsTask.constants2[9],
				WithdrawItemsTask.constants2[10], WithdrawItemsTask.constants2[1]);
		if (isNotNull(widget) && isNonZero(widget.isVisible() ? 1 : 0)
				&& isNonZero(widget.getText().contains(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[6]]) ? 1 : 0)) {
			final Widget parent = Widgets.get(WithdrawItemsTask.constants2[9],
					WithdrawItemsTask.constants2[10]);
			if (isNull(parent)) {
				return WithdrawItemsTask.constants2[1] != 0;
			}
			parent.interact(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[2]]);
			return WithdrawItemsTask.constants2[3] != 0;
		}
		final Widget widget2 = Static.getClient()
				.getWidget(WithdrawItemsTask.constants2[0]);
		if (isNotNull(widget2)) {
			widget2.interact(WithdrawItemsTask.constants2[3], WithdrawItemsTask.constants2[11],
					WithdrawItemsTask.constants2[12], WithdrawItemsTask.constants2[0]);
			return WithdrawItemsTask.constants2[3] != 0;
		}
		final int[] firstIds = new int[WithdrawItemsTask.constants2[3]];
		firstIds[WithdrawItemsTask.constants2[1]] = WithdrawItemsTask.constants2[4];
		final Item first = Inventory.getFirst(firstIds);
		if (isNull(first)) {
			return WithdrawItemsTask.constants2[1] != 0;
		}
		first.interact(WithdrawItemsTask.strings[WithdrawItemsTask.constants2[13]]);
		return WithdrawItemsTask.constants2[3] != 0;
	}
}
