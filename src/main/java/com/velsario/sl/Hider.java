/*
 * Models one hidden target on the map that moves on its own until it is marked found. Each update
 * call first picks a velocity, either by steering straight at an attract target or from one of the
 * numbered movement patterns. It then moves by velocity times dt unless the new spot would overlap
 * an obstacle, and finally clamps the position inside the map. Velocity, the shared move timer and
 * the pattern phase carry over between calls, so each pattern continues from where the last frame
 * left it.
 */
package com.velsario.sl;

import java.util.List;
import java.util.Random;

/**
 * Hidden character that player needs to find
 */
public class Hider {
    
    /**
     * Centre of the hider in map units; update uses it for obstacle tests and keeps it at least
     * radius away from every map edge.
     */
    public float x, y;
    public float radius;
    public int type; // Different hider types
    /**
     * Starts at 0 and is not changed anywhere in this class.
     */
    public float visibility;
    /**
     * A random start in [0, 2π), so each hider begins its animation at a different point.
     */
    public float animPhase;
    private boolean found;
    
    // Movement pattern
    private float vx, vy;
    /**
     * Base movement speed in map units per second; the patterns and attraction scale it by 0.5 to
     * 2.
     */
    private float speed;
    private int movePattern;
    /**
     * Countdown in seconds shared by the wander and flee patterns; it starts at 0, so their first
     * call picks a new heading at once.
     */
    private float moveTimer;
    /**
     * Seconds of pattern time; it only advances while the hider is not attracted.
     */
    private float patternPhase;
    private Random random;
    
    // Special abilities
    private boolean attracted; // Drawn to player
    private Player attractTarget;
    
    // Movement patterns
    private static final int PATTERN_STATIC = 0;
    private static final int PATTERN_WANDER = 1;
    private static final int PATTERN_PATROL = 2;
    private static final int PATTERN_FLEE = 3;
    private static final int PATTERN_CIRCLE = 4;
    
    public Hider(float x, float y, float radius, int type) {
        this.random = new Random();
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.type = type;
        this.found = false;
        this.visibility = 0;
        // Example: type 0 gives 100 and type 3 gives 190.
        this.speed = 100 + type * 30; // Higher types move faster
        this.movePattern = PATTERN_STATIC;
        this.animPhase = random.nextFloat() * (float)Math.PI * 2;
    }
    
    public void setMovePattern(int pattern) {
        this.movePattern = pattern;
    }
    
    public void setAttracted(boolean attracted, Player target) {
        this.attracted = attracted;
        this.attractTarget = target;
    }
    
    public boolean isFound() {
        return found;
    }
    
    public void setFound(boolean found) {
        this.found = found;
    }
    
    /**
     * Types 0 to 5 map to fixed opaque ARGB colours; any other value, including negatives, gets
     * the orange default.
     */
    public int getColor() {
        switch (type) {
            case 0: return 0xFFFF6B6B; // Red
            case 1: return 0xFF4ECDC4; // Teal
            case 2: return 0xFFFFE66D; // Yellow
            case 3: return 0xFF95E1D3; // Mint
            case 4: return 0xFFF38181; // Salmon
            case 5: return 0xFFAA96DA; // Purple
            default: return 0xFFFF9F43;
        }
    }
    
    public void update(float dt, int mapWidth, int mapHeight, List<Obstacle> obstacles) {
        // Found hiders neither move nor collide.
        if (found) return;
        
        // Handle attraction
        if (attracted && attractTarget != null) {
            // Attraction overrides the movement pattern entirely. Example: a target 30 right and
            // 40 down gives dist 50 and velocity (0.6, 0.8) × 2 × speed.
            float dx = attractTarget.x - x;
            float dy = attractTarget.y - y;
            float dist = (float)Math.sqrt(dx * dx + dy * dy);
            // Within 5 units the last velocity is kept, which avoids dividing by a near-zero
            // distance.
            if (dist > 5f) {
                vx = (dx / dist) * speed * 2;
                vy = (dy / dist) * speed * 2;
            }
        } else {
            // Normal movement pattern
            patternPhase += dt;
            
            // Pattern 0 and any unknown value match no case, so the current velocity is kept as
            // is; for a fresh hider that velocity is zero.
            switch (movePattern) {
                case PATTERN_WANDER:
                    updateWander(dt);
                    break;
                case PATTERN_PATROL:
                    updatePatrol(dt);
                    break;
                case PATTERN_FLEE:
                    updateFlee(dt, mapWidth, mapHeight);
                    break;
                case PATTERN_CIRCLE:
                    updateCircle(dt);
                    break;
            }
        }
        
        // Apply movement
        float newX = x + vx * dt;
        float newY = y + vy * dt;
        
        // Check collision with obstacles
        boolean collision = false;
        // The trial position is tested against each obstacle, and the scan stops at the first hit.
        for (Obstacle obs : obstacles) {
            if (obs.intersectsCircle(newX, newY, radius)) {
                collision = true;
                break;
            }
        }
        
        if (!collision) {
            x = newX;
            y = newY;
        } else {
            // Bounce off
            vx = -vx + (random.nextFloat() - 0.5f) * speed;
            vy = -vy + (random.nextFloat() - 0.5f) * speed;
        }
        
        // Keep in bounds
        if (x < radius || x > mapWidth - radius) {
            vx = -vx;
            x = Math.max(radius, Math.min(mapWidth - radius, x));
        }
        if (y < radius || y > mapHeight - radius) {
            vy = -vy;
            y = Math.max(radius, Math.min(mapHeight - radius, y));
        }
    }
    
    private void updateWander(float dt) {
        moveTimer -= dt;
        if (moveTimer <= 0) {
            // A new random heading at full speed every 1 to 3 seconds.
            moveTimer = 1f + random.nextFloat() * 2f;
            double angle = random.nextFloat() * (float)Math.PI * 2f;
            vx = (float)Math.cos(angle) * speed;
            vy = (float)Math.sin(angle) * speed;
        }
    }
    
    private void updatePatrol(float dt) {
        // Simple back and forth
        float patrolSpeed = speed * 0.8f;
        // x follows cos(t) and y follows sin(t/2), tracing a figure-eight-like loop whose full
        // period is 4π seconds, at up to 0.8 × speed per axis.
        vx = (float)Math.cos(patternPhase) * patrolSpeed;
        vy = (float)Math.sin(patternPhase * 0.5f) * patrolSpeed;
    }
    
    private void updateFlee(float dt, int mapW, int mapH) {
        // Flee toward a random point periodically
        moveTimer -= dt;
        if (moveTimer <= 0) {
            // Re-targets every 0.5 to 1.5 seconds toward a random point anywhere on the map, at
            // 1.5 × speed.
            moveTimer = 0.5f + random.nextFloat();
            // Pick random target
            float targetX = random.nextFloat() * mapW;
            float targetY = random.nextFloat() * mapH;
            float dx = targetX - x;
            float dy = targetY - y;
            float dist = (float)Math.sqrt(dx * dx + dy * dy);
            // Guards against dividing by zero when the random point lands exactly on the hider.
            if (dist > 0) {
                vx = (dx / dist) * speed * 1.5f;
                vy = (dy / dist) * speed * 1.5f;
            }
        }
    }
    
    private void updateCircle(float dt) {
        // Move in circular pattern
        float angularSpeed = speed * 0.02f;
        vx = (float)Math.cos(patternPhase * angularSpeed) * speed * 0.5f;
        vy = (float)Math.sin(patternPhase * angularSpeed) * speed * 0.5f;
    }
}
