package com.velsario.sl;

/**
 * One short-lived particle: it drifts by its velocity and spends its life, so its drawer can fade
 * and shrink it by life / maxLife and drop it once it is dead.
 */
public class Particle {
    
    public float x, y;
    public float vx, vy;
    public float size;
    public int color;
    public float life;
    /**
     * The life it started with.
     */
    public float maxLife;
    
    public Particle(float x, float y, float vx, float vy, float size, int color, float life) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.size = size;
        this.color = color;
        this.life = life;
        this.maxLife = life;
    }
    
    /**
     * Public so that subclasses such as ParticleSystem's confetti can add their own motion.
     */
    public void update(float deltaTime) {
        x += vx * deltaTime;
        y += vy * deltaTime;
        life -= deltaTime;
    }
    
    public boolean isDead() {
        return life <= 0;
    }
}
