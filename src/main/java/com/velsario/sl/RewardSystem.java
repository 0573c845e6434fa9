package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Random;

/**
 * Advanced reward and unlock system.
 * Provides daily rewards, level completion rewards, and various bonuses.
 */
public class RewardSystem {
    
    /**
     * Indexed by day % 7, so the eighth claim pays 20 again.
     */
    private static final int[] DAILY_REWARDS = {20, 30, 40, 50, 75, 100, 150}; // 7-day cycle
    
    private static RewardSystem instance;
    private SharedPreferences prefs;
    
    private RewardSystem(Context context) {
        prefs = context.getSharedPreferences("rewards", Context.MODE_PRIVATE);
    }
    
    public static synchronized RewardSystem getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            instance = new RewardSystem(context.getApplicationContext());
        }
        return instance;
    }
    
    // ==================== DAILY REWARDS ====================
    
    /**
     * Check if daily reward is available.
     */
    public boolean canClaimDailyReward() {
        String lastClaim = prefs.getString("last_daily_claim", "");
        String today = getTodayKey();
        // At most one claim per local calendar day. Missed days do not reset the cycle.
        return !lastClaim.equals(today);
    }
    
    /**
     * Get current day in daily reward cycle.
     */
    public int getDailyRewardDay() {
        return prefs.getInt("daily_reward_day", 0);
    }
    
    /**
     * Get today's reward amount.
     */
    public int getDailyRewardAmount() {
        int day = getDailyRewardDay();
        // The day counter only grows, and the modulo keeps the index in range.
        return DAILY_REWARDS[day % DAILY_REWARDS.length];
    }
    
    /**
     * Claim daily reward.
     */
    public int claimDailyReward(GameData gameData) {
        if (!canClaimDailyReward()) {
            return 0;
        }
        
        int day = getDailyRewardDay();
        int reward = DAILY_REWARDS[day % DAILY_REWARDS.length];
        
        // Coins are added before the claim is recorded. apply() writes asynchronously.
        gameData.addCoins(reward);
        
        prefs.edit()
             .putString("last_daily_claim", getTodayKey())
             .putInt("daily_reward_day", day + 1)
             .apply();
        
        return reward;
    }
    
    // ==================== DAILY CHALLENGE ====================
    
    /**
     * Today's challenge level, drawn once a day among the levels 1 to highestLevel and kept for
     * the rest of that day.
     */
    public int getDailyChallengeLevel(int highestLevel) {
        String today = getTodayKey();
        if (!prefs.getString("challenge_day", "").equals(today)) {
            prefs.edit()
                 .putString("challenge_day", today)
                 .putInt("challenge_level", 1 + new Random().nextInt(highestLevel))
                 .apply();
        }
        return prefs.getInt("challenge_level", 1);
    }
    
    /**
     * Coins that winning the challenge pays: level 7 pays 85.
     */
    public int getDailyChallengeBonus(int level) {
        return 50 + level * 5;
    }
    
    /**
     * At most one completed challenge per local calendar day.
     */
    public boolean canCompleteDailyChallenge() {
        return !prefs.getString("last_challenge_done", "").equals(getTodayKey());
    }
    
    /**
     * Pays today's bonus once and returns it; 0 when today's challenge is already done.
     */
    public int completeDailyChallenge(GameData gameData) {
        if (!canCompleteDailyChallenge()) {
            return 0;
        }
        
        int bonus = getDailyChallengeBonus(getDailyChallengeLevel(gameData.getHighestLevel()));
        gameData.addCoins(bonus);
        prefs.edit().putString("last_challenge_done", getTodayKey()).apply();
        return bonus;
    }
    
    // ==================== LEVEL REWARDS ====================
    
    /**
     * Calculate level completion reward.
     */
    public int calculateLevelReward(int level, int stars, int score, float timeBonus) {
        // Example: level 5, 3 stars, score 250, timeBonus 1.5 gives 15 + 15 + 2 + 15 = 47. Both
        // the division and the cast truncate.
        int baseReward = level + 10;
        int starBonus = stars * 5;
        int scoreBonus = score / 100;
        int timeBonusReward = (int)(timeBonus * 10);
        
        return baseReward + starBonus + scoreBonus + timeBonusReward;
    }
    
    /**
     * First time bonus for new players.
     */
    public boolean isFirstTimePlaying() {
        return !prefs.getBoolean("has_played", false);
    }
    
    /**
     * Mark that player has played (for first time bonus).
     */
    public void markFirstTimePlayed() {
        prefs.edit().putBoolean("has_played", true).apply();
    }
    
    /**
     * Get first time player bonus.
     */
    public int getFirstTimeBonus() {
        return 100;
    }
    
    // ==================== STREAK BONUS ====================
    
    /**
     * Get bonus coins for a streak of the given length in days.
     */
    public int getStreakBonus(int streak) {
        // Checked from the highest tier down, so only the largest bonus applies.
        if (streak >= 30) return 100;
        if (streak >= 14) return 50;
        if (streak >= 7) return 25;
        if (streak >= 3) return 10;
        return 0;
    }
    
    // ==================== ACHIEVEMENT REWARDS ====================
    
    /**
     * Get achievement reward amount.
     */
    public int getAchievementReward(String achievementId) {
        switch (achievementId) {
            case "first_catch": return 10;
            case "level_10": return 50;
            case "level_25": return 100;
            case "level_50": return 200;
            case "level_100": return 500;
            case "all_levels": return 1000;
            // Any unlisted id earns 25.
            default: return 25;
        }
    }
    
    // ==================== SPIN WHEEL ====================
    
    /**
     * Check if free spin is available.
     */
    public boolean canSpin() {
        String lastSpin = prefs.getString("last_spin", "");
        String today = getTodayKey();
        return !lastSpin.equals(today);
    }
    
    /**
     * Spin the wheel for random reward.
     */
    public int spin(GameData gameData) {
        if (!canSpin()) return 0;
        
        // Reward table with weights
        int[] rewards = {10, 20, 30, 50, 75, 100, 150, 200};
        int[] weights = {30, 25, 20, 12, 7, 4, 1, 1}; // Smaller rewards are more likely
        
        // Random selection based on weights
        int totalWeight = 0;
        for (int w : weights) totalWeight += w;
        
        // Weights sum to 100, so random is 0 to 99. Ranges: 0-29 gives 10, 30-54 gives 20, 55-74
        // gives 30, 75-86 gives 50, 87-93 gives 75, 94-97 gives 100, 98 gives 150, 99 gives 200.
        int random = (int)(Math.random() * totalWeight);
        int cumulative = 0;
        // Never kept, because random is always below the final cumulative total.
        int winningReward = rewards[0];
        
        for (int i = 0; i < rewards.length; i++) {
            cumulative += weights[i];
            if (random < cumulative) {
                winningReward = rewards[i];
                break;
            }
        }
        
        gameData.addCoins(winningReward);
        
        prefs.edit().putString("last_spin", getTodayKey()).apply();
        
        return winningReward;
    }
    
    /**
     * Uses up today's spin without paying: the wheel pays what it lands on when it stops.
     */
    public void recordSpin() {
        prefs.edit().putString("last_spin", getTodayKey()).apply();
    }
    
    // ==================== AD REWARDS ====================
    
    /**
     * Get number of ads watched today, resetting the counter on a new day.
     */
    public int getAdsWatchedToday() {
        String lastAdDay = prefs.getString("last_ad_day", "");
        String today = getTodayKey();
        
        // Reading has a side effect: on a new day the stored counter is reset.
        if (!lastAdDay.equals(today)) {
            // New day, reset counter
            prefs.edit().putString("last_ad_day", today).putInt("ads_watched_today", 0).apply();
            return 0;
        }
        
        return prefs.getInt("ads_watched_today", 0);
    }
    
    /**
     * Check if can watch another ad for reward.
     */
    public boolean canWatchAd() {
        // At most 5 rewarded ads per local calendar day.
        return getAdsWatchedToday() < 5; // Max 5 ads per day
    }
    
    /**
     * Record ad watched.
     */
    public void recordAdWatched() {
        // Also performs the new-day reset before counting.
        int count = getAdsWatchedToday();
        prefs.edit().putInt("ads_watched_today", count + 1).apply();
    }
    
    /**
     * Get reward for watching an ad.
     */
    public int getAdReward() {
        return 25;
    }
    
    // ==================== HELPERS ====================
    
    private String getTodayKey() {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone, so the key changes at local midnight. It is only
        // compared for equality.
        return calendar.get(Calendar.YEAR) + "_" + 
               calendar.get(Calendar.DAY_OF_YEAR);
    }
}
