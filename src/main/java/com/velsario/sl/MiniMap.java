/*
 * Draws a scaled-down overview of the world into a fixed screen rectangle: obstacles, hiders that
 * are unfound and either visible enough or revealed, and the player with a halo. World coordinates
 * map into the rectangle with one scale per axis, fixed at construction.
 */
package com.velsario.sl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class MiniMap {
    private float x, y, width, height;
    private float scaleX, scaleY;
    private float density;
    private boolean visible = true;
    
    public MiniMap(float x, float y, float width, float height, 
                   int worldWidth, int worldHeight, float density) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.density = density;
        this.scaleX = width / worldWidth;
        // Each scale is map size over world size. A 200px map of a 2000px world gives 0.1, so an
        // obstacle at world x 500 lands 50px from the map's left edge.
        this.scaleY = height / worldHeight;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public void draw(Canvas canvas, Paint paint, Player player, 
                     List<Hider> hiders, List<Obstacle> obstacles,
                     boolean revealAll) {
        if (!visible) return;
        
        // Draw map background
        paint.setColor(0x88000000);
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), 
            dp(4), dp(4), paint);
        
        // Draw map border
        paint.setColor(0x44FFFFFF);
        // The caller's Paint is shared and stays in stroke style until it is reset, so FILL is
        // restored right after the border.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        canvas.drawRoundRect(new RectF(x, y, x + width, y + height), 
            dp(4), dp(4), paint);
        paint.setStyle(Paint.Style.FILL);
        
        // Draw obstacles
        paint.setColor(0x44FFFFFF);
        for (Obstacle o : obstacles) {
            float ox = x + o.x * scaleX;
            float oy = y + o.y * scaleY;
            float ow = o.width * scaleX;
            float oh = o.height * scaleY;
            canvas.drawRect(ox, oy, ox + ow, oy + oh, paint);
        }
        
        // Draw hiders (only visible ones or all if revealAll)
        paint.setColor(0xFFFF6B6B);
        for (Hider h : hiders) {
            // Found hiders are never drawn. The rest need visibility above 0.5 unless revealAll is
            // set.
            if (!h.isFound() && (revealAll || h.visibility > 0.5f)) {
                float hx = x + h.x * scaleX;
                float hy = y + h.y * scaleY;
                canvas.drawCircle(hx, hy, dp(3), paint);
            }
        }
        
        // Draw player
        float px = x + player.x * scaleX;
        float py = y + player.y * scaleY;
        paint.setColor(0xFF00FF88);
        canvas.drawCircle(px, py, dp(4), paint);
        
        // Draw translucent halo around the player
        paint.setColor(0x8800FF88);
        canvas.drawCircle(px, py, dp(8), paint);
    }
    
    private float dp(float dp) {
        return dp * density;
    }
}
