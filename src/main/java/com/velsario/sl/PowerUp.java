package com.velsario.sl;

/**
 * A power-up lying on the map until the player picks it up. The type numbers are the ones
 * GameView.activatePowerUp, the item bar and GameData's inventory use: 0 flashlight, 1 radar,
 * 2 freeze, 3 speed boost, 4 extra time, 5 magnet.
 */
public class PowerUp {
    
    public float x, y;
    public float radius;
    public int type;
    /**
     * Advanced by GameView each drawn frame for the pulse.
     */
    public float animPhase;
    private boolean collected;
    
    public PowerUp(float x, float y, float radius, int type) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.type = type;
    }
    
    public boolean isCollected() {
        return collected;
    }
    
    public void setCollected(boolean collected) {
        this.collected = collected;
    }
    
    /**
     * Opaque, so GameView can take the glow from it by masking the alpha.
     */
    public static int getColor(int type) {
        switch (type) {
            case 0: return 0xFFFFEB3B; // Flashlight: yellow
            case 1: return 0xFF4CAF50; // Radar: green
            case 2: return 0xFF00BCD4; // Freeze: cyan
            case 3: return 0xFFFF9800; // Speed boost: orange
            case 4: return 0xFF2196F3; // Extra time: blue
            case 5: return 0xFFE91E63; // Magnet: pink
            default: return 0xFF9E9E9E;
        }
    }
    
    public static String getSymbol(int type) {
        switch (type) {
            case 0: return "☀";
            case 1: return "◎";
            case 2: return "❄";
            case 3: return "⚡";
            case 4: return "⏱";
            case 5: return "🧲";
            default: return "?";
        }
    }
}
