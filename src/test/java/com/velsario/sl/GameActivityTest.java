/*
 * Plays real levels through GameActivity, with the drawing surface supplied by SurfaceShadow. The
 * player is steered by writing its position directly or by dispatching touch events. The tests
 * check the HUD, the results saved in GameData, and the level and mode each button's Intent
 * carries. The game loop runs on its own thread, so results after an action are awaited with
 * waitFor.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Playing a level: GameActivity = GameView + GameHUD, started from its Intent.
 */
public class GameActivityTest extends AppTestCase {

    @Test
    public void winningALevelShowsItOnTheHudSavesTheResultAndGoesOnToTheNext() {
        GameActivity activity = startLevel(1);
        GameView game = game(activity);
        int total = hiders(game).size();

        Hider first = hiders(game).get(0);
        stepOnto(game, first, first::isFound);
        // The HUD text has the form "Found: n/total" and updates asynchronously, so the test waits
        // for it.
        waitFor(() -> find(activity, "Found: " + found(game) + "/" + total) != null);

        // The app goes to the background and back: a new surface goes on with the same level.
        for (SurfaceHolder.Callback callback : ((SurfaceShadow.Holder) game.getHolder()).getCallbacks()) {
            callback.surfaceDestroyed(game.getHolder());
        }
        SurfaceShadow.supply(game);
        assertTrue(hiders(game).get(0).isFound());

        int coinsBefore = gameData.getCoins();
        catchAll(game);
        TextView title = find(activity, "LEVEL COMPLETE!");
        waitFor(title::isShown);

        int score = game.getScore();
        int stars = gameData.getLevelStars(1);
        assertTrue(stars >= 1);
        assertEquals(score, gameData.getLevelScore(1));
        // Winning level 1 raises the highest level to 2.
        assertEquals(2, gameData.getHighestLevel());
        // Coins earned are stars*5 + 10 + score/100; for example, 3 stars with score 2450 gives 15
        // + 10 + 24 = 49.
        assertEquals(coinsBefore + stars * 5 + 10 + score / 100, gameData.getCoins());
        assertTrue(find(activity, "Score: " + score).isShown());

        Button next = find(activity, "NEXT LEVEL");
        next.performClick();
        assertEquals(2, nextStarted(activity).getIntExtra("level", 0));
        // NEXT LEVEL starts level 2 and finishes the activity of the level just won.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchMovesThePlayerTowardTheFinger() {
        GameActivity activity = startLevel(1);
        GameView game = game(activity);
        Player player = player(game);
        float startX = player.x;

        long now = SystemClock.uptimeMillis();
        // The target is on the far side from the player: x=1 if the player starts right of centre,
        // otherwise width-1. That leaves room to move more than 20px either way.
        float targetX = startX > game.getWidth() / 2f ? 1 : game.getWidth() - 1;
        // The arguments are downTime, eventTime, action, x, y and metaState.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, targetX, player.y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);
        waitFor(() -> Math.abs(player.x - startX) > 20);

        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, targetX, player.y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(up);
        // After release, the player is closer to the finger than where it started.
        assertTrue(Math.abs(targetX - player.x) < Math.abs(targetX - startX));
    }

    @Test
    public void backPausesAndResumeGoesOnWhileRestartStartsTheLevelAgain() {
        GameActivity activity = startGame(new Intent(context, GameActivity.class).putExtra("level", 3));
        GameView game = game(activity);

        activity.onBackPressed();
        assertTrue(find(activity, "PAUSED").isShown());
        float frozen = ReflectionHelpers.getField(game, "timeRemaining");
        // The clock is sampled again after 100ms of real time. It must be exactly the same (delta
        // 0), which shows the loop does not count down while paused.
        sleep(100);
        assertEquals(frozen, (float) ReflectionHelpers.getField(game, "timeRemaining"), 0f);

        Button resume = find(activity, "RESUME");
        resume.performClick();
        assertFalse(find(activity, "PAUSED").isShown());
        // After resume the timer must drop by more than 0.1s.
        waitFor(() -> (float) ReflectionHelpers.getField(game, "timeRemaining") < frozen - 0.1f);

        activity.onBackPressed();
        Button restart = find(activity, "RESTART");
        restart.performClick();
        // RESTART starts the same level, 3.
        assertEquals(3, nextStarted(activity).getIntExtra("level", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timesUpOffersTheSameLevelAgain() {
        GameActivity activity = startGame(new Intent(context, GameActivity.class).putExtra("level", 4));
        // A level lasts over a minute: the HUD is told its time is up, as GameView tells it.
        hud(activity).onGameOver();
        TextView title = find(activity, "TIME'S UP!");
        waitFor(title::isShown);
        // The game is paused beneath the TIME'S UP! overlay.
        assertTrue(game(activity).isPaused());

        Button retry = find(activity, "TRY AGAIN");
        retry.performClick();
        assertEquals(4, nextStarted(activity).getIntExtra("level", 0));
    }

    @Test
    public void mapPowerUpsAreCollectedAndTheItemBarSpendsOwnedItems() {
        // Gives the player two freeze items (type 2) before the level starts.
        gameData.addItem(2, 2);
        GameActivity activity = startLevel(1);
        GameView game = game(activity);

        List<PowerUp> onMap = ReflectionHelpers.getField(game, "powerUps");
        // Uses the first power-up in the seeded layout.
        PowerUp pickUp = onMap.get(0);
        waitFor(() -> {
            player(game).x = pickUp.x;
            player(game).y = pickUp.y;
            return pickUp.isCollected();
        });

        // The item bar's buttons are labelled with the PowerUp symbols.
        Button freeze = find(activity, PowerUp.getSymbol(2));
        freeze.performClick();
        assertEquals(1, gameData.getItemCount(2));
        assertTrue(ReflectionHelpers.getField(game, "freezeActive"));
        freeze.performClick();
        assertEquals(0, gameData.getItemCount(2));
        // With no freeze items left, the button is disabled.
        assertFalse(freeze.isEnabled());
        // The count is three: the map pickup plus the two freezes spent.
        assertEquals(3, stats.getPowerUpsUsed());

        // An item not owned can't be spent.
        assertFalse(find(activity, PowerUp.getSymbol(1)).isEnabled());
    }

    /**
     * Counts the hiders caught so far, for the HUD's "Found" text.
     */
    private static long found(GameView game) {
        return hiders(game).stream().filter(Hider::isFound).count();
    }

    /**
     * Wraps InterruptedException in an AssertionError, so the tests need not declare it.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
