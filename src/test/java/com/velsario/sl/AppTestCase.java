package com.velsario.sl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: fresh singletons for each test's fresh preferences, screens started as
 * Android starts them, and games whose surface SurfaceShadow supplies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurfaceShadow.class)
public abstract class AppTestCase {

    protected Context context;
    protected GameData gameData;
    protected StatsManager stats;
    private final List<GameView> games = new ArrayList<>();

    @Before
    public void resetSingletons() {
        // Robolectric keeps one class loader, so the singletons would keep the last test's prefs.
        for (Class<?> c : new Class<?>[]{GameData.class, RewardSystem.class, StatsManager.class,
                SkillTree.class, LeaderboardManager.class, SoundManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        context = RuntimeEnvironment.getApplication();
        gameData = GameData.getInstance(context);
        stats = StatsManager.getInstance(context);
    }

    @After
    public void stopGames() {
        for (GameView game : games) game.pause();
    }

    /**
     * The main menu's title pulses forever: frames must run only as the clock moves, or idling
     * never ends.
     */
    protected MainActivity startMenu() {
        ShadowChoreographer.setPaused(true);
        return start(MainActivity.class);
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts a game from its Intent and waits until the surface is there and the level is built.
     */
    protected GameActivity startGame(Intent intent) {
        GameActivity activity = start(GameActivity.class, intent);
        GameView game = game(activity);
        games.add(game);
        // Levels are random, and a flashlight that lands on the player's spawn catches every
        // hider at once: a fixed seed gives each game a layout with nothing within reach there.
        LevelGenerator generator = ReflectionHelpers.getField(game, "levelGenerator");
        ReflectionHelpers.setField(generator, "random", new Random(37));
        SurfaceShadow.supply(game);
        waitFor(() -> ReflectionHelpers.getField(game, "levelReady"));
        return activity;
    }

    protected GameActivity startLevel(int level) {
        return startGame(new Intent(context, GameActivity.class).putExtra("level", level));
    }

    static GameView game(Activity activity) {
        return (GameView) content(activity).getChildAt(0);
    }

    static GameHUD hud(Activity activity) {
        return (GameHUD) content(activity).getChildAt(1);
    }

    private static FrameLayout content(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        return (FrameLayout) root.getChildAt(0);
    }

    static Player player(GameView game) {
        return ReflectionHelpers.getField(game, "player");
    }

    static List<Hider> hiders(GameView game) {
        return ReflectionHelpers.getField(game, "hiders");
    }

    /**
     * Walks the player onto each hider in turn until every one is caught.
     */
    protected void catchAll(GameView game) {
        for (Hider hider : hiders(game)) stepOnto(game, hider, hider::isFound);
    }

    /**
     * Keeps putting the player on the hider, which may move, until done.
     */
    protected void stepOnto(GameView game, Hider hider, BooleanSupplier done) {
        waitFor(() -> {
            player(game).x = hider.x;
            player(game).y = hider.y;
            return done.getAsBoolean();
        });
    }

    /**
     * Runs what is due on the main thread, with a frame's time for layout and animations.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The game loop runs in real time on its own thread, so its results are polled for.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The first view under root showing exactly this text, or null.
     */
    static <T extends TextView> T find(View root, String text) {
        List<T> found = findAll(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every view under root showing exactly this text, in layout order.
     */
    @SuppressWarnings("unchecked")
    static <T extends TextView> List<T> findAll(View root, String text) {
        List<T> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), text));
            }
        }
        return found;
    }

    static <T extends TextView> T find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static <T extends TextView> List<T> findAll(Activity activity, String text) {
        return findAll(activity.getWindow().getDecorView(), text);
    }

    /**
     * The value beside a label in one of the screens' two-column rows.
     */
    static String valueOf(Activity screen, String label) {
        TextView value = (TextView) ((ViewGroup) find(screen, label).getParent()).getChildAt(1);
        return value.getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
