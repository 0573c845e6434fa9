package com.velsario.sl;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * LEVEL GENERATOR - Creates varied level configurations
 * with randomized obstacles, hider positions, power-ups, and time limits
 */
public class LevelGenerator {
    
    /**
     * The generator is unseeded, so generating the same level twice gives a different layout each
     * time.
     */
    private Random random;
    
    public LevelGenerator() {
        random = new Random();
    }
    
    /**
     * Generate complete level data for any level
     */
    public LevelData generateLevel(int level, int screenWidth, int screenHeight, float density) {
        // All positions and sizes are in pixels: dp values are multiplied by density. The hider
        // count is 3 plus one per wave of 5 levels, so level 1 gets 3 hiders and level 11 gets 5.
        LevelData data = new LevelData();
        
        // Calculate base difficulty
        int difficultyWaves = (level - 1) / 5;
        
        // Generate hider configuration
        data.hiderPositions = generateHiderPositions(level, difficultyWaves + 3, 
                screenWidth, screenHeight, density);
        // Stays 0 for levels 1-20, rises every 20 levels and stops at 5 from level 101 on.
        data.hiderType = Math.min(5, (level - 1) / 20); // 0-5 different hider types
        data.hiderMovePattern = getHiderPattern(level);
        
        // Generate obstacles
        data.obstacles = generateObstacles(level, screenWidth, screenHeight, density);
        
        // Generate power-ups
        data.powerUps = generatePowerUps(level, screenWidth, screenHeight, density);
        
        // Set timer
        data.timeLimit = getBaseTime(level);
        
        // Flashlight settings
        data.playerSpeed = 400f + Math.min(200f, level * 2f);
        float baseRadius = dp(150, density);
        // The radius shrinks 0.5dp per level from 150dp and stops at 100dp from level 100 on. For
        // example, level 40 gives 130dp.
        data.flashlightRadius = baseRadius - Math.min(dp(50, density), level * dp(0.5f, density));
        
        return data;
    }
    
    /**
     * Generate hider starting positions away from the player start
     */
    public List<float[]> generateHiderPositions(int level, int count, int width, int height, float density) {
        List<float[]> positions = new ArrayList<>();
        float padding = dp(60, density);
        
        // The range is inset by 60dp on every side, so no hider spawns within 60dp of a screen
        // edge.
        for (int i = 0; i < count; i++) {
            float x = padding + random.nextFloat() * (width - 2 * padding);
            float y = padding + random.nextFloat() * (height - 2 * padding);
            
            // Re-roll once if too close to the player start (center)
            float distToPlayer = (float) Math.sqrt(Math.pow(x - width/2, 2) + Math.pow(y - height/2, 2));
            // The second roll is not checked again, so a hider can still start within 100dp of the
            // centre.
            if (distToPlayer < dp(100, density)) {
                x = padding + random.nextFloat() * (width - 2 * padding);
                y = padding + random.nextFloat() * (height - 2 * padding);
            }
            
            positions.add(new float[]{x, y});
        }
        
        return positions;
    }
    
    /**
     * Generate rectangular obstacles that don't block start
     */
    private List<float[]> generateObstacles(int level, int width, int height, float density) {
        List<float[]> obstacles = new ArrayList<>();
        
        // The count is 3 plus one per 3 levels and reaches the cap of 20 at level 51.
        int obstacleCount = Math.min(3 + level / 3, 20);
        float padding = dp(40, density);
        float safeZone = dp(120, density);
        
        float centerX = width / 2f;
        float centerY = height / 2f;
        
        // The attempt cap ends the loop even when the safe zone rejects most rolls, so the list
        // can hold fewer than obstacleCount entries.
        int maxAttempts = obstacleCount * 5;
        int attempts = 0;
        while (obstacles.size() < obstacleCount && attempts < maxAttempts) {
            attempts++;
            float w = dp(40, density) + random.nextFloat() * dp(80, density);
            float h = dp(40, density) + random.nextFloat() * dp(80, density);
            // Subtracting w and h keeps the whole rectangle inside the padding, not just its
            // top-left corner.
            float x = padding + random.nextFloat() * (width - w - 2 * padding);
            float y = padding + random.nextFloat() * (height - h - 2 * padding);
            
            // Reject if any corner or the middle of the obstacle lies inside the safe zone
            float[][] points = {
                    {x, y},
                    {x + w, y},
                    {x, y + h},
                    {x + w, y + h},
                    {x + w / 2f, y + h / 2f}
            };
            boolean blocked = false;
            for (float[] p : points) {
                float dist = (float) Math.sqrt(
                        Math.pow(p[0] - centerX, 2) + Math.pow(p[1] - centerY, 2));
                if (dist < safeZone) {
                    blocked = true;
                    break;
                }
            }
            if (blocked) continue;
            
            // Closest point of the obstacle rect to the screen centre must also stay outside
            float closestX = Math.max(x, Math.min(centerX, x + w));
            float closestY = Math.max(y, Math.min(centerY, y + h));
            float closestDist = (float) Math.sqrt(
                    Math.pow(closestX - centerX, 2) + Math.pow(closestY - centerY, 2));
            // Clamping the centre into the rectangle gives the rectangle's nearest point. This
            // also catches an edge that crosses the safe zone while all five sampled points lie
            // outside it.
            if (closestDist < safeZone) continue;
            
            // Obstacle type: 0=solid, 1=moving, 2=breakable
            int type = random.nextInt(3);
            
            // The layout is {x, y, w, h, type}, with type stored as a float.
            obstacles.add(new float[]{x, y, w, h, type});
        }
        
        return obstacles;
    }
    
    /**
     * Generate power-ups that can be collected in a level
     */
    private List<float[]> generatePowerUps(int level, int width, int height, float density) {
        List<float[]> powerUps = new ArrayList<>();
        
        // One power-up, plus one per 10 levels, capped at 5 from level 40.
        int count = Math.min(1 + level / 10, 5);
        float padding = dp(50, density);
        
        for (int i = 0; i < count; i++) {
            float x = padding + random.nextFloat() * (width - 2 * padding);
            float y = padding + random.nextFloat() * (height - 2 * padding);
            int type = random.nextInt(6); // 6 power-up types
            
            // The layout is {x, y, type}, with type 0-5 stored as a float.
            powerUps.add(new float[]{x, y, type});
        }
        
        return powerUps;
    }
    
    /**
     * Get hider movement pattern based on level
     */
    private int getHiderPattern(int level) {
        // Below level 25 the pattern is fixed. After that the random range widens: 0-2 up to 49,
        // 0-3 up to 74, then 0-4.
        if (level < 10) return 0;
        if (level < 25) return 1;
        if (level < 50) return random.nextInt(3);
        if (level < 75) return random.nextInt(4);
        return random.nextInt(5);
    }
    
    /**
     * Calculate base time limit.
     *
     * Time scales with the hider count (one extra hider per wave of 5 levels)
     * plus a fixed 60s base.
     */
    public float getBaseTime(int level) {
        // This must use the same hider formula as generateLevel. Level 1 gives 3 × 14.9 + 60 =
        // 104.7s. The per-hider time bottoms out at 8s from level 70, where 16 × 8 + 60 = 188s.
        int wave = (level - 1) / 5; // 0-based wave index

        // Hider count scales +1 per wave
        int hiderCount = 3 + wave;

        // Base per-hider find time, decreases gently with level
        float baseTimePerHider = Math.max(8f, 15f - level * 0.1f);

        return hiderCount * baseTimePerHider + 60f;
    }
    
    /**
     * Converts dp to pixels for the given display density without rounding.
     */
    private float dp(float value, float density) {
        return value * density;
    }
    
    /**
     * Holds all generated level data
     */
    public static class LevelData {
        /**
         * Each entry is {x, y} in pixels.
         */
        public List<float[]> hiderPositions;
        public int hiderType;
        public int hiderMovePattern;
        public List<float[]> obstacles;
        public List<float[]> powerUps;
        public float timeLimit;
        public float playerSpeed;
        public float flashlightRadius;
    }
}
