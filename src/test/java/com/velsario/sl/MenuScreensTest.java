/*
 * Opens each screen the main menu leads to, clicks its own buttons, and checks what follows: the
 * intents it starts, the changes to the shared gameData, stats and SkillTree objects, and what a
 * later start of the screen shows. Locks are tested on both sides: first that the control is
 * disabled, then that it works once the player has reached the needed level.
 */
package com.velsario.sl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The screens the main menu opens, used through their own buttons.
 */
public class MenuScreensTest extends AppTestCase {

    @Test
    public void levelSelectLocksLevelsAboveTheHighestAndStartsAnUnlockedOne() {
        // Winning level 1 with 2 stars raises the highest level to 2, so only levels 1 and 2 are
        // open.
        gameData.completeLevel(1, 2, 500, 1f);
        ActivityController<LevelSelectActivity> controller =
                Robolectric.buildActivity(LevelSelectActivity.class).setup();
        LevelSelectActivity screen = controller.get();

        GridLayout grid = (GridLayout) find(screen, "1\n★★☆").getParent();
        // The grid holds 120 buttons, one per level.
        assertEquals(120, grid.getChildCount());
        Button locked = find(screen, "🔒");
        assertFalse(locked.isEnabled());
        // 120 levels minus the 2 unlocked ones leaves 118 locked.
        assertEquals(118, findAll(screen, "🔒").size());

        Button second = find(screen, "2\n☆☆☆");
        second.performClick();
        Intent game = nextStarted(screen);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("level", 0));

        // Back from winning level 2, the screen shows level 3 open and the new stars.
        gameData.completeLevel(2, 3, 800, 1f);
        // The same controller goes through stop and resume, as when coming back from the game, so
        // the check sees this screen refreshed rather than a new one.
        controller.pause().stop().restart().start().resume();
        assertTrue(find(screen, "3\n☆☆☆").isEnabled());
        // 2 stars from level 1 and 3 from level 2 give 5, out of 360, which is 120 levels times 3
        // stars.
        assertNotNull(find(screen, "★ 5/360"));
    }

    @Test
    public void gameModesLockBossRushAndEndlessUntilTheirLevels() {
        GameModeActivity screen = start(GameModeActivity.class);
        List<Button> play = findAll(screen, "▶");
        assertEquals(5, play.size());
        assertNotNull(find(screen, "Unlock at level 20"));
        assertNotNull(find(screen, "Unlock at level 50"));
        // The play buttons are indexed by the GameMode constants, so the list order must match the
        // mode ids.
        assertFalse(play.get(GameMode.MODE_BOSS_RUSH).isEnabled());
        assertFalse(play.get(GameMode.MODE_ENDLESS).isEnabled());

        play.get(GameMode.MODE_TIME_ATTACK).performClick();
        Intent game = nextStarted(screen);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GameMode.MODE_TIME_ATTACK, game.getIntExtra("game_mode", -1));

        // Completing levels 1 to 19 makes 20 the highest level, which unlocks Boss Rush but not
        // Endless at 50.
        for (int level = 1; level < 20; level++) gameData.completeLevel(level, 1, 0, 1f);
        GameModeActivity later = start(GameModeActivity.class);
        assertNull(find(later, "Unlock at level 20"));
        findAll(later, "▶").get(GameMode.MODE_BOSS_RUSH).performClick();
        assertEquals(GameMode.MODE_BOSS_RUSH, nextStarted(later).getIntExtra("game_mode", -1));
        assertFalse(findAll(later, "▶").get(GameMode.MODE_ENDLESS).isEnabled());
    }

    @Test
    public void shopSellsPacksForCoinsAndSkinsThatStayOwned() {
        gameData.addCoins(300);
        ShopActivity shop = start(ShopActivity.class);

        // The 50-coin flashlight pack takes 300 down to 250 and adds 3 of item 0.
        Button flashlightPack = find(shop, "🪙 50");
        flashlightPack.performClick();
        assertEquals(250, gameData.getCoins());
        assertEquals(3, gameData.getItemCount(0));
        assertNotNull(find(shop, "Owned: 3"));

        // The first 200-coin button is the skin that becomes skin 1. Buying it also equips it and
        // leaves 250 - 200 = 50 coins.
        Button skin = (Button) findAll(shop, "🪙 200").get(0);
        skin.performClick();
        assertEquals(50, gameData.getCoins());
        assertEquals(1, gameData.getSelectedSkin());

        // Too few coins: nothing is taken and nothing is added.
        Button magnetPack = find(shop, "🪙 120");
        magnetPack.performClick();
        assertEquals("Not enough coins!", ShadowToast.getTextOfLatestToast());
        assertEquals(50, gameData.getCoins());
        assertEquals(0, gameData.getItemCount(5));

        ShopActivity again = start(ShopActivity.class);
        // The equipped skin's button is disabled. The only EQUIP button is the one on skin 0.
        assertFalse(((Button) find(again, "EQUIPPED")).isEnabled());
        Button neonGreen = find(again, "EQUIP");
        neonGreen.performClick();
        assertEquals(0, gameData.getSelectedSkin());

        // An owned skin is equipped again without paying.
        ShopActivity third = start(ShopActivity.class);
        // With skin 0 equipped, the only EQUIP button left belongs to the bought skin 1, and the
        // coins stay at 50.
        Button blue = find(third, "EQUIP");
        blue.performClick();
        assertEquals(1, gameData.getSelectedSkin());
        assertEquals(50, gameData.getCoins());
    }

    @Test
    public void skillsUpgradeForTheirCostUpToMax() {
        SkillTree skills = SkillTree.getInstance(context);
        // The player is funded with exactly the level-1 speed cost plus 40, so 40 coins are left
        // after buying it.
        gameData.addCoins(skills.getUpgradeCost(SkillTree.SKILL_SPEED, 1) + 40);
        SkillTreeActivity screen = start(SkillTreeActivity.class);

        Button speed = find(screen, "🪙" + skills.getUpgradeCost(SkillTree.SKILL_SPEED, 1));
        speed.performClick();
        assertEquals(1, skills.getSkillLevel(SkillTree.SKILL_SPEED));
        assertEquals(40, gameData.getCoins());

        // Too few coins changes nothing.
        Button time = find(screen, "🪙" + skills.getUpgradeCost(SkillTree.SKILL_TIME, 1));
        time.performClick();
        assertEquals("Not enough coins!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, skills.getSkillLevel(SkillTree.SKILL_TIME));
        assertEquals(40, gameData.getCoins());

        SkillTreeActivity after = start(SkillTreeActivity.class);
        assertNotNull(find(after, " Lv.1"));
        // Only one level-indicator dot should carry the filled colour, since one level is bought.
        assertEquals(1, findAll(after, "●").stream()
                .filter(dot -> dot.getCurrentTextColor() == 0xFF4CAF50).count());

        gameData.addCoins(10000);
        // Five upgrade calls end at level 5, so the speed skill stops at 5 and the extra call
        // changes nothing.
        for (int level = 2; level <= 6; level++) skills.upgradeSkill(SkillTree.SKILL_SPEED, gameData);
        assertEquals(5, skills.getSkillLevel(SkillTree.SKILL_SPEED));
        Button max = find(start(SkillTreeActivity.class), "MAX");
        assertFalse(max.isEnabled());
    }

    @Test
    public void settingsSwitchesAreKeptAcrossANewStart() {
        SettingsActivity screen = start(SettingsActivity.class);
        String[] titles = {"Sound Effects", "Music", "Vibration"};
        // All three switches start on, and one click turns each one off.
        for (String title : titles) {
            Switch toggle = switchOf(screen, title);
            assertTrue(toggle.isChecked());
            toggle.performClick();
        }
        assertFalse(gameData.isSoundEnabled());
        assertFalse(gameData.isMusicEnabled());
        assertFalse(gameData.isVibrationEnabled());

        SettingsActivity again = start(SettingsActivity.class);
        for (String title : titles) assertFalse(switchOf(again, title).isChecked());
        switchOf(again, "Music").performClick();
        // A new start reads the saved value, so Music shows on again.
        assertTrue(switchOf(start(SettingsActivity.class), "Music").isChecked());
    }

    @Test
    public void luckyWheelPaysWhenItStopsAndOnceADay() {
        LuckyWheelActivity screen = start(LuckyWheelActivity.class);
        Button spin = find(screen, "SPIN!");
        spin.performClick();
        // Five seconds of looper time let the spin animation finish and the reward be paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        String won = ShadowToast.getTextOfLatestToast();
        assertTrue(won, won.startsWith("You won 🪙 "));
        // Stripping every non-digit leaves the amount. The test starts with 0 coins, so the amount
        // must equal the new balance.
        int reward = Integer.parseInt(won.replaceAll("\\D", ""));
        assertEquals(reward, gameData.getCoins());
        assertNotNull(find(screen, "🪙 " + reward));
        assertEquals("COME BACK TOMORROW", spin.getText().toString());
        assertFalse(spin.isEnabled());

        spin.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Come back tomorrow!", ShadowToast.getTextOfLatestToast());
        assertEquals(reward, gameData.getCoins());
        assertFalse(find(start(LuckyWheelActivity.class), "COME BACK TOMORROW").isEnabled());

        // The screen stays open into the next day: the wheel stops on what the second spin pays.
        context.getSharedPreferences("rewards", 0).edit().putString("last_spin", "").apply();
        spin.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int second = Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        LuckyWheelView wheel = ReflectionHelpers.getField(screen, "wheelView");
        int[] rewards = ReflectionHelpers.getField(wheel, "rewards");
        // Finds the slot that holds the second payout.
        int index = 0;
        while (rewards[index] != second) index++;
        // With 45° slots (8 in 360°), the wheel stops at 360 - index * 45 - 22.5. For example,
        // index 2 gives 247.5.
        assertEquals(360f - index * 45f - 22.5f, (float) ReflectionHelpers.getField(wheel, "rotation"), 0.01f);
    }

    @Test
    public void statsShowWhatStatsManagerHoldsWithTheRank() {
        stats.addHidersFound(12);
        stats.incrementLevelsCompleted();
        for (int i = 0; i < 3; i++) stats.incrementGamesPlayed();
        stats.addScore(7500);
        stats.updateBestCombo(4);
        // 3725 seconds is 1 h 2 m 5 s, and the screen shows "1h 2m", dropping the seconds.
        stats.addPlayTime(3725);
        stats.incrementBossDefeats();
        stats.incrementPerfectLevels();
        stats.incrementDailyChallenges();
        stats.incrementPowerUpsUsed();
        stats.addCoinsEarned(250);

        StatsActivity screen = start(StatsActivity.class);
        assertEquals("12", valueOf(screen, "Hiders Found"));
        assertEquals("1", valueOf(screen, "Levels Completed"));
        assertEquals("3", valueOf(screen, "Games Played"));
        assertEquals("7500", valueOf(screen, "Total Score"));
        assertEquals("4x", valueOf(screen, "Best Combo"));
        assertEquals("1h 2m", valueOf(screen, "Play Time"));
        assertEquals("1", valueOf(screen, "Boss Defeats"));
        assertEquals("1", valueOf(screen, "Perfect Levels"));
        assertEquals("1", valueOf(screen, "Daily Challenges"));
        assertEquals("1", valueOf(screen, "Power-ups Used"));
        // No level was completed through gameData, so no stars were earned.
        assertEquals("0/360", valueOf(screen, "Total Stars"));
        assertEquals("250", valueOf(screen, "Coins Earned"));
        assertNotNull(find(screen, "Novice Seeker"));
        assertNotNull(find(screen, "50% to next rank"));
    }

    @Test
    public void leaderboardRanksThePlayersTotalScoreAmongTheSeededNames() {
        // A total of 37000 should place the player 4th among the eight seeded names.
        stats.addScore(37000);
        LeaderboardActivity screen = start(LeaderboardActivity.class,
                new Intent(context, LeaderboardActivity.class));
        assertNotNull(find(screen, "Your Rank: #4"));
        for (String name : new String[]{"ShadowHunter", "NightSeeker", "GhostFinder", "StealthMaster",
                "QuickEye", "DarkScout", "SwiftCatcher", "SilentTracker", "Player"}) {
            assertNotNull(name, find(screen, name));
        }
        assertNotNull(find(screen, "37000"));
    }

    /**
     * This helper expects each settings row to hold the title and then the switch as its second
     * child.
     */
    private static Switch switchOf(Activity screen, String title) {
        return (Switch) ((ViewGroup) find(screen, title).getParent()).getChildAt(1);
    }
}
