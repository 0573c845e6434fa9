/*
 * Builds a full-screen mode picker entirely in code: a header row with a back arrow that finishes
 * the activity, above a scrolling list of one card per game mode. onCreate pairs three parallel
 * arrays by index (mode constants, icons and unlock flags) and hands each triple to
 * createModeCard. The last two unlock flags compare the highest level reported by GameData against
 * 20 and 50. An unlocked card's play button starts GameActivity at level 1, carrying the chosen
 * mode as the "game_mode" extra. A locked card gets a grey, disabled button with no listener.
 */
package com.velsario.sl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class GameModeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                           WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackground(new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xFF1a1a2e, 0xFF16213e, 0xFF0f3460}
        ));
        
        // Header
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        header.setGravity(Gravity.CENTER_VERTICAL);
        
        Button backButton = new Button(this);
        backButton.setText("←");
        backButton.setTextSize(24);
        backButton.setTextColor(0xFFFFFFFF);
        backButton.setBackgroundColor(0x00000000);
        backButton.setOnClickListener(v -> finish());
        
        TextView titleText = new TextView(this);
        titleText.setText("GAME MODES");
        titleText.setTextSize(24);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        
        // The back button and the blank placeholder share this 50dp square size, while the title
        // takes zero width with weight 1, so the title fills the space between them and sits
        // centred on screen.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, 
            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        
        header.addView(backButton, btnParams);
        header.addView(titleText, titleParams);
        // This empty view balances the back button on the right; without it the title would drift
        // right of centre.
        header.addView(new TextView(this), btnParams);
        
        mainLayout.addView(header);
        
        // Mode List
        ScrollView scrollView = new ScrollView(this);
        LinearLayout modeList = new LinearLayout(this);
        modeList.setOrientation(LinearLayout.VERTICAL);
        modeList.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16));
        
        // modes, icons and unlocked are parallel arrays read with the same index, so a new mode
        // must be added to all three in the same position, or the loop below reads past the end of
        // a shorter array.
        int[] modes = {GameMode.MODE_CLASSIC, GameMode.MODE_TIME_ATTACK, GameMode.MODE_SURVIVAL,
            GameMode.MODE_BOSS_RUSH, GameMode.MODE_ENDLESS};
        String[] icons = {"🎮", "⏱", "💪", "👹", "∞"};
        // Boss Rush unlocks at highest level 20 or more and Endless at 50 or more; for example, a
        // highest level of 35 gives {true, true, true, true, false}.
        boolean[] unlocked = {true, true, true, 
            GameData.getInstance(this).getHighestLevel() >= 20,
            GameData.getInstance(this).getHighestLevel() >= 50};
        
        for (int i = 0; i < modes.length; i++) {
            LinearLayout modeCard = createModeCard(modes[i], icons[i], unlocked[i]);
            modeList.addView(modeCard);
        }
        
        scrollView.addView(modeList);
        // A height of 0 with weight 1 lets the scroll view take all the vertical space left under
        // the header.
        mainLayout.addView(scrollView, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        
        setContentView(mainLayout);
    }
    
    /**
     * Builds one card for a mode, where unlocked decides the border, icon, text colours, whether a
     * score line appears and whether the play button works.
     */
    private LinearLayout createModeCard(int modeType, String icon, boolean unlocked) {
        GameMode mode = new GameMode(modeType);
        
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        card.setGravity(Gravity.CENTER_VERTICAL);
        
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(16));
        // Unlocked cards get a 2dp border in the mode's colour; locked cards get a 1dp translucent
        // white border on a darker fill.
        if (unlocked) {
            bg.setColor(0xFF2A2A4A);
            bg.setStroke(dpToPx(2), mode.getColor());
        } else {
            bg.setColor(0xFF1A1A2A);
            bg.setStroke(dpToPx(1), 0x44FFFFFF);
        }
        card.setBackground(bg);
        
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 
            LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = dpToPx(12);
        card.setLayoutParams(cardParams);
        
        // Icon
        TextView iconText = new TextView(this);
        // A locked card shows a padlock in place of its mode icon.
        iconText.setText(unlocked ? icon : "🔒");
        iconText.setTextSize(36);
        iconText.setGravity(Gravity.CENTER);
        
        // Info
        LinearLayout infoLayout = new LinearLayout(this);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        infoLayout.setPadding(dpToPx(16), 0, 0, 0);
        
        TextView nameText = new TextView(this);
        nameText.setText(mode.getModeName());
        nameText.setTextSize(18);
        nameText.setTextColor(unlocked ? 0xFFFFFFFF : 0x88FFFFFF);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        
        TextView descText = new TextView(this);
        // These levels are separate literals from the thresholds in onCreate, so both places must
        // change together or the hint will disagree with the actual unlock.
        if (unlocked) {
            descText.setText(mode.getModeDescription());
        } else {
            // Only Boss Rush gets 20; any other locked mode reads 50.
            descText.setText("Unlock at level " + (modeType == GameMode.MODE_BOSS_RUSH ? 20 : 50));
        }
        descText.setTextSize(12);
        descText.setTextColor(0xAAFFFFFF);
        
        TextView scoreText = new TextView(this);
        // "%.1f" keeps one decimal, so a multiplier of 1.5 reads "Score: x1.5"; String.format
        // without a locale uses the default one, which may print a comma.
        scoreText.setText("Score: x" + String.format("%.1f", mode.getScoreMultiplier()));
        scoreText.setTextSize(11);
        scoreText.setTextColor(mode.getColor());
        
        infoLayout.addView(nameText);
        infoLayout.addView(descText);
        // The score line is always built but is only attached for unlocked modes.
        if (unlocked) {
            infoLayout.addView(scoreText);
        }
        
        // Play Button
        Button playButton = new Button(this);
        playButton.setText("▶");
        playButton.setTextSize(20);
        playButton.setTextColor(0xFFFFFFFF);
        GradientDrawable playBg = new GradientDrawable();
        playBg.setShape(GradientDrawable.OVAL);
        if (unlocked) {
            playBg.setColor(mode.getColor());
        } else {
            playBg.setColor(0xFF444444);
        }
        playButton.setBackground(playBg);
        // Disabling the button and attaching no listener together keep a locked card from starting
        // a game.
        playButton.setEnabled(unlocked);
        
        if (unlocked) {
            playButton.setOnClickListener(v -> {
                Intent intent = new Intent(GameModeActivity.this, GameActivity.class);
                // Games started here always begin at level 1; GameOverScreen later reads
                // "game_mode" back from this Intent for retry and next.
                intent.putExtra("level", 1);
                intent.putExtra("game_mode", modeType);
                startActivity(intent);
            });
        }
        
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(60), dpToPx(60));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, 
            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        
        card.addView(iconText, iconParams);
        card.addView(infoLayout, infoParams);
        card.addView(playButton, playParams);
        
        return card;
    }
    
    /**
     * Multiplies by screen density and truncates toward zero; for example, 16dp at density 2.75
     * gives 44, and 50dp at 1.5 gives 75.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
