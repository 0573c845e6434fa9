/*
 * Keeps lifetime player statistics in a private SharedPreferences file, with one key per
 * statistic, behind a process-wide singleton. Each add, increment or update method reads the
 * current value through its getter and writes the new one with apply, which changes the in-memory
 * value at once and saves it to disk in the background. Missing keys read as zero, except fastest
 * times, so counters need no setup. getPlayerRank and getRankProgress both work from the stored
 * total score, using the same ladder of score thresholds.
 */
package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

public class StatsManager {
    
    private static StatsManager instance;
    private SharedPreferences prefs;
    
    private StatsManager(Context context) {
        prefs = context.getSharedPreferences("game_stats", Context.MODE_PRIVATE);
    }
    
    public static synchronized StatsManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not keep the first calling
            // activity alive.
            instance = new StatsManager(context.getApplicationContext());
        }
        return instance;
    }
    
    // Total hiders found across all games
    public int getTotalHidersFound() {
        return prefs.getInt("total_hiders_found", 0);
    }
    
    public void addHidersFound(int count) {
        prefs.edit().putInt("total_hiders_found", getTotalHidersFound() + count).apply();
    }
    
    // Games played
    public int getGamesPlayed() {
        return prefs.getInt("games_played", 0);
    }
    
    public void incrementGamesPlayed() {
        prefs.edit().putInt("games_played", getGamesPlayed() + 1).apply();
    }
    
    // Levels completed
    public int getLevelsCompleted() {
        return prefs.getInt("levels_completed", 0);
    }
    
    public void incrementLevelsCompleted() {
        prefs.edit().putInt("levels_completed", getLevelsCompleted() + 1).apply();
    }
    
    // Total score
    public long getTotalScore() {
        return prefs.getLong("total_score", 0);
    }
    
    public void addScore(int score) {
        // The int score is widened before being added to the long total.
        prefs.edit().putLong("total_score", getTotalScore() + score).apply();
    }
    
    // Best combo
    public int getBestCombo() {
        return prefs.getInt("best_combo", 0);
    }
    
    public void updateBestCombo(int combo) {
        // A value is stored only if it is larger, so the key keeps the highest combo ever passed
        // in.
        if (combo > getBestCombo()) {
            prefs.edit().putInt("best_combo", combo).apply();
        }
    }
    
    // Fastest level completion
    public float getFastestTime(int levelIndex) {
        // A level with no record reports Float.MAX_VALUE, so the first real time recorded for it
        // is smaller and gets saved by updateFastestTime.
        return prefs.getFloat("fastest_time_" + levelIndex, Float.MAX_VALUE);
    }
    
    public void updateFastestTime(int levelIndex, float time) {
        // A time is stored only if it is lower, so the key keeps the best time per level index.
        if (time < getFastestTime(levelIndex)) {
            prefs.edit().putFloat("fastest_time_" + levelIndex, time).apply();
        }
    }
    
    // Total power-ups used
    public int getPowerUpsUsed() {
        return prefs.getInt("powerups_used", 0);
    }
    
    public void incrementPowerUpsUsed() {
        prefs.edit().putInt("powerups_used", getPowerUpsUsed() + 1).apply();
    }
    
    // Boss defeats
    public int getBossDefeats() {
        return prefs.getInt("boss_defeats", 0);
    }
    
    public void incrementBossDefeats() {
        prefs.edit().putInt("boss_defeats", getBossDefeats() + 1).apply();
    }
    
    // Perfect levels
    public int getPerfectLevels() {
        return prefs.getInt("perfect_levels", 0);
    }
    
    public void incrementPerfectLevels() {
        prefs.edit().putInt("perfect_levels", getPerfectLevels() + 1).apply();
    }
    
    // Total play time (in seconds)
    public long getTotalPlayTime() {
        return prefs.getLong("total_play_time", 0);
    }
    
    public void addPlayTime(long seconds) {
        prefs.edit().putLong("total_play_time", getTotalPlayTime() + seconds).apply();
    }
    
    // Coins earned
    public long getTotalCoinsEarned() {
        return prefs.getLong("total_coins_earned", 0);
    }
    
    public void addCoinsEarned(int coins) {
        prefs.edit().putLong("total_coins_earned", getTotalCoinsEarned() + coins).apply();
    }
    
    // Daily challenges completed
    public int getDailyChallengesCompleted() {
        return prefs.getInt("daily_challenges_completed", 0);
    }
    
    public void incrementDailyChallenges() {
        prefs.edit().putInt("daily_challenges_completed", getDailyChallengesCompleted() + 1).apply();
    }
    
    // Format play time as string
    public String getFormattedPlayTime() {
        long totalSeconds = getTotalPlayTime();
        // Leftover seconds are dropped: 3725 s gives 1 hour and 2 minutes, shown as 1h 2m, while
        // 59 s shows as 0m.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        } else {
            return minutes + "m";
        }
    }
    
    // Get rank based on total score
    public String getPlayerRank() {
        long score = getTotalScore();
        
        // Thresholds are checked from highest down, so the first match is the highest rank
        // reached; a score of 30000 gives Intermediate Seeker.
        if (score >= 1000000) return "Legendary Seeker";
        if (score >= 500000) return "Master Seeker";
        if (score >= 250000) return "Expert Seeker";
        if (score >= 100000) return "Advanced Seeker";
        if (score >= 50000) return "Skilled Seeker";
        if (score >= 25000) return "Intermediate Seeker";
        if (score >= 10000) return "Apprentice Seeker";
        if (score >= 5000) return "Novice Seeker";
        return "Beginner";
    }
    
    // Get progress to next rank
    public int getRankProgress() {
        long score = getTotalScore();
        // These are the same boundaries as in getPlayerRank, with 0 as the floor of the lowest
        // rank.
        long[] thresholds = {0, 5000, 10000, 25000, 50000, 100000, 250000, 500000, 1000000};
        
        // Finds the first band whose upper bound is above the score and returns how far into that
        // band the score is, rounded down; 30000 lies in the 25000 to 50000 band, so
        // (5000*100)/25000 = 20.
        for (int i = 0; i < thresholds.length - 1; i++) {
            if (score < thresholds[i + 1]) {
                long current = score - thresholds[i];
                long range = thresholds[i + 1] - thresholds[i];
                return (int) ((current * 100) / range);
            }
        }
        // A score at or above the last threshold has no next band, so it reports 100.
        return 100;
    }
}
