/*
 * Circular hazard whose type selects its color, its symbol and how long its effect lasts. Each
 * frame the caller runs update and tests checkCollision, then calls trigger on a hit. A triggered
 * trap ignores collisions until update has counted its 5 s cooldown down to zero.
 */
package com.velsario.sl;

public class Trap {
    
    public static final int TYPE_SLOW = 0;
    public static final int TYPE_BLIND = 1;
    public static final int TYPE_TELEPORT = 2;
    public static final int TYPE_REVERSE = 3;
    
    public float x, y;
    public float radius;
    public int type;
    public boolean triggered;
    public float cooldown;
    public float animPhase;
    
    public Trap(float x, float y, float radius, int type) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.type = type;
        this.triggered = false;
        this.cooldown = 0;
        this.animPhase = 0;
    }
    
    public void update(float dt) {
        // The animation phase advances at twice real time, whether or not the trap is triggered.
        animPhase += dt * 2;
        
        if (triggered) {
            cooldown -= dt;
            if (cooldown <= 0) {
                triggered = false;
            }
        }
    }
    
    /**
     * Returns true when the seeker's circle overlaps the trap's, meaning the centers are closer
     * than the two radii added together; it is always false while the trap is triggered.
     */
    public boolean checkCollision(float px, float py, float seekerRadius) {
        if (triggered) return false;
        
        float dx = px - x;
        float dy = py - y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        
        return dist < radius + seekerRadius;
    }
    
    public void trigger() {
        triggered = true;
        // Cooldown in seconds, drained by update until the trap rearms.
        cooldown = 5f;
    }
    
    public int getColor() {
        switch (type) {
            case TYPE_SLOW: return 0xFF9C27B0; // Purple
            case TYPE_BLIND: return 0xFF212121; // Dark gray
            case TYPE_TELEPORT: return 0xFF00BCD4; // Cyan
            case TYPE_REVERSE: return 0xFFFF5722; // Deep orange
            default: return 0xFFFF0000;
        }
    }
    
    public String getSymbol() {
        switch (type) {
            case TYPE_SLOW: return "◉";
            case TYPE_BLIND: return "◐";
            case TYPE_TELEPORT: return "⊕";
            case TYPE_REVERSE: return "↺";
            default: return "!";
        }
    }
    
    public float getEffectDuration() {
        switch (type) {
            case TYPE_SLOW: return 3f;
            case TYPE_BLIND: return 2f;
            // Teleport returns zero, so its effect has no duration.
            case TYPE_TELEPORT: return 0f;
            case TYPE_REVERSE: return 4f;
            default: return 2f;
        }
    }
}
