/*
 * Stores coins, level progress, inventory, sound, music and vibration switches, and skin ownership
 * in a private SharedPreferences file through one instance shared by the process. Coin income goes
 * through addCoins, which also reports it to StatsManager. completeLevel records stars and score,
 * unlocks the next level and pays coins. Each change is a separate read-modify-write followed by
 * apply, so it shows up in memory at once and is saved in the background.
 */
package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Game data storage and progress tracking
 */
public class GameData {
    
    private static GameData instance;
    private SharedPreferences prefs;
    
    /**
     * Caps level unlocking and bounds the star-total loop; levels are numbered from 1.
     */
    public static final int TOTAL_LEVELS = 120;
    
    /**
     * Each skin's colour by its index: the shop shows it and the game draws the player in it.
     */
    public static final int[] SKIN_COLORS = {0xFF00FF88, 0xFF00BFFF, 0xFFFF1493, 0xFFFFD700, 0xFFFF00FF};
    
    /**
     * Every coin paid through addCoins is counted here as earned.
     */
    private StatsManager stats;
    
    private GameData(Context context) {
        prefs = context.getSharedPreferences("hide_seek_data", Context.MODE_PRIVATE);
        // Receives the application context that getInstance passes in.
        stats = StatsManager.getInstance(context);
    }
    
    public static synchronized GameData getInstance(Context context) {
        if (instance == null) {
            instance = new GameData(context.getApplicationContext());
        }
        return instance;
    }
    
    // Coins management
    public int getCoins() {
        return prefs.getInt("coins", 0);
    }
    
    /**
     * The new balance is the current one plus amount with no check, and the same amount is added
     * to the earned total, whatever its sign.
     */
    public void addCoins(int amount) {
        int current = getCoins();
        prefs.edit().putInt("coins", current + amount).apply();
        stats.addCoinsEarned(amount);
    }
    
    /**
     * Subtracts only when the balance covers the amount, and reports whether it did; spending is
     * not sent to StatsManager.
     */
    public boolean spendCoins(int amount) {
        int current = getCoins();
        if (current >= amount) {
            prefs.edit().putInt("coins", current - amount).apply();
            return true;
        }
        return false;
    }
    
    // Level progress
    public int getHighestLevel() {
        return prefs.getInt("highest_level", 1);
    }
    
    /**
     * Stars and score keep only the best result per level, but coins are paid on every completion,
     * replays included, times coinMultiplier (Gold Rush).
     */
    public void completeLevel(int level, int stars, int score, float coinMultiplier) {
        // Update stars
        int currentStars = getLevelStars(level);
        if (stars > currentStars) {
            prefs.edit().putInt("level_" + level + "_stars", stars).apply();
        }
        
        // Update high score
        int currentScore = getLevelScore(level);
        if (score > currentScore) {
            prefs.edit().putInt("level_" + level + "_score", score).apply();
        }
        
        // Update highest level
        if (level >= getHighestLevel() && level < TOTAL_LEVELS) {
            prefs.edit().putInt("highest_level", level + 1).apply();
        }
        
        // Add coins based on performance
        int coinsEarned = (int) (((stars * 5) + 10 + (score / 100)) * coinMultiplier);
        addCoins(coinsEarned);
    }
    
    public int getLevelStars(int level) {
        return prefs.getInt("level_" + level + "_stars", 0);
    }
    
    public int getLevelScore(int level) {
        return prefs.getInt("level_" + level + "_score", 0);
    }
    
    public boolean isLevelUnlocked(int level) {
        return level <= getHighestLevel();
    }
    
    public int getTotalStars() {
        // Reads one key per level, 120 reads per call; levels never completed count as 0.
        int total = 0;
        for (int i = 1; i <= TOTAL_LEVELS; i++) {
            total += getLevelStars(i);
        }
        return total;
    }
    
    // Inventory
    public int getItemCount(int itemId) {
        return prefs.getInt("item_" + itemId, 0);
    }
    
    public void addItem(int itemId, int count) {
        int current = getItemCount(itemId);
        prefs.edit().putInt("item_" + itemId, current + count).apply();
    }
    
    public boolean useItem(int itemId) {
        // Removes a single item only if at least one is held, so this path never takes the count
        // below 0.
        int current = getItemCount(itemId);
        if (current > 0) {
            prefs.edit().putInt("item_" + itemId, current - 1).apply();
            return true;
        }
        return false;
    }
    
    // Settings
    public boolean isSoundEnabled() {
        return prefs.getBoolean("sound_enabled", true);
    }
    
    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("sound_enabled", enabled).apply();
    }
    
    public boolean isMusicEnabled() {
        return prefs.getBoolean("music_enabled", true);
    }
    
    public void setMusicEnabled(boolean enabled) {
        prefs.edit().putBoolean("music_enabled", enabled).apply();
    }
    
    public boolean isVibrationEnabled() {
        return prefs.getBoolean("vibration_enabled", true);
    }
    
    public void setVibrationEnabled(boolean enabled) {
        prefs.edit().putBoolean("vibration_enabled", enabled).apply();
    }
    
    public int getSelectedSkin() {
        return prefs.getInt("selected_skin", 0);
    }
    
    public void setSelectedSkin(int skinId) {
        // Stores any id without checking isSkinUnlocked.
        prefs.edit().putInt("selected_skin", skinId).apply();
    }
    
    public boolean isSkinUnlocked(int skinId) {
        // Skin 0 needs no unlock record and always counts as unlocked.
        return skinId == 0 || prefs.getBoolean("skin_" + skinId + "_unlocked", false);
    }
    
    public void unlockSkin(int skinId) {
        prefs.edit().putBoolean("skin_" + skinId + "_unlocked", true).apply();
    }
}
