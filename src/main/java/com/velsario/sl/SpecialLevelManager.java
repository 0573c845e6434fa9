package com.velsario.sl;

/**
 * Marks the special levels: a boss level every 20 levels, and on the other multiples of 10 a
 * special level whose kind takes turns. The type numbers are the indices of HintSystem's level
 * tips, so getLevelTip(getLevelType(level)) gives the matching tip; 0 is an ordinary level.
 */
public class SpecialLevelManager {
    
    public static final int TYPE_BOSS = 3;
    
    /**
     * Dark, speed run, maze and survival, in turn: level 10 is dark, 30 a speed run, 50 a maze,
     * 70 survival, 90 dark again.
     */
    private static final int[] SPECIAL_TYPES = {1, 2, 4, 5};
    
    public static int getLevelType(int level) {
        if (level % 10 != 0) return 0;
        if (level % 20 == 0) return TYPE_BOSS;
        return SPECIAL_TYPES[(level / 20) % SPECIAL_TYPES.length];
    }
    
    public static String getLevelTypeName(int type) {
        switch (type) {
            case 1: return "Dark Level";
            case 2: return "Speed Run";
            case TYPE_BOSS: return "Boss Level";
            case 4: return "Maze Level";
            case 5: return "Survival";
            default: return "";
        }
    }
    
    public static int getLevelTypeColor(int type) {
        switch (type) {
            case 1: return 0xFF9C27B0;
            case 2: return 0xFFFF9800;
            case TYPE_BOSS: return 0xFFE91E63;
            case 4: return 0xFF00BCD4;
            case 5: return 0xFF4CAF50;
            default: return 0xFFFFFFFF;
        }
    }
}
