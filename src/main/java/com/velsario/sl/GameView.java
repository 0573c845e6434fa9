/*
 * Runs a hide-and-seek round on a SurfaceView. A background thread ticks at a fixed 60 steps a
 * second, calling update for game logic and then draw for rendering, while touch events on the UI
 * thread steer the player toward the finger. The level is built only after the surface reports its
 * real size, from LevelGenerator data scaled by SkillTree bonuses. Power-ups, whether picked up on
 * the map or fired through activateItem, set timed flags (flashlight, radar, freeze, speed boost)
 * that update counts down and that drawing and collision checks read. Progress reaches the host
 * only through GameCallback; events fired while no callback is set are dropped.
 */
package com.velsario.sl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * GameView - Main game surface (SurfaceView)
 * Handles game loop, rendering, physics, touch input
 */
public class GameView extends SurfaceView implements Runnable {

    // Game loop
    private Thread gameThread;
    // Written on the UI thread and read by the loop thread.
    private volatile boolean isPlaying;
    /**
     * While set, the loop keeps drawing but skips update. update sets it itself when time runs
     * out, and pause sets it together with clearing isPlaying.
     */
    private volatile boolean isPaused;
    private static final int TARGET_FPS = 60;
    /**
     * Fixed step: 1000000000 / 60 is 16666666 ns per frame, since integer division drops the
     * fraction. update always receives 1/60 s, however late the frame ran.
     */
    private static final long NANOS_PER_FRAME = 1000000000L / TARGET_FPS;

    // Screen dimensions
    private int screenWidth, screenHeight;
    /**
     * Pixels per dp from the display metrics. dp() multiplies by it, so every size below scales
     * with screen density.
     */
    private float density;

    // Game state
    private int currentLevel;
    private int score;
    private int combo;
    /**
     * Seconds left for the next catch to extend the combo. Once it reaches zero, update resets
     * combo to 0.
     */
    private float comboTimer;
    /**
     * initGame parks this at 999 until setupLevel sets the real limit. calculateStars compares
     * what is left with the level's base time.
     */
    private float timeRemaining;
    private int hidersFound;
    private int totalHiders;
    /**
     * False until setupLevel has run. The loop's update, the drawing of game objects and touch
     * handling all wait for it, which keeps them off the null player and empty lists.
     */
    private boolean levelReady = false;
    /**
     * Summed from the fixed step in update only, so it counts simulated ticks rather than
     * wall-clock time.
     */
    private float playTime;
    private GameMode gameMode;
    /**
     * Its bonuses scale or extend speed, time limit, flashlight radius, catch range, combo window,
     * radar reveal and power-up durations wherever they are read below.
     */
    private SkillTree skills;
    /**
     * The equipped skin's colour, as the shop shows it.
     */
    private int playerColor;

    // Game objects
    private Player player;
    /**
     * Found hiders stay in the list with a found flag rather than being removed, so every loop
     * over it skips them.
     */
    private List<Hider> hiders;
    private List<Obstacle> obstacles;
    /**
     * Collected power-ups also stay in the list, flagged, and are skipped by both collision and
     * drawing.
     */
    private List<PowerUp> powerUps;
    /**
     * Particles are removed from this list by updateParticles once dead.
     */
    private List<Particle> particles;

    // Touch
    private float touchX, touchY;
    /**
     * Guards ACTION_MOVE, so a move steers the player only after a down that no up or cancel has
     * ended.
     */
    private boolean isTouching;

    // Flashlight
    private boolean flashlightActive;
    /**
     * While the flashlight is on, this is also the catch range. setupLevel sets it from level
     * data, and a flashlight pickup raises it to dp(200) times the skill bonus.
     */
    private float flashlightRadius;
    private float flashlightAngle;

    // Radar
    private boolean radarActive;
    /**
     * Sweep progress from 0 to 1. drawRadar multiplies it by the longer screen side to get the
     * ring radius.
     */
    private float radarPulse;
    private boolean radarScanned;
    /**
     * Seconds of post-sweep reveal left. While positive, drawHiders treats every hider as visible.
     */
    private float radarRevealTimer;

    // Freeze
    private boolean freezeActive;
    private float freezeTimer;

    // Speed boost
    private boolean speedBoostActive;
    private float speedBoostTimer;

    // Paints
    private Paint bgPaint;
    private Paint playerPaint;
    private Paint hiderPaint;
    private Paint obstaclePaint;
    private Paint flashlightPaint;
    private Paint uiPaint;
    /**
     * Shared by power-ups, radar and particles. drawRadar switches it to STROKE and back to FILL,
     * so that pairing must be kept or later fills would draw as outlines.
     */
    private Paint particlePaint;

    // Level generator
    private LevelGenerator levelGenerator;
    private Random random;

    // Callbacks
    private GameCallback callback;

    /**
     * Every call comes from update or checkCollisions, which run on the game loop thread. An
     * implementation that touches views has to hand the work to the UI thread itself.
     */
    public interface GameCallback {
        void onHiderFound(int found, int total);
        void onTimeUpdate(float time);
        void onScoreUpdate(int score);
        void onComboUpdate(int combo);
        void onLevelComplete(int score, int stars);
        void onGameOver();
    }

    /**
     * View sizes are not known yet, so the constructor only prepares paints and empty state;
     * setupLevel waits for surfaceCreated.
     */
    public GameView(Context context, int level, GameMode gameMode) {
        super(context);
        this.currentLevel = level;
        this.gameMode = gameMode;
        this.skills = SkillTree.getInstance(context);
        // Indexes SKIN_COLORS by the saved skin, so the saved index must stay within that array.
        this.playerColor = GameData.SKIN_COLORS[GameData.getInstance(context).getSelectedSkin()];
        this.random = new Random();
        this.levelGenerator = new LevelGenerator();
        this.density = getResources().getDisplayMetrics().density;

        setZOrderOnTop(false);
        getHolder().setFormat(android.graphics.PixelFormat.OPAQUE);

        // Must come after playerColor is set, because initPaints copies that colour into
        // playerPaint.
        initPaints();
        initGame();

        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Level layout needs the real view size, so it is built here rather than in the
                // constructor, once: a surface made again after the app comes back goes on with it.
                screenWidth = getWidth();
                screenHeight = getHeight();
                if (!levelReady) setupLevel();
                // resume either starts a new loop thread or, if one is still alive, only clears
                // the pause flag.
                resume();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Only the sizes change; the layout built for the old size stays as it is.
                screenWidth = width;
                screenHeight = height;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops and joins the loop before the surface goes away, so draw no longer locks
                // its canvas.
                pause();
            }
        });
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        playerPaint = new Paint();
        playerPaint.setAntiAlias(true);
        playerPaint.setColor(playerColor);

        hiderPaint = new Paint();
        hiderPaint.setAntiAlias(true);

        obstaclePaint = new Paint();
        obstaclePaint.setAntiAlias(true);

        flashlightPaint = new Paint();
        flashlightPaint.setAntiAlias(true);

        uiPaint = new Paint();
        uiPaint.setAntiAlias(true);
        // drawPowerUps sets the text size to dp(12) each time, so this value lasts only until the
        // first power-up is drawn.
        uiPaint.setTextSize(dp(16));

        particlePaint = new Paint();
        particlePaint.setAntiAlias(true);
    }

    /**
     * Resets per-level state to defaults. flashlightRadius and timeRemaining get temporary values
     * here that setupLevel overwrites.
     */
    private void initGame() {
        hiders = new ArrayList<>();
        obstacles = new ArrayList<>();
        powerUps = new ArrayList<>();
        particles = new ArrayList<>();

        hidersFound = 0;
        score = 0;
        combo = 0;
        comboTimer = 0;
        timeRemaining = 999;
        levelReady = false;

        flashlightActive = false;
        flashlightRadius = dp(150);
        flashlightAngle = 0;

        radarActive = false;
        radarPulse = 0;
        radarScanned = false;
        radarRevealTimer = 0;

        freezeActive = false;
        freezeTimer = 0;
        speedBoostActive = false;
        speedBoostTimer = 0;
    }

    /**
     * Builds the level from generator data sized to the current screen. Obstacles come first
     * because the spawn search tests against them, then the player, hiders, power-ups and the time
     * values. levelReady is set last, so the loop and touch handler only ever see a complete
     * level.
     */
    private void setupLevel() {
        LevelGenerator.LevelData data = levelGenerator.generateLevel(
                currentLevel, screenWidth, screenHeight, density);

        // Create obstacles
        obstacles.clear();
        for (float[] o : data.obstacles) {
            // Each row holds four floats, then a type code in the fifth slot, which is cast to
            // int.
            obstacles.add(new Obstacle(o[0], o[1], o[2], o[3], (int) o[4]));
        }

        // Create player - find safe spawn position
        float startX = screenWidth / 2f;
        float startY = screenHeight / 2f;
        float playerR = dp(25);

        // If player spawns inside an obstacle, move to nearest free space
        if (isPositionBlocked(startX, startY, playerR)) {
            startX = findSafeX(startY, playerR);
            // If still blocked, try different Y
            if (isPositionBlocked(startX, startY, playerR)) {
                startY = findSafeY(startX, playerR);
            }
        }

        player = new Player(startX, startY, playerR);
        // Level speed times the skill speed bonus. Boosts go through setSpeedMultiplier instead,
        // so they leave this base alone.
        player.setSpeed(data.playerSpeed * skills.getSpeedBonus());

        // Create hiders
        hiders.clear();
        // Positions are generated again with the count the game mode picks from the generator's
        // default count, replacing the list in data.
        data.hiderPositions = levelGenerator.generateHiderPositions(currentLevel,
                gameMode.getHiderCount(data.hiderPositions.size()), screenWidth, screenHeight, density);
        for (float[] h : data.hiderPositions) {
            Hider hider = new Hider(h[0], h[1], dp(20), data.hiderType);
            hider.setMovePattern(data.hiderMovePattern);
            hiders.add(hider);
        }
        // Taken from the list actually built, so the completion check matches however many
        // positions came back.
        totalHiders = hiders.size();

        // Create power-ups
        powerUps.clear();
        for (float[] p : data.powerUps) {
            // Each row is x, y and the type code that activatePowerUp switches on.
            powerUps.add(new PowerUp(p[0], p[1], dp(18), (int) p[2]));
        }

        // Example: a 60 s limit with a 1.5 mode multiplier and a 10 s skill bonus gives 60 * 1.5 +
        // 10 = 100 s.
        timeRemaining = data.timeLimit * gameMode.getTimeMultiplier() + skills.getTimeBonus();
        // Replaces initGame's dp(150) default with the level's radius times the flashlight bonus.
        flashlightRadius = data.flashlightRadius * skills.getFlashlightBonus();

        levelReady = true;
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    /**
     * Each pass checks the clock. Once at least one frame period has passed, it runs one fixed
     * step and one draw; otherwise it sleeps 1 ms. lastTime is set to now rather than advanced by
     * a period, so late frames are not made up and the game slows instead of jumping.
     */
    @Override
    public void run() {
        long lastTime = System.nanoTime();

        while (isPlaying) {
            long now = System.nanoTime();
            if (now - lastTime >= NANOS_PER_FRAME) {
                if (!isPaused && levelReady) {
                    float deltaTime = 1f / TARGET_FPS;
                    update(deltaTime);
                }
                // Drawing goes on while paused or before the level is ready, so the surface is
                // still cleared each frame.
                draw();
                lastTime = now;
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt is printed and ignored; only clearing isPlaying ends the loop.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Order matters. Time is checked first, so running out stops everything else that tick. Then
     * the player and hiders move and timers count down, and collisions are tested against the new
     * positions before particles advance.
     */
    private void update(float deltaTime) {
        if (!levelReady) return;

        // Update timer; a mode without a time limit never counts down
        playTime += deltaTime;
        if (gameMode.hasTimeLimit()) timeRemaining -= deltaTime;
        // The time is clamped to zero, onGameOver fires, and isPaused stops further updates. If
        // the view is unpaused with no time left, it fires again on the next tick.
        if (timeRemaining <= 0) {
            timeRemaining = 0;
            if (callback != null) callback.onGameOver();
            isPaused = true;
            return;
        }

        // Sent every tick, about 60 times a second, including in modes whose clock does not count
        // down.
        if (callback != null) callback.onTimeUpdate(timeRemaining);

        // Update player
        player.update(deltaTime, screenWidth, screenHeight, obstacles);

        // Update speed boost
        if (speedBoostActive) {
            speedBoostTimer -= deltaTime;
            // Ending the boost puts the multiplier back to 1; the base speed from setupLevel was
            // never changed.
            if (speedBoostTimer <= 0) {
                speedBoostActive = false;
                player.setSpeedMultiplier(1f);
            }
        }

        // Update freeze
        if (freezeActive) {
            freezeTimer -= deltaTime;
            if (freezeTimer <= 0) {
                freezeActive = false;
            }
        }

        // Update hiders (unless frozen)
        if (!freezeActive) {
            // Found hiders are skipped, so they stay where they were caught.
            for (Hider hider : hiders) {
                if (!hider.isFound()) {
                    hider.update(deltaTime, screenWidth, screenHeight, obstacles);
                }
            }
        }

        // Update radar
        if (radarActive) {
            // The pulse grows 2 per second, so a sweep lasts 0.5 s (30 ticks) and is followed by a
            // 3 s reveal, longer with Sonar.
            radarPulse += deltaTime * 2f;
            // Ending the sweep hands over to the reveal phase, which drawHiders and drawRadar read
            // through radarRevealTimer.
            if (radarPulse >= 1f) {
                radarActive = false;
                radarScanned = true;
                radarRevealTimer = 3f * skills.getRadarBonus();
                radarPulse = 0;
            }
        }
        // Counts down on its own, apart from radarActive, so a new sweep started during a reveal
        // leaves the reveal running.
        if (radarRevealTimer > 0) {
            radarRevealTimer -= deltaTime;
            if (radarRevealTimer <= 0) {
                radarRevealTimer = 0;
                radarScanned = false;
            }
        }

        // Update combo
        comboTimer -= deltaTime;
        // Runs every tick. After the window has lapsed, combo is set to 0 and onComboUpdate(0) is
        // sent on each tick until the next catch.
        if (comboTimer <= 0) {
            combo = 0;
            if (callback != null) callback.onComboUpdate(0);
        }

        // Collisions: player vs hiders and power-ups
        checkCollisions();

        // Update particles
        updateParticles(deltaTime);
    }

    /**
     * Hiders are caught by centre distance and power-ups collected by circle overlap, both tested
     * against the player's position after this tick's move.
     */
    private void checkCollisions() {
        // Catching needs only distance from the player centre, not visibility. Hiders within
        // dp(50), widened by Eagle Eye, are caught even when they are not drawn.
        float interactionRadius = flashlightActive ? flashlightRadius : dp(50) * skills.getVisionBonus();

        // Check hiders
        for (int i = hiders.size() - 1; i >= 0; i--) {
            Hider hider = hiders.get(i);
            if (hider.isFound()) continue;

            // Straight Euclidean distance between centres; the hider's radius plays no part in the
            // test.
            float dist = (float) Math.sqrt(
                    (player.x - hider.x) * (player.x - hider.x) +
                    (player.y - hider.y) * (player.y - hider.y));

            if (dist < interactionRadius) {
                hider.setFound(true);
                hidersFound++;
                combo++;
                comboTimer = 3f * skills.getComboBonus(); // 3 seconds, and more with Combo Master

                // Points
                int basePoints = 100;
                // Example: combo 1 gives 100 points, combos 2 and 3 give 200, and combo 4 gives
                // 300, each times the mode's score multiplier.
                int comboBonus = (combo / 2 + 1) * basePoints;
                // The cast comes after multiplying, so fractional points are dropped. For example,
                // 200 at a 1.5 multiplier adds 300, and 100 at 1.25 adds 125.
                score += (int) (comboBonus * gameMode.getScoreMultiplier());

                // Particle explosion
                spawnCatchParticles(hider.x, hider.y);

                if (callback != null) {
                    callback.onScoreUpdate(score);
                    callback.onHiderFound(hidersFound, totalHiders);
                    callback.onComboUpdate(combo);
                }

                // Check level complete
                if (hidersFound >= totalHiders) {
                    int stars = calculateStars();
                    if (callback != null) callback.onLevelComplete(score, stars);
                }
            }
        }

        // Check power-ups
        for (int i = powerUps.size() - 1; i >= 0; i--) {
            PowerUp pu = powerUps.get(i);
            if (pu.isCollected()) continue;

            float dist = (float) Math.sqrt(
                    (player.x - pu.x) * (player.x - pu.x) +
                    (player.y - pu.y) * (player.y - pu.y));

            // Circle overlap: the distance must be under the sum of both radii, e.g. dp(25) +
            // dp(18) = dp(43) at the sizes setupLevel uses.
            if (dist < player.radius + pu.radius) {
                pu.setCollected(true);
                activatePowerUp(pu.type);
                spawnPowerUpParticles(pu.x, pu.y, pu.type);
            }
        }
    }

    /**
     * Stats and sound run before the switch, so a type code outside 0 to 5 still counts as used
     * and plays the sound but changes nothing.
     */
    private void activatePowerUp(int type) {
        // Both map pickups and the item bar come through here.
        StatsManager.getInstance(getContext()).incrementPowerUpsUsed();
        SoundManager.getInstance(getContext()).playPowerUp();
        switch (type) {
            case 0: // Flashlight
                flashlightActive = true;
                // Overrides the level's own radius. Nothing after initGame turns flashlightActive
                // off, so it stays on for the rest of the level.
                flashlightRadius = dp(200) * skills.getFlashlightBonus();
                break;
            case 1: // Radar
                // Resetting the pulse means a second radar during a sweep starts the sweep over.
                radarActive = true;
                radarPulse = 0;
                break;
            case 2: // Freeze
                freezeActive = true;
                // A second pickup resets the time rather than adding to it.
                freezeTimer = 5f * skills.getPowerUpDurationBonus();
                break;
            case 3: // Speed boost
                speedBoostActive = true;
                speedBoostTimer = 5f * skills.getPowerUpDurationBonus();
                // Sets the multiplier to 1.5 rather than stacking it, so a second boost only
                // renews the timer.
                player.setSpeedMultiplier(1.5f);
                break;
            case 5:
                // Attract all remaining hiders to player
                for (Hider h : hiders) {
                    // Hiders already found are left alone.
                    if (!h.isFound()) {
                        h.setAttracted(true, player);
                    }
                }
                break;
            case 4: // Extra time
                // Adds ten seconds, even in modes whose clock does not count down. This also
                // raises the ratio calculateStars uses.
                timeRemaining += 10;
                break;
        }
    }

    /**
     * Divides the time left by the generator's base time for this level, not by the multiplied
     * limit. Example: with a 60 s base, 40 s left gives 0.67 and three stars, 20 s gives 0.33 and
     * two, 10 s gives 0.17 and one. Exactly 0.5 gives two stars.
     */
    private int calculateStars() {
        float ratio = timeRemaining / levelGenerator.getBaseTime(currentLevel);
        if (ratio > 0.5f) return 3;
        if (ratio > 0.25f) return 2;
        return 1;
    }

    /**
     * Twenty particles in random directions, at speeds of dp(100) to dp(250) and sizes of dp(4) to
     * dp(8), each randomly one of two colours.
     */
    private void spawnCatchParticles(float x, float y) {
        for (int i = 0; i < 20; i++) {
            float angle = (float) (random.nextFloat() * Math.PI * 2);
            float speed = dp(100) + random.nextFloat() * dp(150);
            float vx = (float) (Math.cos(angle) * speed);
            float vy = (float) (Math.sin(angle) * speed);
            int color = random.nextBoolean() ? 0xFFFFD700 : 0xFFFF6B6B;
            particles.add(new Particle(x, y, vx, vy,
                    dp(4) + random.nextFloat() * dp(4), color, 1.0f));
        }
    }

    /**
     * The same kind of burst in the power-up's own colour, with fifteen smaller and slower
     * particles.
     */
    private void spawnPowerUpParticles(float x, float y, int type) {
        int color = PowerUp.getColor(type);
        for (int i = 0; i < 15; i++) {
            float angle = (float) (random.nextFloat() * Math.PI * 2);
            float speed = dp(80) + random.nextFloat() * dp(100);
            particles.add(new Particle(x, y,
                    (float) (Math.cos(angle) * speed),
                    (float) (Math.sin(angle) * speed),
                    dp(3) + random.nextFloat() * dp(3), color, 0.8f));
        }
    }

    private void updateParticles(float dt) {
        // Walking backward lets remove(i) run without shifting the entries still to be visited.
        for (int i = particles.size() - 1; i >= 0; i--) {
            Particle p = particles.get(i);
            p.update(dt);
            if (p.isDead()) {
                particles.remove(i);
            }
        }
    }

    /**
     * The canvas is locked only when the surface is valid, and the finally block posts it even if
     * a draw call throws. The calls below run in layer order, so the flashlight glow covers the
     * player and hiders, and particles end up on top.
     */
    private void draw() {
        SurfaceHolder holder = getHolder();
        if (holder.getSurface().isValid()) {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Always clear the canvas first
                    canvas.drawColor(0xFF1A1A2E);
                    
                    if (levelReady && player != null) {
                        drawBackground(canvas);
                        drawObstacles(canvas);
                        drawPowerUps(canvas);
                        drawHiders(canvas);
                        drawPlayer(canvas);
                        drawFlashlight(canvas);
                        drawRadar(canvas);
                        drawParticles(canvas);
                    }
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    private void drawBackground(Canvas canvas) {
        // Gradient background
        int[] colors = getLevelColors();
        // A new gradient is built each frame from the level's two theme colours, then cleared,
        // because bgPaint is reused for the grid lines.
        LinearGradient grad = new LinearGradient(0, 0, 0, screenHeight,
                colors[0], colors[1], Shader.TileMode.CLAMP);
        bgPaint.setShader(grad);
        canvas.drawRect(0, 0, screenWidth, screenHeight, bgPaint);
        bgPaint.setShader(null);

        // Subtle grid pattern
        bgPaint.setColor(0x11FFFFFF);
        // The compound += narrows to int after adding, so grid lines fall on whole pixels.
        for (int x = 0; x < screenWidth; x += dp(40)) {
            canvas.drawLine(x, 0, x, screenHeight, bgPaint);
        }
        for (int y = 0; y < screenHeight; y += dp(40)) {
            canvas.drawLine(0, y, screenWidth, y, bgPaint);
        }
    }

    private int[] getLevelColors() {
        // Ten levels share a theme, and themes repeat every hundred levels. Example: levels 1 to
        // 10 give index 0, level 23 gives 2, and level 105 gives 0 again.
        int themeIdx = ((currentLevel - 1) / 10) % 10;
        switch (themeIdx) {
            case 0: return new int[]{0xFF1A1A2E, 0xFF16213E};
            case 1: return new int[]{0xFF2D132C, 0xFF801336};
            case 2: return new int[]{0xFF0A3D62, 0xFF1E5F74};
            case 3: return new int[]{0xFF1B4332, 0xFF2D6A4F};
            case 4: return new int[]{0xFF3D0066, 0xFF7B2CBF};
            case 5: return new int[]{0xFF4A1942, 0xFF893168};
            case 6: return new int[]{0xFF1A1A1A, 0xFF333333};
            case 7: return new int[]{0xFF0D1B2A, 0xFF1B263B};
            case 8: return new int[]{0xFF2B2D42, 0xFF8D99AE};
            default: return new int[]{0xFF240046, 0xFF5A189A};
        }
    }

    private void drawObstacles(Canvas canvas) {
        for (Obstacle obs : obstacles) {
            int color;
            // Obstacle type picks the base fill; any type other than 0 or 1 uses the default.
            switch (obs.type) {
                case 0: color = 0xFF3A3A5C; break;
                case 1: color = 0xFF4A4A6C; break;
                default: color = 0xFF2A2A4C; break;
            }
            obstaclePaint.setColor(color);
            RectF rect = new RectF(obs.x, obs.y, obs.x + obs.width, obs.y + obs.height);
            canvas.drawRoundRect(rect, dp(8), dp(8), obstaclePaint);

            // Light overlay
            obstaclePaint.setColor(0x33FFFFFF);
            canvas.drawRoundRect(rect, dp(8), dp(8), obstaclePaint);
        }
    }

    private void drawPowerUps(Canvas canvas) {
        for (PowerUp pu : powerUps) {
            if (pu.isCollected()) continue;

            // The phase advances once per drawn frame, not per update, so the pulse keeps moving
            // while the game is paused.
            pu.animPhase += 0.05f;
            // The radius swings between 0.9 and 1.1 times the base radius.
            float pulse = 1f + (float) Math.sin(pu.animPhase) * 0.1f;
            float r = pu.radius * pulse;
            int color = PowerUp.getColor(pu.type);

            // Glow
            particlePaint.setColor(color & 0x44FFFFFF);
            canvas.drawCircle(pu.x, pu.y, r * 1.5f, particlePaint);

            // Core
            particlePaint.setColor(color);
            canvas.drawCircle(pu.x, pu.y, r, particlePaint);

            // Shine
            particlePaint.setColor(0xAAFFFFFF);
            canvas.drawCircle(pu.x - r * 0.3f, pu.y - r * 0.3f, r * 0.3f, particlePaint);

            // Symbol
            uiPaint.setColor(0xFFFFFFFF);
            uiPaint.setTextSize(dp(12));
            uiPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(PowerUp.getSymbol(pu.type), pu.x, pu.y + dp(4), uiPaint);
        }
    }

    private void drawHiders(Canvas canvas) {
        for (Hider hider : hiders) {
            if (hider.isFound()) continue;

            // Check visibility (flashlight / radar reveal)
            boolean visible = radarActive || radarRevealTimer > 0 ||
                    isInFlashlight(hider.x, hider.y);

            // Visibility fades rather than switching off, so a hider that leaves the light keeps
            // drawing until visibility falls to zero.
            if (!visible && hider.visibility <= 0) continue;

            // Fade visibility
            if (visible) hider.visibility = Math.min(1f, hider.visibility + 0.1f);
            else hider.visibility = Math.max(0f, hider.visibility - 0.02f);

            int alpha = (int) (hider.visibility * 255);
            int color = hider.getColor();

            // Body
            hiderPaint.setColor((alpha << 24) | (color & 0x00FFFFFF));
            hider.animPhase += 0.08f;
            float bounce = (float) Math.sin(hider.animPhase) * dp(2);
            canvas.drawCircle(hider.x + bounce, hider.y, hider.radius, hiderPaint);

            // Highlight
            hiderPaint.setColor(((alpha / 2) << 24) | 0x00FFFFFF);
            canvas.drawCircle(hider.x + bounce - hider.radius * 0.3f,
                    hider.y - hider.radius * 0.3f, hider.radius * 0.25f, hiderPaint);

            // Extra features for typed hiders
            if (hider.type > 0) {
                drawHiderFeatures(canvas, hider, alpha, bounce);
            }
        }
    }

    private void drawHiderFeatures(Canvas canvas, Hider hider, int alpha, float bounce) {
        // A colour with only alpha set: black at the hider's current alpha.
        hiderPaint.setColor(alpha << 24);

        // Eyes
        float eyeOffset = hider.radius * 0.25f;
        float eyeSize = hider.radius * 0.15f;
        canvas.drawCircle(hider.x + bounce - eyeOffset,
                hider.y - eyeOffset, eyeSize, hiderPaint);
        canvas.drawCircle(hider.x + bounce + eyeOffset,
                hider.y - eyeOffset, eyeSize, hiderPaint);
    }

    /**
     * Uses the same strict distance test and radius as catching while the flashlight is on, so a
     * lit hider is also within catch range.
     */
    private boolean isInFlashlight(float hx, float hy) {
        if (!flashlightActive) return false;
        double dist = Math.sqrt((hx - player.x) * (hx - player.x) +
                (hy - player.y) * (hy - player.y));
        return dist < flashlightRadius;
    }

    private void drawPlayer(Canvas canvas) {
        // Pulse
        player.animPhase += 0.1f;
        float pulse = 1f + (float) Math.sin(player.animPhase) * 0.05f;
        float r = player.radius * pulse;

        // Outer glow
        RadialGradient glow = new RadialGradient(player.x, player.y, r * 1.5f,
                new int[]{0x44000000 | (playerColor & 0x00FFFFFF), playerColor & 0x00FFFFFF},
                null, Shader.TileMode.CLAMP);
        playerPaint.setShader(glow);
        canvas.drawCircle(player.x, player.y, r * 1.5f, playerPaint);
        playerPaint.setShader(null);

        // Body
        playerPaint.setColor(playerColor);
        canvas.drawCircle(player.x, player.y, r, playerPaint);

        // Highlight
        playerPaint.setColor(0xAAFFFFFF);
        canvas.drawCircle(player.x - r * 0.3f, player.y - r * 0.3f, r * 0.3f, playerPaint);

        // Speed boost indicator
        if (speedBoostActive) {
            playerPaint.setColor(0x44FFFF00);
            canvas.drawCircle(player.x, player.y, r * 1.8f, playerPaint);
        }
    }

    private void drawFlashlight(Canvas canvas) {
        if (!flashlightActive) return;

        // Flashlight glow
        RadialGradient fl = new RadialGradient(player.x, player.y, flashlightRadius,
                new int[]{0x66FFFF88, 0x22FFFF44, 0x00000000},
                new float[]{0f, 0.7f, 1f}, Shader.TileMode.CLAMP);
        flashlightPaint.setShader(fl);
        canvas.drawCircle(player.x, player.y, flashlightRadius, flashlightPaint);
        flashlightPaint.setShader(null);
    }

    private void drawRadar(Canvas canvas) {
        if (radarActive) {
            // Radar sweep animation
            float maxDist = Math.max(screenWidth, screenHeight);
            // Grows from 0 to the longer screen side over the sweep, measured from the player.
            float r = maxDist * radarPulse;
            particlePaint.setColor(0x2200FF00);
            canvas.drawCircle(player.x, player.y, r, particlePaint);

            particlePaint.setColor(0x4400FF00);
            particlePaint.setStyle(Paint.Style.STROKE);
            particlePaint.setStrokeWidth(dp(3));
            canvas.drawCircle(player.x, player.y, r, particlePaint);
            // Returns to FILL so other users of particlePaint draw filled circles.
            particlePaint.setStyle(Paint.Style.FILL);
        } else if (radarRevealTimer > 0) {
            // Show detected hiders indicator
            particlePaint.setColor(((int) (radarRevealTimer / 3f * 40f) << 24) | 0x0000FF00);
            // Wobbles between dp(80) and dp(120) on wall-clock time, with a period of 2π × 200 ms,
            // about 1.26 s.
            float r = dp(100) + dp(20) * (float) Math.sin(System.currentTimeMillis() / 200.0);
            canvas.drawCircle(player.x, player.y, r, particlePaint);
        }
    }

    private void drawParticles(Canvas canvas) {
        for (Particle p : particles) {
            // Life fades alpha and size together, so a particle shrinks as it fades.
            int alpha = (int) (p.life * 255);
            particlePaint.setColor((alpha << 24) | (p.color & 0x00FFFFFF));
            float r = p.size * p.life;
            canvas.drawCircle(p.x, p.y, r, particlePaint);
        }
    }

    // Touch handling
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until the level exists.
        if (player == null || !levelReady) return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                isTouching = true;
                player.setMoveToward(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    touchX = event.getX();
                    touchY = event.getY();
                    player.setMoveToward(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Lifting or cancelling stops the player where it is, instead of letting it finish
                // moving toward the last touch.
                player.stop();
                break;
        }
        return true;
    }

    // Lifecycle
    public void pause() {
        // Clearing isPlaying makes run leave its loop. The wait is capped at 500 ms, and the
        // reference is dropped even if the wait times out.
        isPlaying = false;
        isPaused = true;
        try {
            if (gameThread != null) {
                gameThread.join(500);
                gameThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A live thread only needs the pause flag cleared; otherwise a new loop thread starts.
     * surfaceCreated calls this, so the loop begins once a surface exists.
     */
    public void resume() {
        if (gameThread != null && gameThread.isAlive()) {
            isPaused = false;
            return;
        }
        isPlaying = true;
        isPaused = false;
        gameThread = new Thread(this);
        gameThread.start();
    }

    public void setPaused(boolean paused) {
        // Pausing stops update only; the loop keeps drawing the current frame.
        this.isPaused = paused;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getScore() {
        return score;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Seconds the level has run, pauses left out.
     */
    public float getPlayTime() {
        return playTime;
    }

    /**
     * Gives item-bar use the same path as a map pickup, including the stats count and sound.
     */
    public void activateItem(int type) {
        activatePowerUp(type);
    }

    private float dp(float value) {
        return value * density;
    }

    /** Check if a position overlaps any obstacle */
    private boolean isPositionBlocked(float x, float y, float radius) {
        for (Obstacle obs : obstacles) {
            // The extra dp(5) keeps the spawn a little clear of obstacle edges.
            if (obs.intersectsCircle(x, y, radius + dp(5))) {
                return true;
            }
        }
        return false;
    }

    /** Find a safe X position at given Y that's not inside obstacles */
    private float findSafeX(float y, float radius) {
        // Tries points alternating right then left of centre in dp(20) steps, up to half the
        // screen width. At offset 0 both tries test the centre; next come centre + dp(20) and
        // centre - dp(20). Falls back to the centre when nothing is free.
        float centerX = screenWidth / 2f;
        for (float offset = 0; offset < screenWidth / 2; offset += dp(20)) {
            float rightX = centerX + offset;
            if (!isPositionBlocked(rightX, y, radius)) return rightX;
            float leftX = centerX - offset;
            if (!isPositionBlocked(leftX, y, radius)) return leftX;
        }
        return centerX;
    }

    /** Find a safe Y position at given X that's not inside obstacles */
    private float findSafeY(float x, float radius) {
        // Same search along the column, trying below the centre before above, and falling back to
        // the centre.
        float centerY = screenHeight / 2f;
        for (float offset = 0; offset < screenHeight / 2; offset += dp(20)) {
            float downY = centerY + offset;
            if (!isPositionBlocked(x, downY, radius)) return downY;
            float upY = centerY - offset;
            if (!isPositionBlocked(x, upY, radius)) return upY;
        }
        return centerY;
    }
}
