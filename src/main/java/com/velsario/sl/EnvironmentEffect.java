/*
 * Simulates and draws one screen-wide weather or ambience layer, chosen once at construction. The
 * constructor seeds a fixed number of particles for that type, update moves and wraps them each
 * frame, and draw renders them with the caller's Canvas and Paint. The effect type, screen size
 * and density stay fixed for the object's life, so a different effect or screen size needs a new
 * instance. Every size and speed goes through dp, so it scales with screen density. Particles are
 * never added or removed after construction; they are reused by wrapping them around the screen.
 */
package com.velsario.sl;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Environment effects - rain, snow, fog, etc.
 */
public class EnvironmentEffect {
    
    /**
     * EFFECT_NONE, and any value not listed here, gets zero particles, so update and draw then do
     * nothing.
     */
    public static final int EFFECT_NONE = 0;
    public static final int EFFECT_RAIN = 1;
    public static final int EFFECT_SNOW = 2;
    public static final int EFFECT_FIREFLIES = 3;
    public static final int EFFECT_FOG = 4;
    public static final int EFFECT_STARS = 5;
    
    private int effectType;
    private List<EnvironmentParticle> particles;
    private Random random;
    private int screenWidth;
    private int screenHeight;
    private float density;
    
    public EnvironmentEffect(int effectType, int screenWidth, int screenHeight, float density) {
        this.effectType = effectType;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.random = new Random();
        this.particles = new ArrayList<>();
        
        initParticles();
    }
    
    private void initParticles() {
        int count = 0;
        // Picks the particle count for the type, from 100 for rain down to 20 for fog. The switch
        // has no default, so unlisted types leave count at 0.
        switch (effectType) {
            case EFFECT_RAIN: count = 100; break;
            case EFFECT_SNOW: count = 60; break;
            case EFFECT_FIREFLIES: count = 30; break;
            case EFFECT_FOG: count = 20; break;
            case EFFECT_STARS: count = 50; break;
        }
        
        for (int i = 0; i < count; i++) {
            particles.add(createParticle());
        }
    }
    
    private EnvironmentParticle createParticle() {
        EnvironmentParticle p = new EnvironmentParticle();
        // Start positions are spread evenly over the whole screen, so the effect is already filled
        // in on the first frame instead of streaming in from an edge.
        p.x = random.nextFloat() * screenWidth;
        p.y = random.nextFloat() * screenHeight;
        
        switch (effectType) {
            case EFFECT_RAIN:
                // Rain falls fast with a small fixed sideways drift; at density 2 the fall speed
                // is 800 to 1200 pixels per unit of dt.
                p.vx = dp(20);
                p.vy = dp(400) + random.nextFloat() * dp(200);
                p.size = dp(2);
                p.color = 0x446688FF;
                p.length = dp(15) + random.nextFloat() * dp(10);
                break;
                
            case EFFECT_SNOW:
                // Each flake gets its own horizontal drift from dp(-20) to dp(20), plus its own
                // wobble frequency and phase, so the flakes do not sway in step.
                p.vx = dp(-20) + random.nextFloat() * dp(40);
                p.vy = dp(30) + random.nextFloat() * dp(50);
                p.size = dp(2) + random.nextFloat() * dp(4);
                p.color = 0xAAFFFFFF;
                p.wobbleSpeed = 1 + random.nextFloat() * 2;
                p.wobblePhase = random.nextFloat() * (float)(Math.PI * 2);
                break;
                
            case EFFECT_FIREFLIES:
                // Fireflies drift in any direction at up to dp(30) on each axis; their pulse
                // values drive the glow computed in draw.
                p.vx = dp(-30) + random.nextFloat() * dp(60);
                p.vy = dp(-30) + random.nextFloat() * dp(60);
                p.size = dp(3) + random.nextFloat() * dp(3);
                p.color = 0xFFFFFF00;
                p.pulseSpeed = 2 + random.nextFloat() * 3;
                p.pulsePhase = random.nextFloat() * (float)(Math.PI * 2);
                break;
                
            case EFFECT_FOG:
                // Fog only drifts right, and its radius of dp(100) to dp(250) makes the wrap
                // margin in update just as large.
                p.vx = dp(10) + random.nextFloat() * dp(20);
                p.vy = 0;
                p.size = dp(100) + random.nextFloat() * dp(150);
                p.color = 0x11FFFFFF; // Very transparent
                break;
                
            case EFFECT_STARS:
                // Stars never move; only their pulse values change how they look, through the
                // twinkle in draw.
                p.vx = 0;
                p.vy = 0;
                p.size = dp(1) + random.nextFloat() * dp(2);
                p.color = 0xFFFFFFFF;
                p.pulseSpeed = 0.5f + random.nextFloat() * 2;
                p.pulsePhase = random.nextFloat() * (float)(Math.PI * 2);
                break;
        }
        
        return p;
    }
    
    /**
     * Moves every particle by its velocity times dt and adds dt to that particle's own phase
     * clock, which the snow wobble, firefly glow and star twinkle all read.
     */
    public void update(float dt) {
        for (EnvironmentParticle p : particles) {
            p.x += p.vx * dt;
            p.y += p.vy * dt;
            p.phase += dt;
            
            // Apply wobble for snow
            if (effectType == EFFECT_SNOW) {
                // Adds a sideways sway of up to dp(30) per unit of dt in either direction on top
                // of vx, following a sine of the particle's own clock.
                p.x += (float)Math.sin(p.phase * p.wobbleSpeed + p.wobblePhase) * dp(30) * dt;
            }
            
            // Wrap around
            if (p.x < -p.size) p.x = screenWidth + p.size;
            // Each edge uses a margin of p.size, so a particle is fully off screen before it
            // reappears on the opposite side. Placing it exactly at the margin keeps the opposite
            // check from firing in the same call.
            if (p.x > screenWidth + p.size) p.x = -p.size;
            if (p.y < -p.size) p.y = screenHeight + p.size;
            if (p.y > screenHeight + p.size) {
                p.y = -p.size;
                // Only a particle that falls off the bottom gets a new random x, so rain and snow
                // re-enter at a different column instead of repeating the same path.
                p.x = random.nextFloat() * screenWidth;
            }
        }
    }
    
    /**
     * Sets the color per particle, and for rain the stroke width too, on the shared Paint, so the
     * Paint keeps the last particle's settings afterwards.
     */
    public void draw(Canvas canvas, Paint paint) {
        for (EnvironmentParticle p : particles) {
            switch (effectType) {
                case EFFECT_RAIN:
                    paint.setColor(p.color);
                    paint.setStrokeWidth(p.size);
                    // The streak leans by vx * 0.02; at density 1 the rain vx of 20 shifts the end
                    // at y + length by 0.4 px to the right.
                    canvas.drawLine(p.x, p.y, p.x + p.vx * 0.02f, p.y + p.length, paint);
                    break;
                    
                case EFFECT_SNOW:
                    paint.setColor(p.color);
                    canvas.drawCircle(p.x, p.y, p.size, paint);
                    break;
                    
                case EFFECT_FIREFLIES:
                    // Glow runs from 0.3 to 1.0, so alpha stays between 76 and 255 and a firefly
                    // never fully vanishes; at glow 0.3 the core radius is 0.3 * size.
                    float glow = (float)Math.abs(Math.sin(p.phase * p.pulseSpeed + p.pulsePhase)) * 0.7f + 0.3f;
                    int alpha = (int)(255 * glow);
                    paint.setColor((alpha << 24) | (p.color & 0x00FFFFFF));
                    canvas.drawCircle(p.x, p.y, p.size * glow, paint);
                    
                    // Glow effect
                    paint.setColor((alpha / 4 << 24) | (p.color & 0x00FFFFFF));
                    // The halo is drawn at a quarter of the core's alpha and three times its
                    // radius. Division binds tighter than the shift, so alpha / 4 is what lands in
                    // the alpha byte; for example, alpha 76 gives 19.
                    canvas.drawCircle(p.x, p.y, p.size * 3 * glow, paint);
                    break;
                    
                case EFFECT_FOG:
                    paint.setColor(p.color);
                    canvas.drawCircle(p.x, p.y, p.size, paint);
                    break;
                    
                case EFFECT_STARS:
                    // Twinkle swings over the full range 0 to 1, so a star fades to alpha 0 at the
                    // low point of its sine. Only the alpha changes here, and p.color is not read.
                    float twinkle = 0.5f + 0.5f * (float)Math.sin(p.phase * p.pulseSpeed + p.pulsePhase);
                    int starAlpha = (int)(255 * twinkle);
                    paint.setColor((starAlpha << 24) | 0x00FFFFFF);
                    canvas.drawCircle(p.x, p.y, p.size, paint);
                    break;
            }
        }
    }
    
    /**
     * Converts a density-independent value to pixels; for example, dp(15) at density 3 is 45.
     */
    private float dp(float value) {
        return value * density;
    }
    
    /**
     * Mutable state shared by every effect type. Each type sets only the fields it uses in
     * createParticle, and the rest stay 0.
     */
    private static class EnvironmentParticle {
        float x, y;
        float vx, vy;
        float size;
        int color;
        float phase;
        float length;
        float wobbleSpeed, wobblePhase;
        float pulseSpeed, pulsePhase;
    }
}
