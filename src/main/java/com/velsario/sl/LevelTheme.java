/*
 * Maps a level number to one of ten visual themes, changing theme every 12 levels and repeating
 * the cycle every 120 levels. Each getter switches on that theme index to return the theme's name,
 * a two-color background gradient, an obstacle color, an accent color, an EnvironmentEffect code
 * or a visibility multiplier. The theme is fixed in the constructor, so repeated calls for one
 * instance always agree.
 */
package com.velsario.sl;

/**
 * LEVEL THEME SYSTEM - 10 different environmental themes
 */
public class LevelTheme {
    
    public static final int THEME_NIGHT = 0;
    public static final int THEME_FOREST = 1;
    public static final int THEME_OCEAN = 2;
    public static final int THEME_VOLCANO = 3;
    public static final int THEME_ICE = 4;
    public static final int THEME_SPACE = 5;
    public static final int THEME_HAUNTED = 6;
    public static final int THEME_CANDY = 7;
    public static final int THEME_CYBER = 8;
    public static final int THEME_ANCIENT = 9;
    
    private int theme;
    
    public LevelTheme(int level) {
        // Levels 1–12 give theme 0, level 13 gives theme 1, and level 121 gives (120 / 12) % 10 =
        // 0 again. Java division truncates toward zero, so levels 0 down to −10 also give 0. Level
        // −12 gives −13 / 12 = −1, and −1 % 10 = −1, which falls to each switch's default case.
        this.theme = ((level - 1) / 12) % 10;
    }
    
    public int getTheme() { return theme; }
    
    public String getThemeName() {
        switch (theme) {
            case THEME_NIGHT: return "Midnight City";
            case THEME_FOREST: return "Enchanted Forest";
            case THEME_OCEAN: return "Deep Ocean";
            case THEME_VOLCANO: return "Volcanic Caves";
            case THEME_ICE: return "Frozen Tundra";
            case THEME_SPACE: return "Outer Space";
            case THEME_HAUNTED: return "Haunted Manor";
            case THEME_CANDY: return "Candy Land";
            case THEME_CYBER: return "Cyber City";
            case THEME_ANCIENT: return "Ancient Ruins";
            default: return "Unknown";
        }
    }
    
    /**
     * Every call returns a new two-element array, so a caller changing the array does not affect
     * later calls.
     */
    public int[] getBackgroundColors() {
        switch (theme) {
            case THEME_NIGHT: return new int[]{0xFF1A1A2E, 0xFF16213E};
            case THEME_FOREST: return new int[]{0xFF1B4332, 0xFF2D6A4F};
            case THEME_OCEAN: return new int[]{0xFF0A3D62, 0xFF1E5F74};
            case THEME_VOLCANO: return new int[]{0xFF4A1010, 0xFF8B2500};
            case THEME_ICE: return new int[]{0xFF1A3A4A, 0xFF2A5A7A};
            case THEME_SPACE: return new int[]{0xFF0A0A1A, 0xFF1A1A3A};
            case THEME_HAUNTED: return new int[]{0xFF2D132C, 0xFF4A1A4A};
            case THEME_CANDY: return new int[]{0xFF4A1942, 0xFF893168};
            case THEME_CYBER: return new int[]{0xFF0D1B2A, 0xFF1B263B};
            case THEME_ANCIENT: return new int[]{0xFF3D2914, 0xFF5A4020};
            default: return new int[]{0xFF1A1A2E, 0xFF16213E};
        }
    }
    
    /**
     * Night has no case of its own here and gets its color from the default branch.
     */
    public int getObstacleColor() {
        switch (theme) {
            case THEME_FOREST: return 0xFF2D4A2D;
            case THEME_OCEAN: return 0xFF1A4A6A;
            case THEME_VOLCANO: return 0xFF5A2A1A;
            case THEME_ICE: return 0xFF4A6A8A;
            case THEME_SPACE: return 0xFF2A2A4A;
            case THEME_HAUNTED: return 0xFF3A2A3A;
            case THEME_CANDY: return 0xFF6A3A5A;
            case THEME_CYBER: return 0xFF2A3A4A;
            case THEME_ANCIENT: return 0xFF4A3A2A;
            default: return 0xFF3A3A5C;
        }
    }
    
    public int getAccentColor() {
        switch (theme) {
            case THEME_NIGHT: return 0xFFE94560;
            case THEME_FOREST: return 0xFF4CAF50;
            case THEME_OCEAN: return 0xFF00BCD4;
            case THEME_VOLCANO: return 0xFFFF5722;
            case THEME_ICE: return 0xFF81D4FA;
            case THEME_SPACE: return 0xFF9C27B0;
            case THEME_HAUNTED: return 0xFFAB47BC;
            case THEME_CANDY: return 0xFFFF4081;
            case THEME_CYBER: return 0xFF00E5FF;
            case THEME_ANCIENT: return 0xFFFFB300;
            default: return 0xFFE94560;
        }
    }
    
    /**
     * The returned codes are EnvironmentEffect's. Night, Volcano, Candy, Cyber and Ancient all
     * return EFFECT_NONE.
     */
    public int getEnvironmentEffect() {
        switch (theme) {
            case THEME_FOREST: return EnvironmentEffect.EFFECT_FIREFLIES;
            case THEME_OCEAN: return EnvironmentEffect.EFFECT_RAIN;
            case THEME_ICE: return EnvironmentEffect.EFFECT_SNOW;
            case THEME_SPACE: return EnvironmentEffect.EFFECT_STARS;
            case THEME_HAUNTED: return EnvironmentEffect.EFFECT_FOG;
            default: return EnvironmentEffect.EFFECT_NONE;
        }
    }
    
    /**
     * Haunted and Space return values below 1.0, Candy returns a value above it, and all other
     * themes return 1.0.
     */
    public float getVisibilityMultiplier() {
        switch (theme) {
            case THEME_HAUNTED: return 0.7f;
            case THEME_SPACE: return 0.8f;
            case THEME_CANDY: return 1.2f;
            default: return 1.0f;
        }
    }
}
