/*
 * Virtual on-screen stick driven by the caller's touch events. A touch down near the base starts a
 * drag, and each move sets the knob clamped inside the base circle. Touch up snaps everything back
 * to rest. The direction getters return a unit direction scaled by a magnitude from 0 to 1. draw
 * paints the base and the knob at their current positions on a shared Paint.
 */
package com.velsario.sl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Virtual joystick for movement control
 */
public class Joystick {
    
    /**
     * Base centre in screen pixels; the knob sits on it whenever the stick is idle.
     */
    private float baseX, baseY;
    private float knobX, knobY;
    private float baseRadius;
    private float knobRadius;
    
    /**
     * directionX and directionY form a unit vector, or zero at rest; magnitude is the knob's
     * distance from the centre as a fraction of baseRadius.
     */
    private float directionX, directionY;
    private float magnitude;
    private boolean isActive;
    /**
     * Pixels per dp, used by dp() for stroke widths.
     */
    private float density;
    
    public Joystick(float x, float y, float baseRadius, float knobRadius, float density) {
        this.baseX = x;
        this.baseY = y;
        this.knobX = x;
        this.knobY = y;
        this.baseRadius = baseRadius;
        this.knobRadius = knobRadius;
        this.density = density;
        this.isActive = false;
    }
    
    public void setPosition(float x, float y) {
        baseX = x;
        baseY = y;
        // During a drag the knob is left where it is; the next move recomputes it against the new
        // base.
        if (!isActive) {
            knobX = x;
            knobY = y;
        }
    }
    
    public boolean onTouchDown(float x, float y) {
        float dx = x - baseX;
        float dy = y - baseY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        
        // Check if touch is within joystick area
        if (distance <= baseRadius * 1.5f) {
            isActive = true;
            updateKnob(x, y);
            return true;
        }
        return false;
    }
    
    public void onTouchMove(float x, float y) {
        if (isActive) {
            updateKnob(x, y);
        }
    }
    
    /**
     * Resets unconditionally, so it also works if no drag is active.
     */
    public void onTouchUp() {
        isActive = false;
        knobX = baseX;
        knobY = baseY;
        directionX = 0;
        directionY = 0;
        magnitude = 0;
    }
    
    private void updateKnob(float x, float y) {
        float dx = x - baseX;
        float dy = y - baseY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        
        // Clamp to base radius
        if (distance > baseRadius) {
            dx = (dx / distance) * baseRadius;
            dy = (dy / distance) * baseRadius;
            distance = baseRadius;
        }
        
        knobX = baseX + dx;
        knobY = baseY + dy;
        
        // Normalize direction
        magnitude = distance / baseRadius;
        // Prevents a zero division when the touch lands exactly on the centre.
        if (distance > 0) {
            directionX = dx / distance;
            directionY = dy / distance;
        } else {
            directionX = 0;
            directionY = 0;
        }
    }
    
    public float getDirectionX() {
        // Example: magnitude 0.5 with direction (0.6, 0.8) yields (0.3, 0.4).
        return directionX * magnitude;
    }
    
    public float getDirectionY() {
        return directionY * magnitude;
    }
    
    public float getMagnitude() {
        return magnitude;
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public void draw(Canvas canvas, Paint paint) {
        // Draw base (outer ring)
        paint.setShader(new RadialGradient(baseX, baseY, baseRadius,
                new int[]{0x44FFFFFF, 0x22FFFFFF, 0x11FFFFFF},
                null, Shader.TileMode.CLAMP));
        canvas.drawCircle(baseX, baseY, baseRadius, paint);
        // The shader is cleared right after each gradient fill so later solid-colour draws on the
        // shared Paint are not tinted by it.
        paint.setShader(null);
        
        // Draw base border
        paint.setColor(0x44FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        canvas.drawCircle(baseX, baseY, baseRadius, paint);
        // Style goes back to FILL after the border so the knob and highlight are drawn filled.
        paint.setStyle(Paint.Style.FILL);
        
        // Draw knob (inner circle)
        paint.setShader(new RadialGradient(knobX, knobY, knobRadius,
                new int[]{0xAA00FF88, 0x6600FF88, 0x3300FF88},
                null, Shader.TileMode.CLAMP));
        canvas.drawCircle(knobX, knobY, knobRadius, paint);
        paint.setShader(null);
        
        // Draw knob highlight
        paint.setColor(0x66FFFFFF);
        // Highlight is offset up-left by 20% of the knob radius and is 30% of its size.
        canvas.drawCircle(knobX - knobRadius * 0.2f, knobY - knobRadius * 0.2f, 
                knobRadius * 0.3f, paint);
    }
    
    private float dp(float dp) {
        return dp * density;
    }
}
