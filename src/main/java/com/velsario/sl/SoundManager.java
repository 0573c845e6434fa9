/*
 * Process-wide singleton that turns game events into vibration feedback, with each play method
 * mapping one event to either a single buzz length or a waveform. Every vibration is skipped when
 * GameData reports vibration as disabled or when no vibrator service is available.
 */
package com.velsario.sl;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class SoundManager {
    
    private static SoundManager instance;
    private SoundPool soundPool;
    private Vibrator vibrator;
    private GameData gameData;
    
    private int soundCatch;
    private int soundPowerUp;
    private int soundLevelComplete;
    private int soundGameOver;
    private int soundCombo;
    private int soundBossHit;
    
    private SoundManager(Context context) {
        gameData = GameData.getInstance(context);
        // This can be null on devices without a vibrator; both vibrate helpers check for that.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        
        AudioAttributes attrs = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        
        soundPool = new SoundPool.Builder()
            .setMaxStreams(6)
            .setAudioAttributes(attrs)
            .build();
    }
    
    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not keep the first calling
            // activity alive.
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }
    
    public void playCatch() {
        vibrate(50);
    }
    
    public void playPowerUp() {
        vibrate(30);
    }
    
    public void playLevelComplete() {
        // The values alternate wait and buzz in milliseconds, starting with a wait: no delay, then
        // 100 on, 50 off, 100 on, 50 off, 200 on, about 500 ms in all.
        vibratePattern(new long[]{0, 100, 50, 100, 50, 200});
    }
    
    public void playGameOver() {
        vibrate(300);
    }
    
    public void playCombo(int comboLevel) {
        // The length grows by 10 ms per combo level; level 3 gives 50 ms.
        vibrate(20 + (comboLevel * 10));
    }
    
    public void playBossHit() {
        vibratePattern(new long[]{0, 50, 30, 100});
    }
    
    private void vibrate(long duration) {
        // The setting is read on every call, so turning vibration off takes effect on the next
        // buzz.
        if (!gameData.isVibrationEnabled() || vibrator == null) return;
        
        // API 26 and later take a VibrationEffect; older devices use the plain millisecond
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }
    
    private void vibratePattern(long[] pattern) {
        if (!gameData.isVibrationEnabled() || vibrator == null) return;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1 plays the pattern once without repeating.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }
    
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
