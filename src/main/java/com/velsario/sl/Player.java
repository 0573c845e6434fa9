/*
 * Moves a circular player toward a desired velocity with easing, stops it at obstacles and keeps
 * it on screen. The input methods only set a target velocity and a moving flag. update then eases
 * the real velocity toward that target, or lets it decay when not moving, and advances the
 * position by velocity times deltaTime. Collision is tested per axis against every obstacle, and
 * the result is clamped to the screen rectangle inset by the radius.
 */
package com.velsario.sl;

import java.util.List;

/**
 * Player character with smooth movement and physics.
 */
public class Player {
    
    public float x, y;
    public float radius;
    private float vx, vy;
    /**
     * Top speed in units per second, 400 by default.
     */
    private float speed;
    // Animation state
    public float animPhase = 0f;

    /**
     * Like speed, this applies only when a target is computed, so a new value takes effect on the
     * next setTargetDirection or setMoveToward call.
     */
    private float speedMultiplier = 1.0f;
    private float targetVx, targetVy;
    private boolean moving;
    
    public Player(float startX, float startY, float radius) {
        this.x = startX;
        this.y = startY;
        this.radius = radius;
        this.speed = 400f;
        this.vx = 0;
        this.vy = 0;
        this.moving = false;
    }
    
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSpeedMultiplier(float multiplier) {
        this.speedMultiplier = multiplier;
    }
    
    public void setTargetDirection(float dx, float dy) {
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Offsets of 5 or less are a dead zone. Speed grows with the offset and is full at 150: dx
        // 75, dy 0 with speed 400 and multiplier 1 gives targetVx 200.
        if (len > 5) {
            float moveSpeed = Math.min(1.0f, len / 150f);
            targetVx = (dx / len) * speed * speedMultiplier * moveSpeed;
            targetVy = (dy / len) * speed * speedMultiplier * moveSpeed;
            moving = true;
        } else {
            moving = false;
            targetVx = 0;
            targetVy = 0;
        }
    }
    
    public void setMoveToward(float targetX, float targetY) {
        float dx = targetX - x;
        float dy = targetY - y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        
        // Stops within 20 units of the point and slows over the last 200: at 100 away it targets
        // half speed.
        if (dist > 20) {
            float moveSpeed = Math.min(1.0f, dist / 200f);
            targetVx = (dx / dist) * speed * speedMultiplier * moveSpeed;
            targetVy = (dy / dist) * speed * speedMultiplier * moveSpeed;
            moving = true;
        } else {
            moving = false;
            targetVx = 0;
            targetVy = 0;
        }
    }
    
    public void stop() {
        moving = false;
        targetVx = 0;
        targetVy = 0;
    }
    
    public void update(float deltaTime, int screenWidth, int screenHeight, 
                       List<Obstacle> obstacles) {
        if (moving) {
            // Closes 20% of the gap on each call whatever deltaTime is, so how fast it eases
            // depends on how often update runs.
            vx += (targetVx - vx) * 0.2f;
            vy += (targetVy - vy) * 0.2f;
        } else {
            // Decays 15% per call and snaps to zero below 1, so the player comes to rest instead
            // of drifting forever.
            vx *= 0.85f;
            vy *= 0.85f;
            if (Math.abs(vx) < 1f) vx = 0;
            if (Math.abs(vy) < 1f) vy = 0;
        }
        
        float newX = x + vx * deltaTime;
        float newY = y + vy * deltaTime;
        
        boolean blockedX = false;
        boolean blockedY = false;
        
        for (Obstacle o : obstacles) {
            // Each axis is tested alone from the current position. A hit zeroes only that velocity
            // component while the other axis can still move, which lets the player slide along a
            // wall.
            if (o.intersectsCircle(newX, y, radius)) {
                blockedX = true;
                vx = 0;
            }
            if (o.intersectsCircle(x, newY, radius)) {
                blockedY = true;
                vy = 0;
            }
        }
        
        // Each axis can be clear alone while the diagonal step still cuts into a corner: then only
        // x moves, which was tested clear on its own.
        if (!blockedX && !blockedY) {
            for (Obstacle o : obstacles) {
                if (o.intersectsCircle(newX, newY, radius)) {
                    blockedY = true;
                    vy = 0;
                }
            }
        }
        
        if (!blockedX) x = newX;
        if (!blockedY) y = newY;
        
        // The clamp runs after collision, so the screen edge always wins and the whole circle
        // stays inside it.
        x = Math.max(radius, Math.min(screenWidth - radius, x));
        y = Math.max(radius, Math.min(screenHeight - radius, y));
    }
}
