/*
 * Tests that a won level, a claimed reward and a caught hider are recorded in the shared stats
 * object, and that a catch vibrates only while vibration is on. Each test drives real activities
 * through AppTestCase helpers and then reads the totals back, either from stats directly or from
 * the rows of a freshly started StatsActivity.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * What the game's events record for the Stats screen, and the haptic feedback they give.
 */
public class GameEventsTest extends AppTestCase {

    @Test
    public void aWonBossLevelShowsOnTheStatsScreen() {
        // Level 20 is a boss level (RulesTest expects TYPE_BOSS for it), so winning it should
        // count one boss defeat.
        GameActivity activity = startLevel(20);
        // The hider count is read before catching, so it is the number expected under Hiders
        // Found.
        int total = hiders(game(activity)).size();
        catchAll(game(activity));
        waitFor(() -> find(activity, "LEVEL COMPLETE!").isShown());
        // The test does not control whether the win is perfect, so the expected Perfect Levels
        // value follows the stars the result shows.
        boolean perfect = find(activity, "★★★") != null;

        StatsActivity screen = start(StatsActivity.class);
        assertEquals("1", valueOf(screen, "Games Played"));
        assertEquals("1", valueOf(screen, "Levels Completed"));
        assertEquals(String.valueOf(total), valueOf(screen, "Hiders Found"));
        assertEquals(String.valueOf(game(activity).getScore()), valueOf(screen, "Total Score"));
        assertEquals("1", valueOf(screen, "Boss Defeats"));
        assertEquals(perfect ? "1" : "0", valueOf(screen, "Perfect Levels"));
    }

    @Test
    public void everyPaidRewardCountsAsCoinsEarned() {
        startMenu();
        Button claim = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "CLAIM");
        claim.performClick();
        // 100 comes from the first-launch coins that LaunchTest checks, and 20 from the day-one
        // daily reward that RulesTest checks, so both payments count as earned.
        assertEquals(100 + 20, stats.getTotalCoinsEarned());
        assertEquals("120", valueOf(start(StatsActivity.class), "Coins Earned"));
    }

    @Test
    public void aCatchVibratesOnlyWithVibrationOn() {
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        catchOne();
        assertEquals(50, vibrator.getMilliseconds());

        // Clears what the shadow recorded, so the second check sees only the second catch.
        ShadowVibrator.reset();
        gameData.setVibrationEnabled(false);
        catchOne();
        assertFalse(vibrator.isVibrating());
        assertEquals(0, vibrator.getMilliseconds());
    }

    /**
     * Catches one hider, with the other hiders and the map's power-ups out of the way so that
     * only that catch vibrates.
     */
    private void catchOne() {
        GameView game = game(startLevel(1));
        List<PowerUp> onMap = ReflectionHelpers.getField(game, "powerUps");
        for (PowerUp powerUp : onMap) powerUp.setCollected(true);
        Hider hider = hiders(game).get(0);
        // A single pass marks every other hider found and leaves the chosen one unfound.
        for (Hider other : hiders(game)) other.setFound(other != hider);
        int before = stats.getTotalHidersFound();
        // Waits until the found counter rises above the value read before the step, so the step
        // ends at the catch.
        stepOnto(game, hider, () -> stats.getTotalHidersFound() > before);
    }
}
