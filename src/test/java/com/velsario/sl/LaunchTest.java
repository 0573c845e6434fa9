/*
 * Resolves the launcher activity from the package's launch intent and checks that it is
 * MainActivity. The first start must grant 100 coins and a fixed set of starter items. Each menu
 * button must start its own screen. A second start through the same intent must grant nothing
 * more.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: the launcher activity the manifest names, as a launcher opens it.
 */
public class LaunchTest extends AppTestCase {

    @Test
    public void firstLaunchPaysCoinsAndStarterItemsOnceAndEachButtonOpensItsScreen() throws Exception {
        // The package manager resolves this from the manifest's launcher entry, so the test checks
        // what the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        assertEquals(MainActivity.class, launcher);

        // The main menu's title pulses forever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Activity menu = start(launcher, launch);
        assertEquals(100, gameData.getCoins());
        assertNotNull(find(menu, "🪙 100"));
        // The index is the item id: items 0 to 5 start with 3, 2, 2, 2, 1 and 1.
        int[] starterItems = {3, 2, 2, 2, 1, 1};
        for (int item = 0; item < starterItems.length; item++) {
            assertEquals(starterItems[item], gameData.getItemCount(item));
        }

        // These are parallel arrays: the button at each index must open the screen at the same
        // index.
        String[] buttons = {"PLAY", "LEVELS", "MODES", "DAILY", "SKILLS", "SHOP", "STATS", "LEADERBOARD",
                "SETTINGS", "🎡 LUCKY WHEEL"};
        Class<?>[] screens = {GameActivity.class, LevelSelectActivity.class, GameModeActivity.class,
                DailyChallengeActivity.class, SkillTreeActivity.class, ShopActivity.class,
                StatsActivity.class, LeaderboardActivity.class, SettingsActivity.class,
                LuckyWheelActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Button button = find(menu, buttons[i]);
            button.performClick();
            // Only the class name is compared, so extras carried by the intent are not checked
            // here.
            assertEquals(screens[i].getName(), nextStarted(menu).getComponent().getClassName());
        }

        // A second launch pays nothing more.
        start(launcher, launch);
        // Coins still at 100 and item 0 still at 3 show that the starter grant is paid once.
        assertEquals(100, gameData.getCoins());
        assertEquals(3, gameData.getItemCount(0));
    }
}
