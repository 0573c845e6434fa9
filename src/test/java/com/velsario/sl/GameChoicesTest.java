/*
 * Checks that choices made on other screens reach the game: the game_mode extra, upgraded skills
 * and the equipped skin. Each test first sets up GameData or SkillTree, then starts level 1. It
 * reads the game's fields by reflection, or checks the circle colours that SurfaceShadow recorded.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game plays the mode, skills and skin the player chose on the other screens.
 */
public class GameChoicesTest extends AppTestCase {

    /**
     * This is the base time of level 1; the mode and skill timings are measured against it.
     */
    private final float levelOneTime = new LevelGenerator().getBaseTime(1);

    private GameActivity startMode(int mode) {
        return startGame(new Intent(context, GameActivity.class)
                .putExtra("level", 1).putExtra("game_mode", mode));
    }

    private static float timeLeft(GameActivity activity) {
        return ReflectionHelpers.getField(game(activity), "timeRemaining");
    }

    @Test
    public void theChosenModeSetsTimeHidersAndScoreAndRestartKeepsIt() throws Exception {
        GameActivity timeAttack = startMode(GameMode.MODE_TIME_ATTACK);
        // Time attack starts with 70% of the base time. The 0.5s tolerance covers the time the
        // clock has already run.
        assertEquals(levelOneTime * 0.7f, timeLeft(timeAttack), 0.5f);
        timeAttack.onBackPressed();
        Button restart = find(timeAttack, "RESTART");
        restart.performClick();
        // Restart keeps the mode in the new Intent.
        assertEquals(GameMode.MODE_TIME_ATTACK, nextStarted(timeAttack).getIntExtra("game_mode", -1));

        GameActivity endless = startMode(GameMode.MODE_ENDLESS);
        // Endless mode: wait until the HUD shows the full time. Then, 200ms later, the time must
        // not have moved at all.
        waitFor(() -> find(endless, "Time: " + (int) levelOneTime) != null);
        Thread.sleep(200);
        assertEquals(levelOneTime, timeLeft(endless), 0f);

        GameActivity survival = startMode(GameMode.MODE_SURVIVAL);
        // Survival starts level 1 with five hiders.
        assertEquals(3 + 2, hiders(game(survival)).size());
        // A GameOverScreen is built directly on the survival game; only its NEXT button is used.
        Button overNext = find(new GameOverScreen(survival, 1, 100, 5, 5, true, 3), "NEXT");
        overNext.performClick();
        assertEquals(GameMode.MODE_SURVIVAL, nextStarted(survival).getIntExtra("game_mode", -1));

        GameActivity bossRush = startMode(GameMode.MODE_BOSS_RUSH);
        // Boss rush has a single hider, and catching it scores 300.
        assertEquals(1, hiders(game(bossRush)).size());
        catchAll(game(bossRush));
        waitFor(() -> find(bossRush, "LEVEL COMPLETE!").isShown());
        assertEquals(300, game(bossRush).getScore());
        Button next = find(bossRush, "NEXT LEVEL");
        next.performClick();
        assertEquals(GameMode.MODE_BOSS_RUSH, nextStarted(bossRush).getIntExtra("game_mode", -1));
    }

    @Test
    public void upgradedSkillsAddTimeAndSpeedUpThePlayer() {
        SkillTree skills = SkillTree.getInstance(context);
        gameData.addCoins(1000);
        // upgradeSkill returns true when an upgrade is bought; the 1000 coins added first pay for
        // both.
        assertTrue(skills.upgradeSkill(SkillTree.SKILL_TIME, gameData));
        assertTrue(skills.upgradeSkill(SkillTree.SKILL_SPEED, gameData));

        GameActivity activity = startLevel(1);
        assertEquals(levelOneTime + 5f, timeLeft(activity), 0.5f);
        float speed = ReflectionHelpers.getField(player(game(activity)), "speed");
        // The expected speed is (400 + 2) * 1.05 = 422.1, within 0.01.
        assertEquals((400f + 2f) * 1.05f, speed, 0.01f);
    }

    @Test
    public void thePlayerIsDrawnInTheEquippedSkinsColour() {
        gameData.unlockSkin(1);
        gameData.setSelectedSkin(1);
        GameActivity activity = startLevel(1);
        // Wait until a circle in skin 1's colour has been drawn. Then no circle may use skin 0's
        // colour.
        waitFor(() -> SurfaceShadow.circleColors(game(activity)).contains(GameData.SKIN_COLORS[1]));
        assertFalse(SurfaceShadow.circleColors(game(activity)).contains(GameData.SKIN_COLORS[0]));
    }
}
