/*
 * Stores player settings in a private SharedPreferences file through one instance shared by the
 * whole process, and derives rendering limits from the stored graphics quality. Each getter reads
 * the preferences on every call, so a setter's value is seen by the next read. apply updates
 * memory at once and writes to disk in the background. The quality helpers all go through
 * getGraphicsQuality, so this one setting switches particles, environment effects, shadows, the
 * particle count scale and the target frame rate together.
 */
package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Game configuration and settings
 */
public class GameConfig {
    
    private static GameConfig instance;
    private SharedPreferences prefs;
    
    // Control types
    public static final int CONTROL_SWIPE = 0;
    public static final int CONTROL_JOYSTICK = 1;
    public static final int CONTROL_TAP = 2;
    
    // Graphics quality
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_HIGH = 2;
    
    private GameConfig(Context context) {
        prefs = context.getSharedPreferences("game_config", Context.MODE_PRIVATE);
    }
    
    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold an
     * activity alive. The method is synchronized so that two threads cannot create two instances.
     * Contexts passed on later calls are ignored.
     */
    public static synchronized GameConfig getInstance(Context context) {
        if (instance == null) {
            instance = new GameConfig(context.getApplicationContext());
        }
        return instance;
    }
    
    // Control settings
    public int getControlType() {
        return prefs.getInt("control_type", CONTROL_SWIPE);
    }
    
    /**
     * No range check: any int is stored and read back as is.
     */
    public void setControlType(int type) {
        prefs.edit().putInt("control_type", type).apply();
    }
    
    // Graphics quality
    public int getGraphicsQuality() {
        return prefs.getInt("graphics_quality", QUALITY_HIGH);
    }
    
    public void setGraphicsQuality(int quality) {
        prefs.edit().putInt("graphics_quality", quality).apply();
    }
    
    // Show FPS
    public boolean isShowFps() {
        return prefs.getBoolean("show_fps", false);
    }
    
    public void setShowFps(boolean show) {
        prefs.edit().putBoolean("show_fps", show).apply();
    }
    
    // Show minimap
    public boolean isShowMinimap() {
        return prefs.getBoolean("show_minimap", true);
    }
    
    public void setShowMinimap(boolean show) {
        prefs.edit().putBoolean("show_minimap", show).apply();
    }
    
    // Show hints
    public boolean isShowHints() {
        return prefs.getBoolean("show_hints", true);
    }
    
    public void setShowHints(boolean show) {
        prefs.edit().putBoolean("show_hints", show).apply();
    }
    
    // Auto-pause on background
    public boolean isAutoPause() {
        return prefs.getBoolean("auto_pause", true);
    }
    
    public void setAutoPause(boolean auto) {
        prefs.edit().putBoolean("auto_pause", auto).apply();
    }
    
    // Sensitivity
    public float getSensitivity() {
        return prefs.getFloat("sensitivity", 1.0f);
    }
    
    public void setSensitivity(float sensitivity) {
        prefs.edit().putFloat("sensitivity", sensitivity).apply();
    }
    
    // Particle settings based on quality
    public boolean isParticlesEnabled() {
        // Low quality turns off particles, environment effects and shadows; medium enables
        // particles and shadows; high enables all three. A stored value above 2 counts as high
        // here.
        return getGraphicsQuality() >= QUALITY_MEDIUM;
    }
    
    public boolean isEnvironmentEffectsEnabled() {
        return getGraphicsQuality() >= QUALITY_HIGH;
    }
    
    public boolean isShadowsEnabled() {
        return getGraphicsQuality() >= QUALITY_MEDIUM;
    }
    
    /**
     * Values outside the three constants fall to the default, full particles and 60 fps, while a
     * negative value still disables the effects above. For example, medium quality scales
     * particles by 0.7 and targets 45 fps.
     */
    public float getParticleMultiplier() {
        switch (getGraphicsQuality()) {
            case QUALITY_LOW: return 0.3f;
            case QUALITY_MEDIUM: return 0.7f;
            case QUALITY_HIGH: return 1.0f;
            default: return 1.0f;
        }
    }
    
    public int getTargetFps() {
        switch (getGraphicsQuality()) {
            case QUALITY_LOW: return 30;
            case QUALITY_MEDIUM: return 45;
            case QUALITY_HIGH: return 60;
            default: return 60;
        }
    }
}
