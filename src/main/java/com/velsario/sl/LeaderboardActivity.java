/*
 * Shows a full-screen leaderboard built entirely in code. onCreate first submits the player's
 * current totals, so the list and rank include them. It then builds a header with a back button, a
 * rank card when the player is in the top 100, and a scrolling list of the top 20 rows. The views
 * are built once in onCreate, and nothing in this class updates them afterwards.
 */
package com.velsario.sl;

import android.app.Activity;
import android.graphics.Color;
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

import java.util.List;

/**
 * Leaderboard Activity - shows high scores
 */
public class LeaderboardActivity extends Activity {
    
    /**
     * Both are process-wide singletons fetched in onCreate.
     */
    private LeaderboardManager leaderboard;
    private StatsManager stats;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs at the end of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        leaderboard = LeaderboardManager.getInstance(this);
        stats = StatsManager.getInstance(this);
        // Submission runs on every open, before the rank lookup. The total score is cast to int,
        // and an existing entry is only overwritten when this score is higher.
        GameData gameData = GameData.getInstance(this);
        
        // Submit player score to leaderboard
        leaderboard.submitScore(leaderboard.getPlayerName(), 
                (int) stats.getTotalScore(),
                gameData.getHighestLevel(),
                gameData.getTotalStars());
        
        // Create root layout
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF1A1A2E, 0xFF16213E, 0xFF0F3460});
        root.setBackground(bg);
        
        // Header
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        header.setGravity(Gravity.CENTER_VERTICAL);
        
        Button backBtn = new Button(this);
        backBtn.setText("←");
        backBtn.setTextSize(24);
        backBtn.setTextColor(Color.WHITE);
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        // Back simply finishes this activity.
        backBtn.setOnClickListener(v -> finish());
        
        TextView title = new TextView(this);
        title.setText("LEADERBOARD");
        title.setTextSize(24);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        header.addView(backBtn, btnLp);
        header.addView(title, titleLp);
        // An empty view the same size as the back button balances the row, so the weighted title
        // stays centred.
        header.addView(new TextView(this), btnLp); // Spacer
        root.addView(header);
        
        // Player's rank card
        int playerRank = leaderboard.getPlayerRank(leaderboard.getPlayerName());
        // getPlayerRank returns -1 when the name is not in the top 100, and the card is then left
        // out.
        if (playerRank > 0) {
            LinearLayout playerCard = createPlayerRankCard(playerRank);
            root.addView(playerCard);
        }
        
        // Leaderboard list
        ScrollView scrollView = new ScrollView(this);
        LinearLayout listContainer = new LinearLayout(this);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16));
        
        // Row rank is the position in this score-sorted list, i + 1.
        List<LeaderboardManager.LeaderboardEntry> entries = leaderboard.getTopEntries(20);
        String playerName = leaderboard.getPlayerName();
        
        for (int i = 0; i < entries.size(); i++) {
            LeaderboardManager.LeaderboardEntry entry = entries.get(i);
            // Every row whose name equals the stored player name is highlighted.
            boolean isPlayer = entry.name.equals(playerName);
            LinearLayout row = createLeaderboardRow(i + 1, entry, isPlayer);
            listContainer.addView(row);
        }
        
        scrollView.addView(listContainer);
        // Height 0 with weight 1 lets the scroll view fill whatever height the header and card
        // leave.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        
        setContentView(root);
    }
    
    private LinearLayout createPlayerRankCard(int rank) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        card.setGravity(Gravity.CENTER);
        
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dpToPx(12));
        cardBg.setColors(new int[]{0xFF2A4A2A, 0xFF1A3A1A});
        cardBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        cardBg.setStroke(dpToPx(1), 0xFF4CAF50);
        card.setBackground(cardBg);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
        // Sets the 16/8 dp margins around the card.
        card.setLayoutParams(lp);
        
        TextView rankText = new TextView(this);
        rankText.setText("Your Rank: #" + rank);
        rankText.setTextSize(16);
        rankText.setTextColor(0xFF4CAF50);
        rankText.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(rankText);
        
        return card;
    }
    
    private LinearLayout createLeaderboardRow(int rank, 
            LeaderboardManager.LeaderboardEntry entry, boolean isPlayer) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        row.setGravity(Gravity.CENTER_VERTICAL);
        
        GradientDrawable rowBg = new GradientDrawable();
        rowBg.setCornerRadius(dpToPx(10));
        
        // The player highlight takes precedence over the top-three colours; rankColors is indexed
        // by rank - 1, so rank 1 takes the first entry.
        if (isPlayer) {
            rowBg.setColor(0xFF2A4A2A);
            rowBg.setStroke(dpToPx(1), 0xFF4CAF50);
        } else if (rank <= 3) {
            int[] rankColors = {0xFF4A3A1A, 0xFF3A3A3A, 0xFF3A2A1A};
            rowBg.setColor(rankColors[rank - 1]);
        } else {
            rowBg.setColor(0xFF2A2A4A);
        }
        row.setBackground(rowBg);
        
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = dpToPx(6);
        row.setLayoutParams(rowLp);
        
        // Rank
        TextView rankText = new TextView(this);
        String rankSymbol;
        // The top three get medal symbols at size 20; the rest show "#n" at size 14.
        if (rank == 1) rankSymbol = "🥇";
        else if (rank == 2) rankSymbol = "🥈";
        else if (rank == 3) rankSymbol = "🥉";
        else rankSymbol = "#" + rank;
        rankText.setText(rankSymbol);
        rankText.setTextSize(rank <= 3 ? 20 : 14);
        rankText.setTextColor(Color.WHITE);
        rankText.setGravity(Gravity.CENTER);
        
        // Name
        TextView nameText = new TextView(this);
        nameText.setText(entry.name);
        nameText.setTextSize(14);
        nameText.setTextColor(isPlayer ? 0xFF4CAF50 : 0xFFFFFFFF);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        nameText.setPadding(dpToPx(12), 0, 0, 0);
        
        // Score
        TextView scoreText = new TextView(this);
        scoreText.setText(String.valueOf(entry.score));
        scoreText.setTextSize(14);
        scoreText.setTextColor(0xFFFFD700);
        scoreText.setGravity(Gravity.END);
        
        // Rank and score have fixed widths of 40 and 80 dp; the name takes the remaining width
        // through weight 1.
        LinearLayout.LayoutParams rankLp = new LinearLayout.LayoutParams(
                dpToPx(40), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams scoreLp = new LinearLayout.LayoutParams(
                dpToPx(80), LinearLayout.LayoutParams.WRAP_CONTENT);
        
        row.addView(rankText, rankLp);
        row.addView(nameText, nameLp);
        row.addView(scoreText, scoreLp);
        
        return row;
    }
    
    private int dpToPx(int dp) {
        // The result is truncated toward zero; example: 16 dp at density 2.625 gives 42 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
