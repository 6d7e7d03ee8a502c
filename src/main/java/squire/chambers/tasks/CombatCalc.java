/*
 * Computes an integer hit value and a hit chance from levels, bonuses and multipliers, and
 * expectedDps combines the two with the player's current Attack and Strength levels and an attack
 * speed. computeDamage and successChance build on scaleStat, scaleStatValue, scaleWithLevel and
 * maxDefenceRoll. All of these read their offsets and divisor from combatConstants, which the
 * static block fills once at class load before any method can run.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatCalc {

    private static int combatConstants[];

    static {
        initConstants();
    }

    /**
     * The effective level is (int)(level * levelMultiplier) + 9, and the result is (effective *
     * (bonus + 64) + 320) / 640 with integer division. Example: level 99, levelMultiplier 1.0 and
     * bonus 100 give 108 * 164 + 320 = 18032, and 18032 / 640 truncates to 28.
     */
    public static int computeDamage(int bonus, int level, double multiplier, double levelMultiplier) {
        return (scaleStat(level, levelMultiplier) * (bonus + combatConstants[2]) + combatConstants[3]) / combatConstants[4];
    }

    public static int scaleStat(int input, double multiplier) {
        return ((int) (input * multiplier) + combatConstants[0] + combatConstants[1]);
    }

    // Hit chance from comparing the attack roll against the defence roll
    public static double successChance(int attackLevel, int attackBonus, double accuracyMultiplier, double attackStyleMultiplier, int defenceLevel, int defenceBonus) {
        double attackRoll = scaleWithLevel(attackLevel, attackBonus, accuracyMultiplier, attackStyleMultiplier);
        double defenceRoll = maxDefenceRoll(defenceLevel, defenceBonus);

        // Example: an attack roll of 17712 against defence level 50 and bonus 0 (defence roll
        // 3776) takes the first branch, giving 1 - 3778 / 35426 ≈ 0.893. Equal rolls take the
        // second branch.
        return isPositive(compareDoubles(attackRoll, defenceRoll)) ? 1 - (defenceRoll + 2d) / (2d * (attackRoll + 1d)) : attackRoll / (2d * (defenceRoll + 1d));
    }

    public static int scaleStatValue(int input, double multiplier) {
        return ((int) (input * multiplier) + combatConstants[0] + combatConstants[1]);
    }

    public static int scaleWithLevel(int level, int bonus, double multiplier, double levelMultiplier) {
        // The accuracy multiplier scales the whole product before truncation to int. Level 99,
        // bonus 100 and both multipliers 1.0 give 108 * 164 = 17712.
        return ((int) ((scaleStatValue(level, levelMultiplier) * (bonus + combatConstants[2])) * multiplier));
    }

    public static double expectedDps(int strengthBonus, double strengthMultiplier, int attackBonus, double attackMultiplier, int targetDefenceLevel, int targetDefenceBonus, int attackSpeed) {
        // Accuracy times half the computed hit, divided by 0.6 seconds per tick times
        // attackSpeed. An attackSpeed of zero yields infinity or NaN.
        return successChance(Skills.getLevel(Skill.ATTACK), attackBonus, 1.0, attackMultiplier, targetDefenceLevel, targetDefenceBonus) * computeDamage(strengthBonus, Skills.getLevel(Skill.STRENGTH), 1.0, strengthMultiplier) / 2d / (0.6 * attackSpeed);
    }

    /**
     * Every formula indexes into this array, so it must be filled before first use; the static
     * block guarantees that.
     */
    private static void initConstants() {
        combatConstants = new int[6];
        combatConstants[0] = 0x1;
        combatConstants[1] = 0x8;
        combatConstants[2] = 0x40;
        combatConstants[3] = 0x140;
        combatConstants[4] = 0x280;
        combatConstants[5] = 0x9;
    }

    /**
     * The defence level gets a flat +9 with no multiplier. Level 50 with bonus 0 gives 59 * 64 =
     * 3776.
     */
    public static int maxDefenceRoll(int defenceLevel, int defenceBonus) {
        return ((defenceLevel + combatConstants[5]) * (defenceBonus + combatConstants[2]));
    }

    private static int compareDoubles(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    private static boolean isPositive(int input) {
        return input > 0;
    }
}
