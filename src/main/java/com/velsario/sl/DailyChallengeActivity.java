/*
 * Shows today's challenge level, which RewardSystem picks from the highest level reached, on a
 * card with its theme, its coin bonus and a play button that starts GameActivity with that level
 * and a daily_challenge flag. onCreate builds the whole view tree in code and keeps the status
 * text, the completion count and the play button in fields. onResume fills those fields each time
 * the screen comes back: it asks RewardSystem whether the challenge can still be won today, then
 * enables the button or greys it out. The fields are only safe to use because Android always runs
 * onCreate before onResume.
 */
package com.velsario.sl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Today's challenge: one unlocked level, the same all day, that pays a bonus once when won.
 */
public class DailyChallengeActivity extends Activity {
    
    /**
     * Both are singletons; onResume reads them again after onCreate.
     */
    private RewardSystem rewardSystem;
    private StatsManager stats;
    /**
     * These three are created in onCreate but get their text, state and background only in
     * onResume.
     */
    private TextView statusText;
    private TextView completedText;
    private Button playBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        rewardSystem = RewardSystem.getInstance(this);
        stats = StatsManager.getInstance(this);
        // The level depends on the highest level reached; with highest level 5 the test expects a
        // level from 1 to 5.
        int level = rewardSystem.getDailyChallengeLevel(GameData.getInstance(this).getHighestLevel());
        // The theme supplies the accent colour for the card border and the theme text, and also
        // the theme name.
        LevelTheme theme = new LevelTheme(level);
        
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF1A1A2E, 0xFF16213E, 0xFF0F3460}));
        
        // Header
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        header.setGravity(Gravity.CENTER_VERTICAL);
        
        Button backButton = new Button(this);
        backButton.setText("←");
        backButton.setTextSize(24);
        backButton.setTextColor(Color.WHITE);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(v -> finish());
        
        TextView titleText = new TextView(this);
        titleText.setText("DAILY CHALLENGE");
        titleText.setTextSize(24);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        // Width 0 with weight 1 gives the title all the width that the two 50dp side views leave.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        
        header.addView(backButton, btnParams);
        header.addView(titleText, titleParams);
        // This empty view is the same size as the back button, so the title keeps equal space on
        // both sides and stays centred on the screen.
        header.addView(new TextView(this), btnParams);
        mainLayout.addView(header);
        
        // Challenge card
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
        
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dpToPx(16));
        cardBg.setColor(0xFF2A2A4A);
        cardBg.setStroke(dpToPx(2), theme.getAccentColor());
        card.setBackground(cardBg);
        
        TextView levelText = new TextView(this);
        levelText.setText("LEVEL " + level);
        levelText.setTextSize(28);
        levelText.setTextColor(Color.WHITE);
        levelText.setTypeface(Typeface.DEFAULT_BOLD);
        levelText.setGravity(Gravity.CENTER);
        
        TextView themeText = new TextView(this);
        themeText.setText(theme.getThemeName());
        themeText.setTextSize(14);
        themeText.setTextColor(theme.getAccentColor());
        themeText.setGravity(Gravity.CENTER);
        
        TextView bonusText = new TextView(this);
        // The bonus shown here is the same amount that winning the challenge adds.
        bonusText.setText("Bonus: 🪙 " + rewardSystem.getDailyChallengeBonus(level));
        bonusText.setTextSize(18);
        bonusText.setTextColor(0xFFFFD700);
        bonusText.setGravity(Gravity.CENTER);
        bonusText.setPadding(0, dpToPx(12), 0, dpToPx(12));
        
        statusText = new TextView(this);
        statusText.setTextSize(13);
        statusText.setTextColor(0xAAFFFFFF);
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(0, 0, 0, dpToPx(12));
        
        // The button's background and enabled state are set in onResume, not here.
        playBtn = new Button(this);
        playBtn.setText("PLAY");
        playBtn.setTextSize(15);
        playBtn.setTextColor(Color.WHITE);
        playBtn.setTypeface(Typeface.DEFAULT_BOLD);
        // The lambda captures the local level. A game started with the daily_challenge flag pays
        // the bonus on its first win of the day.
        playBtn.setOnClickListener(v -> {
            Intent intent = new Intent(DailyChallengeActivity.this, GameActivity.class);
            intent.putExtra("level", level);
            intent.putExtra("daily_challenge", true);
            startActivity(intent);
        });
        
        card.addView(levelText);
        card.addView(themeText);
        card.addView(bonusText);
        card.addView(statusText);
        card.addView(playBtn, new LinearLayout.LayoutParams(dpToPx(200), dpToPx(46)));
        
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16));
        mainLayout.addView(card, cardParams);
        
        completedText = new TextView(this);
        completedText.setTextSize(14);
        completedText.setTextColor(0xAAFFFFFF);
        completedText.setGravity(Gravity.CENTER);
        mainLayout.addView(completedText);
        
        setContentView(mainLayout);
    }
    
    /**
     * Read again on every return, so a challenge just won shows as done.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This is false once today's challenge has been won; the status text and the button both
        // follow it.
        boolean open = rewardSystem.canCompleteDailyChallenge();
        statusText.setText(open ? "Win this level today for the bonus!"
                : "Today's challenge is done. Come back tomorrow!");
        playBtn.setEnabled(open);
        
        // A new drawable is made on each resume. The radius of 23dp is half the button's 46dp
        // height, which gives it round ends.
        GradientDrawable playBg = new GradientDrawable();
        playBg.setCornerRadius(dpToPx(23));
        if (open) {
            playBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
            playBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else {
            playBg.setColor(0xFF444444);
        }
        playBtn.setBackground(playBg);
        
        // A second win on the same day does not add to this count.
        completedText.setText("Challenges completed: " + stats.getDailyChallengesCompleted());
    }
    
    private int dpToPx(int dp) {
        // The cast truncates the result. At density 2.625, 16dp gives 42.0, so 42px, and 23dp
        // gives 60.375, so 60px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
