/*
 * Builds a full-screen statistics screen in code, with a header, a rank card, then three titled
 * groups of label/value rows inside a scroll view. Every value is read from the StatsManager and
 * GameData singletons once, while onCreate runs, so the screen shows a snapshot and does not
 * change while it is open. createRankCard, createSectionTitle and createStatRow each return a
 * fully styled view, and onCreate appends these to the scrolling column in display order.
 */
package com.velsario.sl;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class StatsActivity extends Activity {
    
    private StatsManager stats;
    private GameData gameData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView at the end of onCreate, because
        // they cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
        // Both singletons are fetched before the views, because the rank card and every row read
        // their values from them.
        stats = StatsManager.getInstance(this);
        gameData = GameData.getInstance(this);
        
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        
        GradientDrawable bgGradient = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xFF1A1A2E, 0xFF16213E, 0xFF0F3460}
        );
        root.setBackground(bgGradient);
        
        // Header
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(dp(16), dp(16), dp(16), dp(16));
        header.setGravity(Gravity.CENTER_VERTICAL);
        
        Button backBtn = new Button(this);
        backBtn.setText("←");
        backBtn.setTextSize(24);
        backBtn.setTextColor(Color.WHITE);
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        // Closes this screen without returning any result.
        backBtn.setOnClickListener(v -> finish());
        
        TextView title = new TextView(this);
        title.setText("STATISTICS");
        title.setTextSize(24);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dp(50), dp(50));
        // Zero width with weight 1 gives the title all the width not taken by the two 50dp views
        // beside it.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        
        header.addView(backBtn, btnParams);
        header.addView(title, titleParams);
        // This blank view uses the same 50dp params as the back button so the header is balanced,
        // which keeps the weighted title centered on screen instead of shifted right.
        header.addView(new TextView(this), btnParams);
        root.addView(header);
        
        // Scroll content
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(8), dp(16), dp(16));
        
        // Rank card
        LinearLayout rankCard = createRankCard();
        // The rank card sits first, above the three titled groups.
        content.addView(rankCard);
        
        // Stats sections
        content.addView(createSectionTitle("GAME STATS"));
        content.addView(createStatRow("Hiders Found", String.valueOf(stats.getTotalHidersFound())));
        content.addView(createStatRow("Levels Completed", String.valueOf(stats.getLevelsCompleted())));
        content.addView(createStatRow("Games Played", String.valueOf(stats.getGamesPlayed())));
        content.addView(createStatRow("Total Score", String.valueOf(stats.getTotalScore())));
        // The combo count is shown with an x suffix, for example 12x.
        content.addView(createStatRow("Best Combo", stats.getBestCombo() + "x"));
        // The play time arrives already formatted as hours and minutes, or as minutes alone.
        content.addView(createStatRow("Play Time", stats.getFormattedPlayTime()));
        
        content.addView(createSectionTitle("ACHIEVEMENTS"));
        content.addView(createStatRow("Boss Defeats", String.valueOf(stats.getBossDefeats())));
        content.addView(createStatRow("Perfect Levels", String.valueOf(stats.getPerfectLevels())));
        content.addView(createStatRow("Daily Challenges", String.valueOf(stats.getDailyChallengesCompleted())));
        content.addView(createStatRow("Power-ups Used", String.valueOf(stats.getPowerUpsUsed())));
        
        content.addView(createSectionTitle("COLLECTION"));
        // Stars come from GameData rather than StatsManager and are shown over a fixed total.
        content.addView(createStatRow("Total Stars", gameData.getTotalStars() + "/360"));
        content.addView(createStatRow("Coins Earned", String.valueOf(stats.getTotalCoinsEarned())));
        
        scrollView.addView(content);
        // Zero height with weight 1 fills the height left under the header.
        root.addView(scrollView, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        
        setContentView(root);
    }
    
    /**
     * Shows the rank name for the stored total score and a bar for progress toward the next rank
     * threshold.
     */
    private LinearLayout createRankCard() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(20), dp(20), dp(20), dp(20));
        card.setGravity(Gravity.CENTER);
        
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dp(16));
        cardBg.setColors(new int[]{0xFF2A2A4A, 0xFF1A1A3A});
        cardBg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        cardBg.setStroke(dp(2), 0xFFE94560);
        card.setBackground(cardBg);
        
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = dp(16);
        card.setLayoutParams(cardParams);
        
        TextView rankLabel = new TextView(this);
        rankLabel.setText("YOUR RANK");
        rankLabel.setTextSize(12);
        rankLabel.setTextColor(0xAAFFFFFF);
        
        TextView rankName = new TextView(this);
        rankName.setText(stats.getPlayerRank());
        rankName.setTextSize(24);
        rankName.setTextColor(0xFFFFD700);
        rankName.setTypeface(Typeface.DEFAULT_BOLD);
        
        // The horizontal style is needed to get a determinate bar, because the default ProgressBar
        // style is a spinning circle.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The max of 100 matches getRankProgress, which returns a whole percentage; a total score
        // of 30000 gives 20.
        progressBar.setMax(100);
        progressBar.setProgress(stats.getRankProgress());
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8));
        progressParams.topMargin = dp(12);
        progressBar.setLayoutParams(progressParams);
        
        TextView progressText = new TextView(this);
        progressText.setText(stats.getRankProgress() + "% to next rank");
        progressText.setTextSize(11);
        progressText.setTextColor(0xAAFFFFFF);
        
        card.addView(rankLabel);
        card.addView(rankName);
        card.addView(progressBar);
        card.addView(progressText);
        
        return card;
    }
    
    /**
     * Heading placed above each group of rows; its top padding separates one group from the
     * previous one.
     */
    private TextView createSectionTitle(String text) {
        TextView title = new TextView(this);
        title.setText(text);
        title.setTextSize(16);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, dp(16), 0, dp(8));
        return title;
    }
    
    /**
     * Builds one rounded row. The label has weight 1, so it pushes the value, kept at its natural
     * width, to the right edge.
     */
    private LinearLayout createStatRow(String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        
        GradientDrawable rowBg = new GradientDrawable();
        rowBg.setCornerRadius(dp(8));
        rowBg.setColor(0xFF2A2A4A);
        row.setBackground(rowBg);
        
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spaces consecutive rows apart.
        rowParams.bottomMargin = dp(6);
        row.setLayoutParams(rowParams);
        
        TextView labelText = new TextView(this);
        labelText.setText(label);
        labelText.setTextSize(14);
        labelText.setTextColor(0xAAFFFFFF);
        
        TextView valueText = new TextView(this);
        valueText.setText(value);
        valueText.setTextSize(14);
        valueText.setTextColor(Color.WHITE);
        valueText.setTypeface(Typeface.DEFAULT_BOLD);
        
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        row.addView(labelText, labelParams);
        row.addView(valueText, valueParams);
        
        return row;
    }
    
    /**
     * Converts density-independent units to pixels and truncates toward zero; at a density of
     * 2.75, dp(16) gives 44 px.
     */
    private int dp(int value) {
        return (int)(value * getResources().getDisplayMetrics().density);
    }
}
