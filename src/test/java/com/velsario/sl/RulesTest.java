/*
 * Checks the rules directly on the models and singletons, without screens. Covered here are
 * RewardSystem's daily reward cycle, spin and daily challenge, and GameData's level completion,
 * payouts, unlocking and spending. The level types from SpecialLevelManager are checked, along
 * with Particle motion and lifetime and Player movement against an Obstacle.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

/**
 * The rules the screens and the game rest on.
 */
public class RulesTest extends AppTestCase {

    @Test
    public void dailyRulesPayOnceADayAndTheRewardCycleWrapsAfterSevenDays() {
        RewardSystem rewards = RewardSystem.getInstance(context);
        // The first claim of a day pays 20, and a second claim the same day pays 0.
        assertEquals(20, rewards.claimDailyReward(gameData));
        assertEquals(0, rewards.claimDailyReward(gameData));
        assertEquals(20, gameData.getCoins());

        // Days 0 to 6 pay these amounts. Day 7 pays 20 again, so the cycle wraps.
        int[] cycle = {20, 30, 40, 50, 75, 100, 150, 20};
        for (int day = 0; day < cycle.length; day++) {
            // Setting the day index and clearing the last claim date makes each claim look like
            // the first on that cycle day.
            context.getSharedPreferences("rewards", 0).edit()
                    .putInt("daily_reward_day", day).putString("last_daily_claim", "").apply();
            assertEquals(cycle[day], rewards.claimDailyReward(gameData));
        }

        // After a spin is recorded for today, spin pays 0.
        rewards.recordSpin();
        assertFalse(rewards.canSpin());
        assertEquals(0, rewards.spin(gameData));

        int level = rewards.getDailyChallengeLevel(3);
        // The argument does not change the level chosen for the day: every call returns the same
        // one.
        for (int i = 0; i < 20; i++) assertEquals(level, rewards.getDailyChallengeLevel(120));
        int coins = gameData.getCoins();
        assertEquals(rewards.getDailyChallengeBonus(level), rewards.completeDailyChallenge(gameData));
        // The challenge bonus is paid once per day, and a second completion pays 0.
        assertEquals(0, rewards.completeDailyChallenge(gameData));
        assertEquals(coins + rewards.getDailyChallengeBonus(level), gameData.getCoins());
    }

    @Test
    public void aCompletedLevelKeepsItsBestUnlocksUpToTheLastAndPaysWithGoldRush() {
        gameData.completeLevel(1, 3, 500, 1.5f);
        // 3 stars times 5, plus 10, plus 5 gives 30. Times 1.5 for Gold Rush, that is 45 coins.
        assertEquals((int) ((3 * 5 + 10 + 5) * 1.5f), gameData.getCoins());
        // A worse replay keeps the best stars (3) and the best score (500).
        gameData.completeLevel(1, 1, 100, 1f);
        assertEquals(3, gameData.getLevelStars(1));
        assertEquals(500, gameData.getLevelScore(1));
        assertEquals(2, gameData.getHighestLevel());
        // The second run pays 1 × 5 + 10 + 1 = 16 at multiplier 1, so 61 has been earned in total.
        assertEquals(45 + 1 * 5 + 10 + 1, stats.getTotalCoinsEarned());

        for (int level = 2; level <= GameData.TOTAL_LEVELS; level++) gameData.completeLevel(level, 1, 0, 1f);
        // Winning the last level leaves the highest level at TOTAL_LEVELS, not one past it.
        assertEquals(GameData.TOTAL_LEVELS, gameData.getHighestLevel());

        // Spending more than the balance is refused, while spending exactly the balance succeeds
        // and leaves 0.
        assertFalse(gameData.spendCoins(gameData.getCoins() + 1));
        assertTrue(gameData.spendCoins(gameData.getCoins()));
        assertEquals(0, gameData.getCoins());
        // Item 0 has a count of 0 here, so using it fails.
        assertFalse(gameData.useItem(0));
    }

    @Test
    public void specialLevelsAreBossesEveryTwentyAndTakeTurnsOnTheOtherTens() {
        int[] levels = {1, 9, 10, 20, 30, 40, 50, 70, 90, 110, 120};
        // The non-boss tens give 1, 2, 4, 5 at levels 10, 30, 50 and 70, then 1 and 2 again at 90
        // and 110. Every multiple of 20 is a boss level.
        int[] types = {0, 0, 1, SpecialLevelManager.TYPE_BOSS, 2, SpecialLevelManager.TYPE_BOSS, 4, 5, 1, 2,
                SpecialLevelManager.TYPE_BOSS};
        for (int i = 0; i < levels.length; i++) {
            assertEquals("level " + levels[i], types[i], SpecialLevelManager.getLevelType(levels[i]));
        }
        assertEquals("Boss level - defeat the boss to win",
                HintSystem.getInstance(context).getLevelTip(SpecialLevelManager.getLevelType(20)));
    }

    @Test
    public void aParticleDriftsAndDiesWhenItsLifeIsSpent() {
        // After 0.25 s, x moves 10 + 100 × 0.25 = 35 and y moves 20 - 50 × 0.25 = 7.5.
        Particle particle = new Particle(10, 20, 100, -50, 4, 0xFFFFD700, 0.5f);
        particle.update(0.25f);
        assertEquals(35f, particle.x, 0.001f);
        assertEquals(7.5f, particle.y, 0.001f);
        assertFalse(particle.isDead());
        // A second 0.25 s uses up the 0.5 s life, so the particle is dead, while maxLife keeps
        // 0.5.
        particle.update(0.25f);
        assertTrue(particle.isDead());
        assertEquals(0.5f, particle.maxLife, 0f);
    }

    @Test
    public void aPlayerMovingDiagonallyAtACornerStaysOutOfTheObstacle() {
        Obstacle wall = new Obstacle(100, 100, 100, 100, 0);
        Player player = new Player(80, 80, 20);
        // The player starts just off the wall's corner and heads diagonally into it.
        player.setTargetDirection(150, 150);
        for (int i = 0; i < 60; i++) {
            // Sixty frames of 1/60 s make one second of movement. The check runs after every
            // frame, so even a brief overlap with the wall would fail.
            player.update(1 / 60f, 1000, 1000, Collections.singletonList(wall));
            assertFalse("frame " + i, wall.intersectsCircle(player.x, player.y, player.radius));
        }
    }
}
