/*
 * Tests the daily reward dialog offered at launch and the daily challenge screen through their
 * real UI, with the fresh preferences that AppTestCase sets up for each test. The tests click real
 * buttons and play real levels. They compare coin totals before and after against amounts computed
 * from RewardSystem and from the HUD.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily reward offered at launch, and the daily challenge screen.
 */
public class DailyTest extends AppTestCase {

    /**
     * First launch: the dialog offers day 1, the claim pays 20 and shows a toast, and the dialog
     * closes. A second launch on the same day offers nothing more.
     */
    @Test
    public void launchOffersTheDailyRewardAndClaimPaysItOnceADay() {
        startMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DailyRewardDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "Day 1"));
        int coins = gameData.getCoins();

        Button claim = find(dialog.getWindow().getDecorView(), "CLAIM");
        claim.performClick();
        assertEquals(coins + 20, gameData.getCoins());
        assertEquals("Claimed 🪙 20!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        startMenu();
        // The latest dialog is still the first one, so the second launch opened no new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(coins + 20, gameData.getCoins());
    }

    @Test
    public void theChallengeNamesTodaysLevelAndWinningItPaysOnce() {
        // Completing levels 1 to 4 raises the highest level to 5, the value passed to
        // getDailyChallengeLevel below.
        for (int level = 1; level <= 4; level++) gameData.completeLevel(level, 1, 0, 1f);
        DailyChallengeActivity screen = start(DailyChallengeActivity.class);
        // RewardSystem picks the level, so the test asks it for the same level instead of fixing
        // one.
        int level = RewardSystem.getInstance(context).getDailyChallengeLevel(5);
        assertTrue(level >= 1 && level <= 5);
        assertNotNull(find(screen, "LEVEL " + level));
        assertNotNull(find(screen, new LevelTheme(level).getThemeName()));
        assertNotNull(find(screen, "Challenges completed: 0"));

        Button play = find(screen, "PLAY");
        play.performClick();
        Intent game = nextStarted(screen);
        assertEquals(level, game.getIntExtra("level", 0));

        int coins = gameData.getCoins();
        // The game is started from the Intent the PLAY button sent, so the daily_challenge flag
        // comes along with it.
        GameActivity first = startGame(game);
        catchAll(game(first));
        waitFor(() -> find(first, "LEVEL COMPLETE!").isShown());
        int bonus = RewardSystem.getInstance(context).getDailyChallengeBonus(level);
        assertEquals(coins + levelPay(first) + bonus, gameData.getCoins());
        assertEquals(1, stats.getDailyChallengesCompleted());

        // Won again the same day, it pays no bonus and counts no more.
        coins = gameData.getCoins();
        // The same Intent is reused for a second win on the same day.
        GameActivity again = startGame(game);
        catchAll(game(again));
        waitFor(() -> find(again, "LEVEL COMPLETE!").isShown());
        assertEquals(coins + levelPay(again), gameData.getCoins());
        assertEquals(1, stats.getDailyChallengesCompleted());

        DailyChallengeActivity after = start(DailyChallengeActivity.class);
        // A new screen's onResume reads the completed state, so PLAY comes up disabled.
        assertFalse(((Button) find(after, "PLAY")).isEnabled());
        assertNotNull(find(after, "Today's challenge is done. Come back tomorrow!"));
        assertNotNull(find(after, "Challenges completed: 1"));
    }

    /**
     * What GameData pays for the level just won, from the stars and score the HUD shows.
     */
    private static int levelPay(GameActivity game) {
        // Stars are counted by removing the empty "☆" marks. For example, "★★☆" gives 2 stars;
        // with score 1250 the pay is 2*5 + 10 + 1250/100 = 32.
        TextView starsText = hud(game).findViewWithTag("stars_text");
        int stars = starsText.getText().toString().replace("☆", "").length();
        return stars * 5 + 10 + game(game).getScore() / 100;
    }
}
