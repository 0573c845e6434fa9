/*
 * Maps a mode id and a difficulty level to that mode's rules: display name, description and
 * colour, time and score multipliers, hider count, and flags for time limit, boss spawning and
 * endless play. Difficulty starts at 1 and changes only through setDifficulty. It affects the
 * score multiplier in every mode and the hider count in endless mode. Ids outside 0 to 4 fall
 * through to each switch's default branch.
 */
package com.velsario.sl;

public class GameMode {
    /**
     * Ids returned by getMode; GameHUD passes that value along as the game_mode intent extra.
     */
    public static final int MODE_CLASSIC = 0;
    public static final int MODE_TIME_ATTACK = 1;
    public static final int MODE_SURVIVAL = 2;
    public static final int MODE_BOSS_RUSH = 3;
    public static final int MODE_ENDLESS = 4;
    
    private int mode;
    private int difficulty;
    
    public GameMode(int mode) {
        this.mode = mode;
        this.difficulty = 1;
    }
    
    public int getMode() { return mode; }
    
    /**
     * No range check: any int is stored and used as is by the score and hider formulas.
     */
    public void setDifficulty(int diff) {
        this.difficulty = diff;
    }
    
    public String getModeName() {
        switch (mode) {
            case MODE_CLASSIC: return "Classic";
            case MODE_TIME_ATTACK: return "Time Attack";
            case MODE_SURVIVAL: return "Survival";
            case MODE_BOSS_RUSH: return "Boss Rush";
            case MODE_ENDLESS: return "Endless";
            default: return "Unknown";
        }
    }
    
    public String getModeDescription() {
        switch (mode) {
            case MODE_CLASSIC: return "Complete levels to progress through the story";
            case MODE_TIME_ATTACK: return "Find all hiders as fast as possible";
            case MODE_SURVIVAL: return "Survive as long as you can while finding hiders";
            case MODE_BOSS_RUSH: return "Face boss after boss in rapid succession";
            case MODE_ENDLESS: return "Play forever with increasing difficulty";
            default: return "";
        }
    }
    
    /**
     * Classic, endless and unknown ids keep a factor of 1.0.
     */
    public float getTimeMultiplier() {
        switch (mode) {
            case MODE_TIME_ATTACK: return 0.7f;
            case MODE_SURVIVAL: return 1.5f;
            case MODE_BOSS_RUSH: return 1.2f;
            default: return 1.0f;
        }
    }
    
    /**
     * The mode's base times a difficulty factor of 1 + 0.2 per level above 1. Survival at
     * difficulty 3: 2.0 × 1.4 = 2.8. Endless at difficulty 5: its base also grows to 1.5, so 1.5 ×
     * 1.8 = 2.7.
     */
    public float getScoreMultiplier() {
        float base = 1.0f;
        
        switch (mode) {
            case MODE_TIME_ATTACK: base = 1.5f; break;
            case MODE_SURVIVAL: base = 2.0f; break;
            case MODE_BOSS_RUSH: base = 3.0f; break;
            case MODE_ENDLESS: base = 1.0f + (difficulty * 0.1f); break;
        }
        
        return base * (1.0f + (difficulty - 1) * 0.2f);
    }
    
    public int getHiderCount(int baseCount) {
        switch (mode) {
            case MODE_SURVIVAL: return baseCount + 2;
            case MODE_BOSS_RUSH: return 1;
            // Integer division adds one hider per full 5 difficulty levels: difficulty 7 adds 1,
            // and difficulty 4 adds none.
            case MODE_ENDLESS: return baseCount + (difficulty / 5);
            default: return baseCount;
        }
    }
    
    public boolean hasTimeLimit() {
        return mode != MODE_ENDLESS;
    }
    
    public boolean spawnsBoss() {
        return mode == MODE_BOSS_RUSH;
    }
    
    /**
     * Survival counts as endless here, yet hasTimeLimit still returns true for it.
     */
    public boolean isEndless() {
        return mode == MODE_ENDLESS || mode == MODE_SURVIVAL;
    }
    
    public int getColor() {
        switch (mode) {
            case MODE_CLASSIC: return 0xFFE94560;
            case MODE_TIME_ATTACK: return 0xFFFF9800;
            case MODE_SURVIVAL: return 0xFF4CAF50;
            case MODE_BOSS_RUSH: return 0xFFE91E63;
            case MODE_ENDLESS: return 0xFF9C27B0;
            default: return 0xFFFFFFFF;
        }
    }
}
