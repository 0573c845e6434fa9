/*
 * Stores per-skill upgrade levels in a private SharedPreferences file and turns them into gameplay
 * multipliers and upgrade prices. A single instance is created lazily from the application
 * context. Each level lives under the key "skill_" plus the skill id and defaults to 0.
 * upgradeSkill prices the next level with getUpgradeCost and persists the increment only after
 * GameData's spendCoins returns true. Every bonus getter reads the stored level on each call, so
 * an upgrade takes effect immediately.
 */
package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

public class SkillTree {
    private static final String PREF_NAME = "skill_tree";
    /**
     * upgradeSkill refuses to go past this, so levels written through it stay within 0 to 5; the
     * bonus getters themselves do not clamp.
     */
    private static final int MAX_LEVEL = 5;
    
    /**
     * Ids run contiguously from 0 to 7, and getTotalSkillPoints loops from the first to the last,
     * so a new skill must extend that range.
     */
    public static final int SKILL_SPEED = 0;
    public static final int SKILL_VISION = 1;
    public static final int SKILL_FLASHLIGHT = 2;
    public static final int SKILL_RADAR = 3;
    public static final int SKILL_TIME = 4;
    public static final int SKILL_COMBO = 5;
    public static final int SKILL_COINS = 6;
    public static final int SKILL_POWERUP_DURATION = 7;
    
    private static SkillTree instance;
    private SharedPreferences prefs;
    
    private SkillTree(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances. The application context
     * is held instead of the caller's context.
     */
    public static synchronized SkillTree getInstance(Context context) {
        if (instance == null) {
            instance = new SkillTree(context.getApplicationContext());
        }
        return instance;
    }
    
    public int getSkillLevel(int skillId) {
        return prefs.getInt("skill_" + skillId, 0);
    }
    
    /**
     * Checks the cap before pricing, so a maxed skill returns false without charging. For example,
     * Sonar at level 2 costs 80 × 3 = 240 for level 3. apply updates the in-memory value at once
     * and writes to disk in the background.
     */
    public boolean upgradeSkill(int skillId, GameData gameData) {
        int currentLevel = getSkillLevel(skillId);
        if (currentLevel >= MAX_LEVEL) return false;
        
        int cost = getUpgradeCost(skillId, currentLevel + 1);
        if (gameData.spendCoins(cost)) {
            prefs.edit().putInt("skill_" + skillId, currentLevel + 1).apply();
            return true;
        }
        return false;
    }
    
    public String getSkillName(int skillId) {
        switch (skillId) {
            case SKILL_SPEED: return "Swift Feet";
            case SKILL_VISION: return "Eagle Eye";
            case SKILL_FLASHLIGHT: return "Bright Light";
            case SKILL_RADAR: return "Sonar";
            case SKILL_TIME: return "Time Keeper";
            case SKILL_COMBO: return "Combo Master";
            case SKILL_COINS: return "Gold Rush";
            case SKILL_POWERUP_DURATION: return "Lasting Power";
            default: return "Unknown";
        }
    }
    
    public String getSkillDescription(int skillId) {
        switch (skillId) {
            case SKILL_SPEED: return "Increase movement speed";
            case SKILL_VISION: return "Increase base visibility range";
            case SKILL_FLASHLIGHT: return "Increase flashlight radius";
            case SKILL_RADAR: return "Increase radar range";
            case SKILL_TIME: return "Start with bonus time";
            case SKILL_COMBO: return "Combo timer lasts longer";
            case SKILL_COINS: return "Earn more coins";
            case SKILL_POWERUP_DURATION: return "Power-ups last longer";
            default: return "";
        }
    }
    
    public String getSkillIcon(int skillId) {
        switch (skillId) {
            case SKILL_SPEED: return "⚡";
            case SKILL_VISION: return "👁";
            case SKILL_FLASHLIGHT: return "☀";
            case SKILL_RADAR: return "◎";
            case SKILL_TIME: return "⏱";
            case SKILL_COMBO: return "🔥";
            case SKILL_COINS: return "🪙";
            case SKILL_POWERUP_DURATION: return "⬆";
            default: return "?";
        }
    }
    
    /**
     * Multiplier grows 5% per level: level 3 gives 1.15 and level 5 gives 1.25.
     */
    public float getSpeedBonus() {
        return 1.0f + (getSkillLevel(SKILL_SPEED) * 0.05f);
    }
    
    /**
     * 10% per level, starting at 1.0 at level 0; level 5 gives 1.5.
     */
    public float getVisionBonus() {
        return 1.0f + (getSkillLevel(SKILL_VISION) * 0.1f);
    }
    
    public float getFlashlightBonus() {
        return 1.0f + (getSkillLevel(SKILL_FLASHLIGHT) * 0.1f);
    }
    
    /**
     * 15% per level: level 4 gives 1.6.
     */
    public float getRadarBonus() {
        return 1.0f + (getSkillLevel(SKILL_RADAR) * 0.15f);
    }
    
    /**
     * Unlike the other bonuses, this is an additive amount starting at 0 rather than a multiplier:
     * level 4 gives 20.
     */
    public float getTimeBonus() {
        return getSkillLevel(SKILL_TIME) * 5.0f;
    }
    
    public float getComboBonus() {
        return 1.0f + (getSkillLevel(SKILL_COMBO) * 0.2f);
    }
    
    public float getCoinBonus() {
        return 1.0f + (getSkillLevel(SKILL_COINS) * 0.1f);
    }
    
    public float getPowerUpDurationBonus() {
        return 1.0f + (getSkillLevel(SKILL_POWERUP_DURATION) * 0.15f);
    }
    
    /**
     * Sums the levels of all eight skills; with the cap enforced by upgradeSkill the result lies
     * between 0 and 40.
     */
    public int getTotalSkillPoints() {
        int total = 0;
        for (int i = SKILL_SPEED; i <= SKILL_POWERUP_DURATION; i++) {
            total += getSkillLevel(i);
        }
        return total;
    }
    
    /**
     * Cost is the base cost times the target level, so it rises linearly. For example, Gold Rush
     * costs 120 for level 1 and 600 for level 5, or 1800 in total from 0 to 5. An unknown id keeps
     * the default base of 50.
     */
    public int getUpgradeCost(int skillId, int level) {
        int baseCost = 50;
        switch (skillId) {
            case SKILL_SPEED: baseCost = 50; break;
            case SKILL_VISION: baseCost = 75; break;
            case SKILL_FLASHLIGHT: baseCost = 60; break;
            case SKILL_RADAR: baseCost = 80; break;
            case SKILL_TIME: baseCost = 100; break;
            case SKILL_COMBO: baseCost = 70; break;
            case SKILL_COINS: baseCost = 120; break;
            case SKILL_POWERUP_DURATION: baseCost = 90; break;
        }
        return baseCost * level;
    }
}
