/*
 * Draws a custom loading screen for one level. It shows a gradient background, twenty drifting
 * translucent circles, the level number, the theme name in the theme's accent color, an optional
 * special-level badge, a progress bar with a percentage, and a tip. The tip is fetched once from
 * HintSystem when the view is built. Callers report progress through setProgress as a fraction
 * from 0 to 1. Each onDraw advances the animation phase and schedules the next redraw after 16 ms,
 * so the screen keeps animating without outside calls.
 */
package com.velsario.sl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

/**
 * Loading Screen with animated elements and tips
 */
public class LoadingScreen extends View {
    
    private Paint paint;
    private Paint textPaint;
    private int level;
    /**
     * Progress is a fraction of the bar. For example, 0.5 fills half of the bar's width, which is
     * 30% of the view width, and shows "Loading... 50%".
     */
    private float progress = 0;
    /**
     * The phase only moves forward, by 0.02 for each frame drawn. At one frame per 16 ms, that is
     * about 1.25 radians per second.
     */
    private float animPhase = 0;
    private String tip;
    private float density;
    
    public LoadingScreen(Context context, int level) {
        super(context);
        this.level = level;
        this.density = getResources().getDisplayMetrics().density;
        
        // Get tip from hint system
        HintSystem hintSystem = HintSystem.getInstance(context);
        // The tip is fetched once here, so it stays the same for the whole lifetime of this view.
        tip = hintSystem.getLoadingTip();
        
        paint = new Paint();
        paint.setAntiAlias(true);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }
    
    public void setProgress(float p) {
        progress = p;
        // invalidate schedules a redraw, so the bar shows the new value on the next frame.
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int w = getWidth();
        int h = getHeight();
        
        // Background gradient
        LinearGradient grad = new LinearGradient(0, 0, 0, h,
            0xFF1A1A2E, 0xFF0F3460, Shader.TileMode.CLAMP);
        paint.setShader(grad);
        canvas.drawRect(0, 0, w, h, paint);
        // The shader is cleared so that later solid-color draws with the same paint are not tinted
        // by the gradient.
        paint.setShader(null);
        
        // Animated particles
        animPhase += 0.02f;
        paint.setColor(0x22FFFFFF);
        for (int i = 0; i < 20; i++) {
            // Each circle moves around the center within 40% of the width and height. The index
            // offsets its phase so the circles spread apart instead of overlapping.
            float px = (float) (w * (0.5 + 0.4 * Math.sin(animPhase + i * 0.5)));
            float py = (float) (h * (0.5 + 0.4 * Math.cos(animPhase * 0.7 + i * 0.3)));
            // The radius swings between 2 and 8 dp, that is 5 ± 3 dp.
            float r = dp(5) + dp(3) * (float)Math.sin(animPhase + i);
            canvas.drawCircle(px, py, r, paint);
        }
        
        // Level number
        textPaint.setTextSize(dp(48));
        textPaint.setColor(0xFFE94560);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        String levelText = "LEVEL " + level;
        // All text and the bar are placed relative to the vertical center: the level text 60 dp
        // above it, the theme name 30 dp above it, the badge on it, and the bar 40 dp below it.
        canvas.drawText(levelText, w/2f, h/2f - dp(60), textPaint);
        
        // Theme name
        LevelTheme theme = new LevelTheme(level);
        textPaint.setTextSize(dp(16));
        textPaint.setColor(theme.getAccentColor());
        canvas.drawText(theme.getThemeName(), w/2f, h/2f - dp(30), textPaint);
        
        // Special level badge
        int specialType = SpecialLevelManager.getLevelType(level);
        if (specialType != 0) {
            textPaint.setTextSize(dp(14));
            textPaint.setColor(SpecialLevelManager.getLevelTypeColor(specialType));
            canvas.drawText("⚡ " + SpecialLevelManager.getLevelTypeName(specialType), 
                w/2f, h/2f, textPaint);
        }
        
        // Progress bar
        float barW = w * 0.6f;
        float barH = dp(8);
        float barX = (w - barW) / 2;
        float barY = h/2f + dp(40);
        
        // Background
        paint.setColor(0x44FFFFFF);
        canvas.drawRoundRect(new RectF(barX, barY, barX + barW, barY + barH), 
            dp(4), dp(4), paint);
        
        // Fill
        LinearGradient grad2 = new LinearGradient(barX, 0, barX + barW * progress, 0,
            0xFFE94560, 0xFFFF6B6B, Shader.TileMode.CLAMP);
        paint.setShader(grad2);
        canvas.drawRoundRect(new RectF(barX, barY, barX + barW * progress, barY + barH),
            dp(4), dp(4), paint);
        paint.setShader(null);
        
        // Progress text
        textPaint.setTextSize(dp(14));
        textPaint.setColor(0xAAFFFFFF);
        // The cast truncates, so 0.999 is shown as 99%.
        canvas.drawText("Loading... " + (int)(progress * 100) + "%", w/2f, barY + dp(30), textPaint);
        
        // Tip
        textPaint.setTextSize(dp(12));
        textPaint.setColor(0x88FFFFFF);
        // The tip is drawn 50 dp above the bottom edge, centered like the other text.
        canvas.drawText(tip, w/2f, h - dp(50), textPaint);
        
        // This redraw request is what keeps the animation phase advancing, about once every 16 ms.
        postInvalidateDelayed(16);
    }
    
    /**
     * This converts dp to pixels using the density cached in the constructor.
     */
    private float dp(float dp) { return dp * density; }
}
