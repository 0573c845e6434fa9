package com.velsario.sl;

/**
 * Obstacle class for maze walls and barriers.
 */
public class Obstacle {
    public float x, y;
    public float width, height;
    public int type;
    
    public Obstacle(float x, float y, float width, float height, int type) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.type = type;
    }
    
    /**
     * Check if a circle intersects with this obstacle.
     */
    public boolean intersectsCircle(float cx, float cy, float radius) {
        // Clamping the centre into the rectangle gives the nearest point on it. A centre inside
        // the rectangle is its own nearest point, at distance 0.
        float closestX = Math.max(x, Math.min(cx, x + width));
        float closestY = Math.max(y, Math.min(cy, y + height));
        
        float distX = cx - closestX;
        float distY = cy - closestY;
        
        // Strict less-than: a circle exactly touching an edge does not intersect. Squared values
        // avoid a square root.
        return (distX * distX + distY * distY) < (radius * radius);
    }
    
    /**
     * Check if point is inside obstacle.
     */
    public boolean contains(float px, float py) {
        // Edges are inclusive.
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
}
