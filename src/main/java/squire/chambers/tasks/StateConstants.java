/*
 * Holds integer constants labelled A to K. Several share a value (D and F are 50000; A, C and H
 * are 30000; J and K are 20000), so a value alone can't identify its constant.
 */
package squire.chambers.tasks;

public class StateConstants {
	public static final int LEVEL_CODE_G = 19000;
	public static final int LEVEL_CODE_D = 50000;
	public static final int LEVEL_CODE_F = 50000;
	public static final int LEVEL_CODE_E = 21000;
	public static final int LEVEL_CODE_A = 30000;
	public static final int LEVEL_CODE_C = 30000;
	public static final int LEVEL_CODE_B = 10000;
	public static final int LEVEL_CODE_H = 30000;
	public static final int LEVEL_CODE_K = 20000;
	public static final int LEVEL_CODE_J = 20000;
	public static final int LEVEL_CODE_I = 25000;
}
