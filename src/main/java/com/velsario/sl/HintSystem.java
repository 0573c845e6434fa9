/*
 * Process-wide singleton that hands out hint text. It picks at random from fixed string arrays,
 * indexes level tips, and chooses hints by player level. It also records a persistent shown flag
 * for each hint id in the private "hints" preferences file. getInstance creates it on first call
 * from the application context, and every later call returns that same object.
 */
package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Manages gameplay hints and tips shown to the player
 */
public class HintSystem {
    
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still build
     * only one.
     */
    private static HintSystem instance;
    private SharedPreferences prefs;
    private Random random;
    
    private static final String[] GAMEPLAY_HINTS = {
        "Swipe to move your character around the map",
        "Get close to hiders to catch them",
        "Use the flashlight to reveal hidden seekers",
        "Radar pulses help detect nearby hiders",
        "Freeze power-up stops all hiders temporarily",
        "Speed boost helps you catch fast hiders",
        "Time bonus adds extra seconds to the clock",
        "Magnet attracts nearby hiders towards you",
        "Build combos by catching hiders quickly",
        "Higher combos give more points",
        "Complete levels quickly for more stars",
        "3 stars unlock bonus rewards",
        "Boss levels appear every 20 levels",
        "Special levels have unique challenges",
        "Upgrade skills to become stronger",
        "Daily challenges give extra rewards",
        "Spin the lucky wheel once per day",
        "Different themes have different effects",
        "Some hiders move, making them harder to catch",
        "Watch for traps in later levels"
    };
    
    private static final String[] LEVEL_TIPS = {
        "This level has moving hiders - be quick!",
        "Dark mode - visibility is reduced",
        "Speed run - time is limited",
        "Boss level - defeat the boss to win",
        "Maze level - navigate carefully",
        "Survival mode - find as many as you can"
    };
    
    private HintSystem(Context context) {
        // This file holds only the hint_shown_ flags, so clearing it in resetHints touches nothing
        // else.
        prefs = context.getSharedPreferences("hints", Context.MODE_PRIVATE);
        random = new Random();
    }
    
    public static synchronized HintSystem getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's context, so the long-lived
            // singleton does not hold an activity.
            instance = new HintSystem(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Get a random gameplay hint
     */
    public String getRandomHint() {
        // Uniform index in [0, length), so every hint is equally likely, and repeats are possible.
        return GAMEPLAY_HINTS[random.nextInt(GAMEPLAY_HINTS.length)];
    }
    
    /**
     * Get a tip for the level
     */
    public String getLevelTip(int level) {
        // level is used directly as an index into LEVEL_TIPS (0 to 5); any other value, including
        // negatives, falls back to a random gameplay hint.
        if (level >= 0 && level < LEVEL_TIPS.length) {
            return LEVEL_TIPS[level];
        }
        return getRandomHint();
    }
    
    /**
     * Get hints based on player level
     */
    public List<String> getHintsForLevel(int playerLevel) {
        List<String> hints = new ArrayList<>();
        
        // Branch order decides overlaps. Level 20 or 40 reaches the %20 branch and gets the boss
        // hints. Level 10 is caught by the ≤10 branch, so the special-level hint only appears for
        // 30, 50, 70 and so on. Level 15 returns an empty list, and 0 or negatives get the ≤5
        // hint.
        if (playerLevel == 1) {
            hints.add("Welcome! Swipe to move your character");
            hints.add("Find all the hidden seekers to complete the level");
        } else if (playerLevel <= 5) {
            hints.add("Collect power-ups to help you find hiders");
        } else if (playerLevel <= 10) {
            hints.add("Some hiders start moving - catch them quickly!");
        } else if (playerLevel % 20 == 0) {
            hints.add("Boss level! The boss has multiple phases");
            hints.add("Watch out for teleportation!");
        } else if (playerLevel % 10 == 0) {
            hints.add("Special level with unique challenges");
        }
        
        return hints;
    }
    
    /**
     * Check if hint was shown before
     */
    public boolean shouldShowHint(String hintId) {
        // An id never marked defaults to false, so unseen hints report true.
        return !prefs.getBoolean("hint_shown_" + hintId, false);
    }
    
    /**
     * Mark hint as shown
     */
    public void markHintShown(String hintId) {
        // apply writes asynchronously, but later reads in this process already see the new value.
        prefs.edit().putBoolean("hint_shown_" + hintId, true).apply();
    }
    
    /**
     * Reset all hints
     */
    public void resetHints() {
        // Removes every shown flag at once, so all hints become showable again.
        prefs.edit().clear().apply();
    }
    
    /**
     * Get a random loading tip
     */
    public String getLoadingTip() {
        // Loading tips are a separate list from GAMEPLAY_HINTS, built fresh on each call.
        String[] tips = {
            "Tip: Build combos for bonus points!",
            "Tip: Upgrade skills to get stronger",
            "Tip: Complete daily challenges for rewards",
            "Tip: Different themes have unique effects",
            "Tip: Boss levels give 5x score multiplier",
            "Tip: Spin the lucky wheel daily",
            "Tip: 3 stars unlock bonus rewards"
        };
        return tips[random.nextInt(tips.length)];
    }
}
