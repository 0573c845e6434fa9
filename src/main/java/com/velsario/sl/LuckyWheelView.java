/*
 * Draws an eight-segment prize wheel with a fixed pointer at the top and animates it to a weighted
 * random segment. spin() picks the result index first, then animates the rotation field from its
 * current value to an angle that leaves that segment under the pointer. onDraw rotates the canvas
 * by that field on every frame. When the animation ends, the rotation is folded back below 360 and
 * the listener receives the prize at the chosen index.
 */
package com.velsario.sl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class LuckyWheelView extends View {
    private Paint paint;
    private Paint textPaint;
    private float rotation = 0;
    private boolean isSpinning = false;
    /**
     * rewards and colors are indexed together by segment, so both need the same length. The
     * segment count everywhere is rewards.length.
     */
    private int[] rewards = {10, 20, 30, 50, 75, 100, 150, 200};
    private int[] colors = {0xFFE94560, 0xFF4CAF50, 0xFFFF9800, 0xFF2196F3, 0xFF9C27B0, 0xFFFFEB3B, 0xFF00BCD4, 0xFFE91E63};
    private OnSpinCompleteListener listener;
    /**
     * Written by spin() and read when the animation ends, so it holds the result of the spin in
     * progress.
     */
    private int resultIndex = 0;
    
    public interface OnSpinCompleteListener {
        void onSpinComplete(int reward);
    }
    
    public LuckyWheelView(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dpToPx(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
    
    public void setOnSpinCompleteListener(OnSpinCompleteListener listener) {
        this.listener = listener;
    }
    
    public void spin() {
        // A call made while the wheel is turning returns at once, so only one animator drives
        // rotation at a time.
        if (isSpinning) return;
        isSpinning = true;
        
        // Calculate random reward with weighted chance
        int[] weights = {30, 25, 20, 12, 7, 4, 1, 1};
        int totalWeight = 0;
        for (int w : weights) totalWeight += w;
        
        // The weights add up to 100, so rand is 0 to 99 and index i wins with chance
        // weights[i]/100. Example: rand 57 passes cumulative 30 and 55 and stops at 75, giving
        // index 2 and a prize of 30.
        int rand = (int)(Math.random() * totalWeight);
        int cumulative = 0;
        resultIndex = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulative += weights[i];
            if (rand < cumulative) {
                resultIndex = i;
                break;
            }
        }
        
        // Calculate target rotation: the result segment plus five full turns
        float segmentAngle = 360f / rewards.length;
        // With 8 segments, segmentAngle is 45. For index 2 this gives 360 − 90 − 22.5 = 247.5.
        // Segment 2's label sits at 112.5° clockwise from 12 o'clock, and 112.5 + 247.5 = 360 puts
        // its centre under the pointer.
        float targetAngle = 360f - (resultIndex * segmentAngle) - (segmentAngle / 2);
        // The wheel rests below 360 between spins, so this is always ahead of it, and it stops on
        // targetAngle whatever angle it starts from.
        float finalRotation = targetAngle + 360 * 5;
        
        ValueAnimator animator = ValueAnimator.ofFloat(rotation, finalRotation);
        // Four seconds with a decelerating curve, so the wheel starts fast and slows into the
        // target angle.
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isSpinning = false;
                // Brings rotation back below 360 so the next spin starts under the target computed
                // above. The visible angle is unchanged.
                rotation %= 360;
                if (listener != null) {
                    listener.onSpinComplete(rewards[resultIndex]);
                }
            }
        });
        animator.start();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int width = getWidth();
        int height = getHeight();
        int cx = width / 2;
        int cy = height / 2;
        // Leaves a 10dp margin inside the smaller side, so the wheel also fits a view that is not
        // square.
        int radius = Math.min(width, height) / 2 - dpToPx(10);
        
        // Save canvas state
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        
        // Draw segments
        float segmentAngle = 360f / rewards.length;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        
        for (int i = 0; i < rewards.length; i++) {
            paint.setColor(colors[i]);
            float startAngle = i * segmentAngle;
            // drawArc's 0° is 3 o'clock and the label's is 12 o'clock: the arc starts 90° earlier.
            canvas.drawArc(oval, startAngle - 90, segmentAngle, true, paint);
            
            // Draw reward text
            canvas.save();
            // Rotating to the segment's middle angle lets every label be drawn at the same upright
            // spot, 60% of the radius above the centre.
            canvas.rotate(startAngle + segmentAngle / 2, cx, cy);
            String text = "🪙" + rewards[i];
            canvas.drawText(text, cx, cy - radius * 0.6f, textPaint);
            canvas.restore();
        }
        
        // Draw center circle
        paint.setColor(0xFF1a1a2e);
        canvas.drawCircle(cx, cy, radius * 0.15f, paint);
        
        // Restoring before the pointer is drawn keeps the pointer fixed at 12 o'clock while the
        // wheel turns under it.
        canvas.restore();
        
        // Draw pointer
        paint.setColor(Color.WHITE);
        Path pointer = new Path();
        pointer.moveTo(cx, cy - radius - dpToPx(5));
        pointer.lineTo(cx - dpToPx(15), cy - radius + dpToPx(25));
        pointer.lineTo(cx + dpToPx(15), cy - radius + dpToPx(25));
        pointer.close();
        canvas.drawPath(pointer, paint);
    }
    
    public boolean isSpinning() {
        return isSpinning;
    }
    
    /**
     * Scales dp by display density and truncates to an int.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
}
