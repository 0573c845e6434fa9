/*
 * Builds the in-game layer that sits on top of a GameView: a top bar for score, time, found count
 * and combo, a bottom row of item buttons with count badges, and three hidden full-screen panels
 * for pause, level complete and game over. The constructor registers this view as the GameView's
 * callback. Each callback posts its work to the UI thread, where it updates text, records stats
 * through StatsManager and plays sounds through SoundManager. Panel buttons resume the game,
 * finish the activity, or start a new GameActivity with level and mode extras and then finish the
 * current one.
 */
package com.velsario.sl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameHUD extends FrameLayout implements GameView.GameCallback {
    
    /**
     * Must be an Activity: the constructor, restartLevel, nextLevel and goToMainMenu all cast it,
     * and any other Context would throw ClassCastException.
     */
    private Context context;
    private GameView gameView;
    
    private TextView scoreText;
    private TextView timeText;
    private TextView hiderText;
    private TextView comboText;
    
    private LinearLayout itemBar;
    /**
     * Parallel arrays indexed by slot: slot i holds the button and badge for item type
     * itemTypes[i]. createItemContainer fills them and updateItemButton restyles them.
     */
    private Button[] itemButtons;
    private TextView[] itemCountTexts;
    /**
     * Item type ids handed to PowerUp, GameData and GameView; the length of this array sets how
     * many slots the item bar gets and how long the two arrays above are.
     */
    private int[] itemTypes = {0, 1, 2, 3};
    
    private FrameLayout pauseOverlay;
    private FrameLayout levelCompleteOverlay;
    private FrameLayout gameOverOverlay;
    
    private GameData gameData;
    private StatsManager stats;
    private SoundManager sound;
    /**
     * Set when DailyChallengeActivity started this game: winning it pays today's bonus.
     */
    private boolean dailyChallenge;
    
    /**
     * One-shot latches that are never cleared here, so a second completion or game-over callback
     * from the same game is ignored. A restart gets fresh latches because it launches a new
     * activity with a new HUD.
     */
    private boolean levelCompleteShown = false;
    private boolean gameOverShown = false;
    
    public GameHUD(Context context, GameView gameView) {
        super(context);
        this.context = context;
        this.gameView = gameView;
        
        // Registered before the views below exist; the callbacks touch views only inside posted
        // runnables, not directly in the call.
        gameView.setCallback(this);
        stats = StatsManager.getInstance(context);
        sound = SoundManager.getInstance(context);
        // getBooleanExtra falls back to false when the launching intent carries no such extra, so
        // an ordinary game never asks for the daily reward.
        dailyChallenge = ((Activity) context).getIntent().getBooleanExtra("daily_challenge", false);
        
        // The order matters twice. setupItemBar assigns gameData, which the item buttons read.
        // FrameLayout also draws later children on top, so the three panels added last cover both
        // bars when shown.
        setupTopBar();
        setupItemBar();
        setupPauseOverlay();
        setupLevelCompleteOverlay();
        setupGameOverOverlay();
    }
    
    private void setupTopBar() {
        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(8));
        
        GradientDrawable barBg = new GradientDrawable();
        // Fades from translucent black at the top to fully transparent, darkening the game behind
        // the labels without a hard edge; the item bar uses the same fade upside down.
        barBg.setColors(new int[]{0xAA000000, 0x00000000});
        barBg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        topBar.setBackground(barBg);
        
        // Placeholder texts, shown until the first score, time and hider callbacks replace them.
        scoreText = createInfoText("Score: 0");
        timeText = createInfoText("Time: 60");
        hiderText = createInfoText("Found: 0/0");
        comboText = createInfoText("");
        comboText.setTextColor(0xFFFFD700);
        
        // Zero width with weight 1 splits the bar into four equal columns. The same params object
        // is shared by all four labels.
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        
        topBar.addView(scoreText, baseParams);
        topBar.addView(timeText, baseParams);
        topBar.addView(hiderText, baseParams);
        topBar.addView(comboText, baseParams);
        
        LayoutParams topParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.TOP;
        addView(topBar, topParams);
    }
    
    private TextView createInfoText(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setShadowLayer(4, 2, 2, 0x88000000);
        return tv;
    }
    
    private void setupItemBar() {
        // Assigned here rather than in the constructor, so createItemContainer and
        // updateItemButton must not run before this method.
        gameData = GameData.getInstance(context);
        
        itemButtons = new Button[itemTypes.length];
        itemCountTexts = new TextView[itemTypes.length];
        
        itemBar = new LinearLayout(context);
        itemBar.setOrientation(LinearLayout.HORIZONTAL);
        itemBar.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16));
        itemBar.setGravity(Gravity.CENTER);
        
        GradientDrawable barBg = new GradientDrawable();
        barBg.setColors(new int[]{0x00000000, 0xAA000000});
        barBg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        itemBar.setBackground(barBg);
        
        // Each slot is 55 by 60 dp with 6 dp on both sides, so four slots take 4 × 67 = 268 dp,
        // centred inside the bar's 16 dp side padding.
        for (int i = 0; i < itemTypes.length; i++) {
            FrameLayout itemContainer = createItemContainer(i, itemTypes[i]);
            
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                dpToPx(55), dpToPx(60));
            containerParams.setMargins(dpToPx(6), 0, dpToPx(6), 0);
            
            itemBar.addView(itemContainer, containerParams);
        }
        
        LayoutParams barParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM;
        addView(itemBar, barParams);
    }
    
    /**
     * Builds one slot: a round button showing the item's symbol above a small count badge. Colour
     * and enabled state come from the stock at build time. A click asks GameData to spend one
     * item; only if useItem returns true does it animate the button, tell the GameView to activate
     * the item and refresh this slot.
     */
    private FrameLayout createItemContainer(final int index, final int itemType) {
        FrameLayout container = new FrameLayout(context);
        
        Button btn = new Button(context);
        btn.setText(PowerUp.getSymbol(itemType));
        btn.setTextSize(18);
        
        int count = gameData.getItemCount(itemType);
        
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setShape(GradientDrawable.OVAL);
        // A count of zero or less makes the button dark grey and disabled, so an empty item cannot
        // be clicked.
        btnBg.setColor(count > 0 ? PowerUp.getColor(itemType) : 0xFF444444);
        btnBg.setStroke(dpToPx(2), 0x88FFFFFF);
        btn.setBackground(btnBg);
        
        btn.setEnabled(count > 0);
        
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When useItem returns false, nothing changes on screen and the game is not told
                // to activate anything.
                if (gameData.useItem(itemType)) {
                    animateButton(v);
                    gameView.activateItem(itemType);
                    // Refreshing after the spend makes the badge show the new count and disables
                    // the button once the last item is used.
                    updateItemButton(index, itemType);
                }
            }
        });
        
        // Kept so updateItemButton can restyle this exact button later.
        itemButtons[index] = btn;
        
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
            dpToPx(48), dpToPx(48));
        btnParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        container.addView(btn, btnParams);
        
        TextView countText = new TextView(context);
        countText.setText(String.valueOf(count));
        countText.setTextSize(10);
        countText.setTextColor(Color.WHITE);
        countText.setTypeface(Typeface.DEFAULT_BOLD);
        countText.setGravity(Gravity.CENTER);
        
        GradientDrawable countBg = new GradientDrawable();
        countBg.setShape(GradientDrawable.OVAL);
        countBg.setColor(count > 0 ? 0xFFE94560 : 0xFF666666);
        countText.setBackground(countBg);
        
        itemCountTexts[index] = countText;
        
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(
            dpToPx(20), dpToPx(20));
        // The 48 dp button sits at the top and this 20 dp badge at the bottom of a 60 dp tall
        // slot, so together they need 68 dp and the badge overlaps the button's lower 8 dp.
        countParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        container.addView(countText, countParams);
        
        return container;
    }
    
    /**
     * Re-reads the count from GameData and reapplies the same styling as createItemContainer, with
     * new drawables each time. The two methods must stay in step, or a refreshed slot will look
     * different from a newly built one.
     */
    private void updateItemButton(int index, int itemType) {
        int count = gameData.getItemCount(itemType);
        
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setShape(GradientDrawable.OVAL);
        btnBg.setColor(count > 0 ? PowerUp.getColor(itemType) : 0xFF444444);
        btnBg.setStroke(dpToPx(2), 0x88FFFFFF);
        itemButtons[index].setBackground(btnBg);
        itemButtons[index].setEnabled(count > 0);
        
        itemCountTexts[index].setText(String.valueOf(count));
        
        GradientDrawable countBg = new GradientDrawable();
        countBg.setShape(GradientDrawable.OVAL);
        countBg.setColor(count > 0 ? 0xFFE94560 : 0xFF666666);
        itemCountTexts[index].setBackground(countBg);
    }
    
    /**
     * Pause panel: hidden until showPauseMenu, drawn over a black backdrop with alpha 0xCC (about
     * 80 percent opaque), holding resume, restart and main menu buttons.
     */
    private void setupPauseOverlay() {
        pauseOverlay = new FrameLayout(context);
        pauseOverlay.setBackgroundColor(0xCC000000);
        pauseOverlay.setVisibility(View.GONE);
        
        LinearLayout pauseMenu = new LinearLayout(context);
        pauseMenu.setOrientation(LinearLayout.VERTICAL);
        pauseMenu.setGravity(Gravity.CENTER);
        pauseMenu.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32));
        
        GradientDrawable menuBg = new GradientDrawable();
        menuBg.setCornerRadius(dpToPx(20));
        menuBg.setColor(0xFF1A1A2E);
        menuBg.setStroke(dpToPx(2), 0xFFE94560);
        pauseMenu.setBackground(menuBg);
        
        TextView title = new TextView(context);
        title.setText("PAUSED");
        title.setTextSize(28);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        Button resumeBtn = createMenuButton("RESUME");
        resumeBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { hidePauseMenu(); }
        });
        
        Button restartBtn = createMenuButton("RESTART");
        restartBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { restartLevel(); }
        });
        
        Button menuBtn = createMenuButton("MAIN MENU");
        menuBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { goToMainMenu(); }
        });
        
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = dpToPx(24);
        
        // One params object shared by the three buttons: 200 by 48 dp each, with a 12 dp gap below
        // each one.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
            dpToPx(200), dpToPx(48));
        btnParams.bottomMargin = dpToPx(12);
        
        pauseMenu.addView(title, titleParams);
        pauseMenu.addView(resumeBtn, btnParams);
        pauseMenu.addView(restartBtn, btnParams);
        pauseMenu.addView(menuBtn, btnParams);
        
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.CENTER;
        pauseOverlay.addView(pauseMenu, menuParams);
        
        addView(pauseOverlay, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Built once with empty star and score labels. Their tags let onLevelComplete find them with
     * findViewWithTag and fill them in when the level ends.
     */
    private void setupLevelCompleteOverlay() {
        levelCompleteOverlay = new FrameLayout(context);
        levelCompleteOverlay.setBackgroundColor(0xCC000000);
        levelCompleteOverlay.setVisibility(View.GONE);
        
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.CENTER);
        menu.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32));
        
        GradientDrawable menuBg = new GradientDrawable();
        menuBg.setCornerRadius(dpToPx(20));
        menuBg.setColor(0xFF1A1A2E);
        menuBg.setStroke(dpToPx(2), 0xFF4CAF50);
        menu.setBackground(menuBg);
        
        TextView titleText = new TextView(context);
        titleText.setText("LEVEL COMPLETE!");
        titleText.setTextSize(24);
        titleText.setTextColor(0xFF4CAF50);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTag("complete_title");
        
        TextView starsText = new TextView(context);
        starsText.setTextSize(36);
        starsText.setGravity(Gravity.CENTER);
        starsText.setTag("stars_text");
        
        TextView scoreDisplay = new TextView(context);
        scoreDisplay.setTextSize(18);
        scoreDisplay.setTextColor(Color.WHITE);
        scoreDisplay.setGravity(Gravity.CENTER);
        scoreDisplay.setTag("score_display");
        
        Button nextBtn = createMenuButton("NEXT LEVEL");
        nextBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { nextLevel(); }
        });
        
        Button menuBtn = createMenuButton("MAIN MENU");
        menuBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { goToMainMenu(); }
        });
        
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = dpToPx(16);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
            dpToPx(200), dpToPx(48));
        btnParams.bottomMargin = dpToPx(12);
        
        menu.addView(titleText, textParams);
        menu.addView(starsText, textParams);
        menu.addView(scoreDisplay, textParams);
        menu.addView(nextBtn, btnParams);
        menu.addView(menuBtn, btnParams);
        
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.CENTER;
        levelCompleteOverlay.addView(menu, menuParams);
        
        addView(levelCompleteOverlay, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Game-over panel: the same layout and colours as the pause panel, but with only retry and
     * main menu buttons.
     */
    private void setupGameOverOverlay() {
        gameOverOverlay = new FrameLayout(context);
        gameOverOverlay.setBackgroundColor(0xCC000000);
        gameOverOverlay.setVisibility(View.GONE);
        
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.CENTER);
        menu.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32));
        
        GradientDrawable menuBg = new GradientDrawable();
        menuBg.setCornerRadius(dpToPx(20));
        menuBg.setColor(0xFF1A1A2E);
        menuBg.setStroke(dpToPx(2), 0xFFE94560);
        menu.setBackground(menuBg);
        
        TextView title = new TextView(context);
        title.setText("TIME'S UP!");
        title.setTextSize(28);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        Button retryBtn = createMenuButton("TRY AGAIN");
        retryBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { restartLevel(); }
        });
        
        Button menuBtn = createMenuButton("MAIN MENU");
        menuBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) { goToMainMenu(); }
        });
        
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = dpToPx(24);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
            dpToPx(200), dpToPx(48));
        btnParams.bottomMargin = dpToPx(12);
        
        menu.addView(title, titleParams);
        menu.addView(retryBtn, btnParams);
        menu.addView(menuBtn, btnParams);
        
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.CENTER;
        gameOverOverlay.addView(menu, menuParams);
        
        addView(gameOverOverlay, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    /**
     * A 24 dp corner radius on a 48 dp tall button turns each end into a half circle.
     * setAllCaps(false) keeps the label exactly as passed instead of letting the theme change its
     * case.
     */
    private Button createMenuButton(String text) {
        Button btn = new Button(context);
        btn.setText(text);
        btn.setTextSize(14);
        btn.setTextColor(Color.WHITE);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setAllCaps(false);
        
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(24));
        bg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
        bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        btn.setBackground(bg);
        
        return btn;
    }
    
    /**
     * Pauses the GameView first, then reveals the panel above both bars.
     */
    public void showPauseMenu() {
        gameView.setPaused(true);
        pauseOverlay.setVisibility(View.VISIBLE);
    }
    
    public void hidePauseMenu() {
        pauseOverlay.setVisibility(View.GONE);
        // Back stopped the game loop, so resuming starts it again.
        gameView.resume();
    }
    
    /**
     * Relaunches the current level in the same mode by starting a new GameActivity and finishing
     * this one, so Back does not return to the ended game. The daily flag is carried over, so a
     * retried daily challenge can still pay its bonus.
     */
    private void restartLevel() {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("level", gameView.getCurrentLevel());
        intent.putExtra("game_mode", gameView.getGameMode().getMode());
        intent.putExtra("daily_challenge", dailyChallenge);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    
    /**
     * Starts the following level in the same mode; for example, level 4 goes to 5. No
     * daily_challenge extra is added, so the next HUD reads it as false.
     */
    private void nextLevel() {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("level", gameView.getCurrentLevel() + 1);
        intent.putExtra("game_mode", gameView.getGameMode().getMode());
        context.startActivity(intent);
        ((Activity) context).finish();
    }
    
    /**
     * Only finishes this activity, returning to whichever activity lies below it in the task.
     */
    private void goToMainMenu() {
        ((Activity) context).finish();
    }
    
    /**
     * Shrinks the view to 90 percent about its centre over 100 ms. Without fillAfter, the view
     * snaps back to full size when the animation ends.
     */
    private void animateButton(View v) {
        ScaleAnimation anim = new ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        v.startAnimation(anim);
    }
    
    /**
     * Views may only be changed on the UI thread, so the update is posted there, as in every
     * callback below.
     */
    @Override
    public void onScoreUpdate(final int score) {
        post(new Runnable() {
            public void run() { scoreText.setText("Score: " + score); }
        });
    }
    
    @Override
    public void onTimeUpdate(final float time) {
        post(new Runnable() {
            // The cast truncates toward zero: 9.9 seconds shows as "Time: 9".
            public void run() { timeText.setText("Time: " + (int)time); }
        });
    }
    
    @Override
    public void onHiderFound(final int found, final int total) {
        post(new Runnable() {
            public void run() {
                hiderText.setText("Found: " + found + "/" + total);
                // Adds one per callback whatever found is, so the lifetime stat counts calls, not
                // the reported total.
                stats.addHidersFound(1);
                sound.playCatch();
            }
        });
    }
    
    @Override
    public void onLevelComplete(final int score, final int stars) {
        // The latch is tested and set before posting, so a second call that arrives before the
        // first runnable runs is still dropped and the stats below are recorded only once.
        if (levelCompleteShown) return;
        levelCompleteShown = true;
        
        post(new Runnable() {
            public void run() {
                gameView.setPaused(true);
                
                TextView starsText = levelCompleteOverlay.findViewWithTag("stars_text");
                StringBuilder stars_str = new StringBuilder();
                // Always three symbols: stars = 2 gives ★★☆; values above 3 fill all three and
                // values below 1 fill none.
                for (int i = 0; i < 3; i++) {
                    stars_str.append(i < stars ? "★" : "☆");
                }
                starsText.setText(stars_str.toString());
                starsText.setTextColor(0xFFFFD700);
                
                TextView scoreDisplay = levelCompleteOverlay.findViewWithTag("score_display");
                scoreDisplay.setText("Score: " + score);
                
                // Saves the result for the level that just ended and passes along the skill tree's
                // coin bonus.
                GameData.getInstance(context).completeLevel(gameView.getCurrentLevel(), stars, score,
                    SkillTree.getInstance(context).getCoinBonus());
                stats.incrementLevelsCompleted();
                stats.addScore(score);
                // The cast to long drops any fractional part of the play time.
                stats.addPlayTime((long) gameView.getPlayTime());
                if (stars == 3) stats.incrementPerfectLevels();
                int levelType = SpecialLevelManager.getLevelType(gameView.getCurrentLevel());
                if (levelType == SpecialLevelManager.TYPE_BOSS) stats.incrementBossDefeats();
                // && short-circuits, so the daily reward is requested only in a daily game. The
                // counter rises only when completeDailyChallenge returns a positive value.
                if (dailyChallenge && RewardSystem.getInstance(context).completeDailyChallenge(gameData) > 0) {
                    stats.incrementDailyChallenges();
                }
                sound.playLevelComplete();
                
                // The panel appears only after the save, stats and sound above have run.
                levelCompleteOverlay.setVisibility(View.VISIBLE);
            }
        });
    }
    
    @Override
    public void onGameOver() {
        // Same one-shot latch as onLevelComplete; a lost game records play time but no score.
        if (gameOverShown) return;
        gameOverShown = true;
        
        post(new Runnable() {
            public void run() {
                gameView.setPaused(true);
                gameOverOverlay.setVisibility(View.VISIBLE);
                stats.addPlayTime((long) gameView.getPlayTime());
                sound.playGameOver();
            }
        });
    }
    
    @Override
    public void onComboUpdate(final int combo) {
        post(new Runnable() {
            public void run() {
                // A combo of 1 or less clears the label. From 2 up, it records the best combo,
                // plays a sound and shows, for example, "x3 COMBO!", popping from 120 percent back
                // to normal size over 200 ms.
                if (combo > 1) {
                    stats.updateBestCombo(combo);
                    sound.playCombo(combo);
                    comboText.setText("x" + combo + " COMBO!");
                    ScaleAnimation anim = new ScaleAnimation(
                        1.2f, 1.0f, 1.2f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(200);
                    comboText.startAnimation(anim);
                } else {
                    comboText.setText("");
                }
            }
        });
    }
    
    /**
     * Truncates rather than rounds: 55 dp at density 2.75 is 151.25, giving 151 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
