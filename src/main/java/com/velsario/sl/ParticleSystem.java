/*
 * Keeps short-lived visual particles in two lists, then advances and draws them each frame. The
 * spawn methods append particles whose positions, speeds and sizes are scaled from
 * density-independent units by dp, each with a lifetime in seconds. update ages every entry and
 * removes the expired ones. draw renders the survivors with opacity falling in proportion to
 * remaining life, and circles also shrink at that rate. Trails sit in their own list so they are
 * drawn beneath everything else, and confetti is a rotating Particle subtype drawn as a rectangle.
 */
package com.velsario.sl;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Particle system for visual effects in the game.
 * Handles explosions, sparkles, rings, trails, fireworks and confetti.
 */
public class ParticleSystem {
    
    private List<Particle> particles;
    private List<TrailParticle> trails;
    /**
     * Screen density multiplier used by dp; at 1 values pass through unchanged, at 2 every spawned
     * distance, speed and size doubles.
     */
    private float density;
    private Random random;
    
    public ParticleSystem(float density) {
        this.density = density;
        this.particles = new ArrayList<>();
        this.trails = new ArrayList<>();
        this.random = new Random();
    }
    
    /**
     * Spawn explosion effect at position.
     */
    public void spawnExplosion(float x, float y, int color, int count) {
        // Each particle gets a random direction over the full circle and a speed between dp(100)
        // and dp(300). Size runs from dp(3) to dp(8) and life from 0.5 to 1 second, so some fade
        // sooner than others.
        for (int i = 0; i < count; i++) {
            float angle = random.nextFloat() * (float) Math.PI * 2;
            float speed = dp(100) + random.nextFloat() * dp(200);
            float vx = (float) Math.cos(angle) * speed;
            float vy = (float) Math.sin(angle) * speed;
            float size = dp(3) + random.nextFloat() * dp(5);
            float life = 0.5f + random.nextFloat() * 0.5f;
            
            particles.add(new Particle(x, y, vx, vy, size, color, life));
        }
    }
    
    /**
     * Spawn sparkle effect.
     */
    public void spawnSparkle(float x, float y, int color) {
        // Eight particles sit at fixed 45 degree steps (angle i times pi/4). Each has its own
        // random speed, so the star is evenly spaced but its spokes differ in length.
        for (int i = 0; i < 8; i++) {
            float speed = dp(50) + random.nextFloat() * dp(50);
            float angle = i * (float) Math.PI / 4;
            float vx = (float) Math.cos(angle) * speed;
            float vy = (float) Math.sin(angle) * speed;
            
            particles.add(new Particle(x, y, vx, vy, dp(2), color, 0.3f));
        }
    }
    
    /**
     * Spawn ring effect.
     */
    public void spawnRing(float x, float y, int color, float radius) {
        // Count truncates: a radius of 50 pixels at density 2 gives 50 / 10 = 5 dots. A radius
        // below dp(5) gives 0, and then the loop body that divides by count never runs.
        int count = (int)(radius / dp(5));
        for (int i = 0; i < count; i++) {
            float angle = i * (float) Math.PI * 2 / count;
            float px = x + (float)Math.cos(angle) * radius;
            float py = y + (float)Math.sin(angle) * radius;
            
            // Zero velocity: the dots stay on the circle and only fade and shrink over half a
            // second.
            particles.add(new Particle(px, py, 0, 0, dp(3), color, 0.5f));
        }
    }
    
    /**
     * Spawn trail particle behind moving object.
     */
    public void spawnTrail(float x, float y, int color) {
        // Trails have no velocity and a fixed 0.3 second life, so repeated calls leave a fading
        // path of dots where the object has been.
        trails.add(new TrailParticle(x, y, dp(8), color, 0.3f));
    }
    
    /**
     * Spawn firework effect.
     */
    public void spawnFirework(float x, float y) {
        int[] colors = {0xffff0000, 0xffff7f00, 0xffffff00, 0xff00ff00, 
                        0xff0000ff, 0xff8b00ff};
        
        // Six evenly spaced bursts, each color with more particles than the last
        for (int i = 0; i < 6; i++) {
            // Counts run 8, 10, 12, 14, 16, 18, giving 78 particles per firework, each lasting 1
            // to 1.5 seconds.
            int count = 8 + i * 2;
            for (int j = 0; j < count; j++) {
                float speed = dp(150) + random.nextFloat() * dp(100);
                float angle = j * (float) Math.PI * 2 / count;
                float vx = (float) Math.cos(angle) * speed;
                float vy = (float) Math.sin(angle) * speed;
                
                particles.add(new Particle(x, y, vx, vy, dp(4), colors[i], 1.0f + random.nextFloat() * 0.5f));
            }
        }
    }
    
    /**
     * Spawn confetti effect.
     */
    public void spawnConfetti(float x, float y, int count) {
        int[] colors = {0xffe94560, 0xff00ff88, 0xffffd700, 0xff00bfff, 0xffff69b4};
        
        for (int i = 0; i < count; i++) {
            // Horizontal speed lies within plus or minus dp(100). Vertical speed is between
            // dp(200) and dp(400) and negative, which is upward in canvas coordinates, so confetti
            // rises before ConfettiParticle's gravity pulls it back.
            float vx = (random.nextFloat() - 0.5f) * dp(200);
            float vy = -dp(200) - random.nextFloat() * dp(200);
            int color = colors[random.nextInt(colors.length)];
            float size = dp(4) + random.nextFloat() * dp(4);
            float life = 2.0f;
            
            ConfettiParticle confetti = new ConfettiParticle(x, y, vx, vy, size, color, life);
            particles.add(confetti);
        }
    }
    
    /**
     * Update all particles.
     */
    public void update(float deltaTime) {
        // Update regular particles
        for (int i = particles.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) shifts only elements already visited, so none
            // is skipped.
            Particle p = particles.get(i);
            p.update(deltaTime);
            
            if (p.isDead()) {
                particles.remove(i);
            }
        }
        
        // Update trail particles
        for (int i = trails.size() - 1; i >= 0; i--) {
            TrailParticle t = trails.get(i);
            t.update(deltaTime);
            
            if (t.isDead()) {
                trails.remove(i);
            }
        }
    }
    
    /**
     * Draw all particles.
     */
    public void draw(Canvas canvas, Paint paint) {
        // Draw trails first (behind regular particles)
        for (TrailParticle t : trails) {
            // Alpha falls linearly with remaining life: a trail at 0.15 of its 0.3 seconds gets
            // 127.
            int alpha = (int)(255 * t.life / t.maxLife);
            // The computed alpha replaces the color's own alpha byte; the mask keeps only the RGB
            // part.
            paint.setColor((alpha << 24) | (t.color & 0x00FFFFFF));
            canvas.drawCircle(t.x, t.y, t.size * (t.life / t.maxLife), paint);
        }
        
        // Draw regular particles
        for (Particle p : particles) {
            int alpha = (int)(255 * p.life / p.maxLife);
            
            if (p instanceof ConfettiParticle) {
                ConfettiParticle c = (ConfettiParticle) p;
                paint.setColor((alpha << 24) | (c.color & 0x00FFFFFF));
                
                // Draw as small rectangle (confetti)
                canvas.save();
                // Rotation is about the confetti's own centre, and the save and restore around it
                // stop the tilt from reaching anything drawn afterwards.
                canvas.rotate(c.rotation, c.x, c.y);
                // The rectangle is size wide and half as tall, so a dp(4) piece becomes a 2:1
                // strip.
                canvas.drawRect(c.x - c.size/2, c.y - c.size/4, 
                               c.x + c.size/2, c.y + c.size/4, paint);
                canvas.restore();
            } else {
                paint.setColor((alpha << 24) | (p.color & 0x00FFFFFF));
                // Circles shrink with life as well as fading, reaching zero radius as life reaches
                // zero.
                canvas.drawCircle(p.x, p.y, p.size * (p.life / p.maxLife), paint);
            }
        }
    }
    
    /**
     * Clear all particles.
     */
    public void clear() {
        particles.clear();
        trails.clear();
    }
    
    /**
     * Converts density-independent units to pixels: dp(100) is 200 at density 2.
     */
    private float dp(float dp) {
        return dp * density;
    }
    
    /**
     * Confetti particle with rotation.
     */
    private static class ConfettiParticle extends Particle {
        /**
         * In degrees, as Canvas.rotate expects. It starts at a random angle from 0 to 360 and
         * turns at up to 360 degrees per second in either direction.
         */
        float rotation;
        float rotationSpeed;
        
        ConfettiParticle(float x, float y, float vx, float vy, float size, int color, float life) {
            super(x, y, vx, vy, size, color, life);
            this.rotation = (float)(Math.random() * 360);
            this.rotationSpeed = (float)(Math.random() * 720 - 360);
        }
        
        @Override
        public void update(float deltaTime) {
            super.update(deltaTime);
            // Adds a fixed 500 units per second squared after the base update; this value is not
            // density scaled.
            vy += 500 * deltaTime; // Gravity
            rotation += rotationSpeed * deltaTime;
        }
    }
    
    /**
     * Trail particle (stays in place).
     */
    private static class TrailParticle {
        float x, y;
        float size;
        int color;
        /**
         * maxLife keeps the starting life so draw can compute the remaining fraction.
         */
        float life, maxLife;
        
        TrailParticle(float x, float y, float size, int color, float life) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.color = color;
            this.life = life;
            this.maxLife = life;
        }
        
        void update(float deltaTime) {
            life -= deltaTime;
        }
        
        boolean isDead() {
            // Zero or below counts as dead, so update removes a trail in the same call in which
            // its life runs out.
            return life <= 0;
        }
    }
}
