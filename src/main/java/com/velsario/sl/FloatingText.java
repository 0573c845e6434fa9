/*
 * A short-lived label that rises, slows, shrinks and fades. The owner calls update each frame,
 * draws it, and drops it once isDead returns true.
 */
package com.velsario.sl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Floating text that appears when collecting items
 */
public class FloatingText {
    public float x, y;
    public String text;
    public int color;
    public float life;
    public float maxLife;
    public float scale;
    public float vy;
    
    public FloatingText(float x, float y, String text, int color, float life) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.color = color;
        this.life = life;
        this.maxLife = life;
        this.scale = 1.5f;
        this.vy = -100;
    }
    
    public void update(float dt) {
        y += vy * dt;
        // The 5% damping is applied once per call whatever dt is. Meanwhile the scale shrinks from
        // 1.5 by 0.5 per unit of dt and reaches its floor of 1 after one unit.
        vy *= 0.95f;
        life -= dt;
        scale = Math.max(1, scale - dt * 0.5f);
    }
    
    public boolean isDead() {
        return life <= 0;
    }
    
    public void draw(Canvas canvas, Paint paint, float density) {
        // Fades out during the last 30% of its life
        int alpha = (int)(Math.min(1, life / (maxLife * 0.3f)) * 255);
        
        paint.setColor((alpha << 24) | (color & 0x00FFFFFF));
        paint.setTextSize(16 * density * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        
        // Shadow
        paint.setColor((alpha / 2 << 24) | 0x00000000);
        // The shadow is black at half alpha, offset 2 dp down and to the right, and reuses the
        // text size, alignment and typeface set above.
        canvas.drawText(text, x + 2 * density, y + 2 * density, paint);
        
        // Main text
        paint.setColor((alpha << 24) | (color & 0x00FFFFFF));
        canvas.drawText(text, x, y, paint);
    }
}
