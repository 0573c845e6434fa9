/*
 * Shows every level from 1 to GameData.TOTAL_LEVELS as a button in a scrolling five-column grid,
 * under a header with a back arrow, a title and the total star count. Each button reads its unlock
 * state and stars from GameData when it is created. Unlocked buttons start GameActivity with the
 * level in the "level" extra, and locked buttons are disabled. The grid and star text are kept as
 * fields so that onRestart can rebuild every button and refresh the total after the player returns
 * from a game.
 */
package com.velsario.sl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * LEVEL SELECT ACTIVITY - Grid-based level selection
 */
public class LevelSelectActivity extends Activity {
    
    private GameData gameData;
    /**
     * This field is kept so that onRestart can update the total star count without rebuilding the
     * header.
     */
    private TextView starsText;
    /**
     * The child at index i − 1 is always the button for level i, and onRestart depends on that
     * order.
     */
    private GridLayout grid;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // No title bar, fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        gameData = GameData.getInstance(this);
        
        // Create main layout
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackground(new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xFF1A1A2E, 0xFF16213E, 0xFF0F3460}
        ));
        
        // Header
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        header.setGravity(Gravity.CENTER_VERTICAL);
        
        Button backBtn = new Button(this);
        backBtn.setText("←");
        backBtn.setTextSize(24);
        backBtn.setTextColor(0xFFFFFFFF);
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        backBtn.setOnClickListener(v -> finish());
        
        TextView title = new TextView(this);
        title.setText("SELECT LEVEL");
        title.setTextSize(24);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        starsText = new TextView(this);
        // 360 is GameData.TOTAL_LEVELS × 3 stars. It must be changed together with that count, here
        // and in onRestart.
        starsText.setText("★ " + gameData.getTotalStars() + "/360");
        starsText.setTextSize(16);
        starsText.setTextColor(0xFFFFD700);
        starsText.setGravity(Gravity.END);
        
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        // With zero width and weight 1, the title fills whatever space is left between the 50 dp
        // back button and the 100 dp star count.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams starsParams = new LinearLayout.LayoutParams(dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
        
        header.addView(backBtn, backParams);
        header.addView(title, titleParams);
        header.addView(starsText, starsParams);
        
        mainLayout.addView(header);
        
        // Scroll view with grid
        ScrollView scrollView = new ScrollView(this);
        // fillViewport stretches the grid to at least the scroll view's height when there are too
        // few rows to scroll.
        scrollView.setFillViewport(true);
        
        grid = new GridLayout(this);
        // Buttons fill the grid row by row. For example, level 7 is child index 6, which places it
        // in the second row, second column.
        grid.setColumnCount(5);
        grid.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16));
        grid.setUseDefaultMargins(true);
        
        // Add level buttons
        for (int i = 1; i <= GameData.TOTAL_LEVELS; i++) {
            // Lock state and stars are read here when the grid is built; onRestart reads them again.
            Button levelBtn = createLevelButton(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = dpToPx(56);
            params.height = dpToPx(70);
            params.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            grid.addView(levelBtn, params);
        }
        
        scrollView.addView(grid);
        // With zero height and weight 1, the scroll view takes all the vertical space below the
        // header.
        mainLayout.addView(scrollView, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        
        setContentView(mainLayout);
    }
    
    @Override
    protected void onRestart() {
        // Returning from GameActivity calls onRestart, because the level buttons start the game
        // without finishing this activity.
        super.onRestart();
        // Back from a game: new buttons in the same places show what it unlocked and the stars won.
        starsText.setText("★ " + gameData.getTotalStars() + "/360");
        for (int i = 1; i <= GameData.TOTAL_LEVELS; i++) {
            // The old button's layout params are reused so the new button keeps its 56×70 dp size
            // and margins. Removing and re-adding at the same index keeps the grid in level order.
            ViewGroup.LayoutParams params = grid.getChildAt(i - 1).getLayoutParams();
            grid.removeViewAt(i - 1);
            grid.addView(createLevelButton(i), i - 1, params);
        }
    }
    
    /**
     * Lock state and stars come from GameData each time this is called, so a button shows the data
     * as it was when the button was built.
     */
    private Button createLevelButton(final int level) {
        Button btn = new Button(this);
        boolean unlocked = gameData.isLevelUnlocked(level);
        int stars = gameData.getLevelStars(level);
        
        if (unlocked) {
            btn.setText(String.valueOf(level));
            btn.setTextSize(16);
            btn.setTextColor(0xFFFFFFFF);
            
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dpToPx(12));
            
            // A level with at least one star gets a green gradient, and an unlocked level with no
            // stars gets the accent red gradient.
            if (stars > 0) {
                bg.setColors(new int[]{0xFF4CAF50, 0xFF2E7D32});
            } else {
                bg.setColors(new int[]{0xFFE94560, 0xFFC73E54});
            }
            bg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            
            btn.setBackground(bg);
            
            // Stars display
            String starStr = "";
            for (int i = 0; i < 3; i++) {
                starStr += (i < stars) ? "★" : "☆";
            }
            // The label is the level number with a three-glyph star row on a second line. For
            // example, level 4 with 2 stars shows "4" and then "★★☆".
            btn.setText(level + "\n" + starStr);
            btn.setTextSize(12);
            
            btn.setOnClickListener(v -> {
                Intent intent = new Intent(LevelSelectActivity.this, GameActivity.class);
                intent.putExtra("level", level);
                startActivity(intent);
            });
        } else {
            btn.setText("🔒");
            btn.setTextSize(18);
            
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dpToPx(12));
            bg.setColor(0xFF333344);
            btn.setBackground(bg);
            // A disabled button takes no clicks, so locked levels get no click listener at all.
            btn.setEnabled(false);
        }
        
        return btn;
    }
    
    private int dpToPx(int dp) {
        // The cast truncates. For example, 56 dp at density 1.5 gives 84 px.
        return (int)(dp * getResources().getDisplayMetrics().density);
    }
}
