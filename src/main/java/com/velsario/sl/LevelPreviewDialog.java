/*
 * Builds a modal card that previews one level before play. The whole layout is built in code, and
 * it shows the level number, the theme name in that theme's accent color, an optional
 * special-level badge, the hider count, the time limit, and the best score and stars from GameData
 * when a score exists. BACK only dismisses the card. PLAY starts GameActivity with the level in
 * the "level" extra, then dismisses the card. The constructor must request the no-title feature
 * before setupUI calls setContentView, because Android rejects window features once content is
 * set.
 */
package com.velsario.sl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Level Preview Dialog - Shows level info before starting
 */
public class LevelPreviewDialog extends Dialog {
    
    private int level;
    private GameData gameData;
    
    public LevelPreviewDialog(Context context, int level) {
        super(context);
        this.level = level;
        // The shared GameData instance is read only for this level's best score and stars.
        gameData = GameData.getInstance(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background lets only the rounded card drawable below show,
        // without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        setupUI();
    }
    
    private void setupUI() {
        LinearLayout main = new LinearLayout(getContext());
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));
        main.setGravity(Gravity.CENTER);
        
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(20));
        bg.setColor(0xFF1A1A2E);
        // The card has a 20 dp corner radius and a 2 dp accent border, and both are converted with
        // dpToPx so they scale with screen density.
        bg.setStroke(dpToPx(2), 0xFFE94560);
        main.setBackground(bg);
        
        // Level number
        TextView levelText = new TextView(getContext());
        levelText.setText("LEVEL " + level);
        levelText.setTextSize(28);
        levelText.setTextColor(0xFFE94560);
        levelText.setTypeface(Typeface.DEFAULT_BOLD);
        levelText.setGravity(Gravity.CENTER);
        
        // Theme info
        LevelTheme theme = new LevelTheme(level);
        TextView themeText = new TextView(getContext());
        themeText.setText(theme.getThemeName());
        themeText.setTextSize(14);
        themeText.setTextColor(theme.getAccentColor());
        themeText.setGravity(Gravity.CENTER);
        themeText.setPadding(0, dpToPx(4), 0, dpToPx(16));
        
        // Special level badge
        int specialType = SpecialLevelManager.getLevelType(level);
        // A special type of 0 means an ordinary level, so no badge is created. The badge is added
        // to main here, before the level text that is added near the end, so it appears at the top
        // of the card.
        if (specialType != 0) {
            TextView badge = new TextView(getContext());
            badge.setText("⚡ " + SpecialLevelManager.getLevelTypeName(specialType));
            badge.setTextSize(12);
            badge.setTextColor(SpecialLevelManager.getLevelTypeColor(specialType));
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(0, 0, 0, dpToPx(12));
            main.addView(badge);
        }
        
        // Stats row
        LevelGenerator gen = new LevelGenerator();
        // This mirrors the hider count LevelGenerator uses (difficultyWaves + 3) and must stay in
        // step with it. For example, level 12 gives 3 + 11 / 5 = 5 hiders.
        int hiderCount = 3 + (level - 1) / 5;
        float timeLimit = gen.getBaseTime(level);
        
        LinearLayout statsRow = new LinearLayout(getContext());
        statsRow.setOrientation(LinearLayout.HORIZONTAL);
        statsRow.setGravity(Gravity.CENTER);
        statsRow.setPadding(0, dpToPx(8), 0, dpToPx(16));
        
        // Hiders
        statsRow.addView(createStatItem("👤", hiderCount + " Hiders"));
        
        // Time
        statsRow.addView(createStatItem("⏱", (int)timeLimit + "s"));
        
        // Best score
        int bestScore = gameData.getLevelScore(level);
        int stars = gameData.getLevelStars(level);
        // Stars are read either way, but the best score line and star row appear only once a
        // positive score is stored. Because they are added to main before levelText, they sit
        // above the level number.
        if (bestScore > 0) {
            TextView bestText = new TextView(getContext());
            bestText.setText("Best: " + bestScore + " pts");
            bestText.setTextSize(12);
            bestText.setTextColor(0xAAFFFFFF);
            bestText.setGravity(Gravity.CENTER);
            
            TextView starsText = new TextView(getContext());
            StringBuilder starStr = new StringBuilder();
            // The row always has three glyphs, filled for each earned star. A count of 0 or less
            // gives ☆☆☆, and anything from 3 up gives ★★★.
            for (int i = 0; i < 3; i++) {
                starStr.append(i < stars ? "★" : "☆");
            }
            starsText.setText(starStr.toString());
            starsText.setTextSize(20);
            starsText.setTextColor(0xFFFFD700);
            starsText.setGravity(Gravity.CENTER);
            starsText.setPadding(0, dpToPx(4), 0, dpToPx(12));
            
            main.addView(bestText);
            main.addView(starsText);
        }
        
        // Buttons
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        
        Button cancelBtn = new Button(getContext());
        cancelBtn.setText("BACK");
        cancelBtn.setTextSize(14);
        cancelBtn.setTextColor(0xFFFFFFFF);
        GradientDrawable cancelBg = new GradientDrawable();
        cancelBg.setCornerRadius(dpToPx(22));
        cancelBg.setColor(0xFF444444);
        cancelBtn.setBackground(cancelBg);
        cancelBtn.setOnClickListener(v -> dismiss());
        
        Button playBtn = new Button(getContext());
        playBtn.setText("PLAY");
        playBtn.setTextSize(14);
        playBtn.setTextColor(0xFFFFFFFF);
        playBtn.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable playBg = new GradientDrawable();
        playBg.setCornerRadius(dpToPx(22));
        playBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
        playBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        playBtn.setBackground(playBg);
        // The dialog is dismissed after the activity is started, so returning from the game does
        // not bring the preview back.
        playBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), GameActivity.class);
            intent.putExtra("level", level);
            getContext().startActivity(intent);
            dismiss();
        });
        
        // One params object is shared by both buttons, so they always get the same 100×44 dp size
        // and 8 dp side margins.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(100), dpToPx(44));
        btnParams.setMargins(dpToPx(8), 0, dpToPx(8), 0);
        buttons.addView(cancelBtn, btnParams);
        buttons.addView(playBtn, btnParams);
        
        // These views are added last, so they follow any badge or best-score views that were
        // already added to main.
        main.addView(levelText);
        main.addView(themeText);
        main.addView(statsRow);
        main.addView(buttons);
        
        setContentView(main);
    }
    
    private LinearLayout createStatItem(String icon, String text) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dpToPx(16), 0, dpToPx(16), 0);
        
        TextView iconText = new TextView(getContext());
        iconText.setText(icon);
        iconText.setTextSize(20);
        iconText.setGravity(Gravity.CENTER);
        
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(12);
        label.setTextColor(0xAAFFFFFF);
        label.setGravity(Gravity.CENTER);
        
        item.addView(iconText);
        item.addView(label);
        return item;
    }
    
    /**
     * The cast truncates toward zero. For example, 24 dp at density 2.625 gives 63 px.
     */
    private int dpToPx(int dp) {
        return (int)(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
