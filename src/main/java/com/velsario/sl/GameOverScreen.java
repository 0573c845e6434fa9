/*
 * Shows the end of one level as a dimmed overlay holding a centred card with the outcome title,
 * stars on a win, score and hider stats, and navigation buttons. The constructor stores the
 * figures and then builds the whole view tree once in setupUI. The button listeners read level
 * only when clicked. Every button treats the context as an Activity. MENU finishes it, and RETRY
 * and NEXT start GameActivity at the same or the following level, copying the current Intent's
 * "game_mode" (classic by default) before finishing.
 */
package com.velsario.sl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameOverScreen extends FrameLayout {
    private int level;
    private int score;
    private int hidersFound;
    private int totalHiders;
    private boolean isVictory;
    /**
     * The star loop fills one glyph per star up to three, so any value of 3 or more shows all
     * three filled and 0 or less shows all three empty.
     */
    private int stars;

    public GameOverScreen(Context context, int level, int score, int hidersFound, 
                          int totalHiders, boolean isVictory, int stars) {
        super(context);
        this.level = level;
        this.score = score;
        this.hidersFound = hidersFound;
        this.totalHiders = totalHiders;
        this.isVictory = isVictory;
        this.stars = stars;
        
        // The alpha of 0xDD (about 87% opaque) darkens whatever lies behind the overlay.
        setBackgroundColor(0xDD000000);
        // setupUI reads the fields, so it has to run after they are all assigned.
        setupUI();
    }

    private void setupUI() {
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setPadding(dpToPx(32), dpToPx(32), dpToPx(32), dpToPx(32));
        
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dpToPx(24));
        cardBg.setColor(0xFF1a1a2e);
        // isVictory picks both the border and the title colour, green on a win and red on a loss.
        cardBg.setStroke(dpToPx(3), isVictory ? 0xFF4CAF50 : 0xFFE94560);
        mainLayout.setBackground(cardBg);

        // Title
        TextView title = new TextView(getContext());
        title.setText(isVictory ? "LEVEL COMPLETE!" : "TIME'S UP!");
        title.setTextSize(26);
        title.setTextColor(isVictory ? 0xFF4CAF50 : 0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        mainLayout.addView(title);
        
        if (isVictory) {
            // Stars Display
            TextView starsText = new TextView(getContext());
            String stars_str = "";
            // Builds a three-glyph string with the first stars positions filled; for example,
            // stars = 2 gives "★★☆".
            for (int i = 0; i < 3; i++) {
                stars_str += (i < stars) ? "★" : "☆";
            }
            starsText.setText(stars_str);
            starsText.setTextSize(40);
            starsText.setTextColor(0xFFFFD700);
            starsText.setGravity(Gravity.CENTER);
            starsText.setPadding(0, dpToPx(12), 0, dpToPx(12));
            mainLayout.addView(starsText);
        }

        // Stats
        LinearLayout statsLayout = new LinearLayout(getContext());
        statsLayout.setOrientation(LinearLayout.VERTICAL);
        statsLayout.setGravity(Gravity.CENTER);
        statsLayout.setPadding(0, dpToPx(16), 0, dpToPx(16));
        
        statsLayout.addView(createStatRow("Score", String.valueOf(score)));
        statsLayout.addView(createStatRow("Hiders Found", hidersFound + "/" + totalHiders));
        
        if (isVictory) {
            // Ten coins base, five per star, and one per full 100 points by integer division; for
            // example, 3 stars and a score of 1250 give 10 + 15 + 12 = 37. This value is only
            // displayed here.
            int coins = 10 + (stars * 5) + (score / 100);
            statsLayout.addView(createStatRow("Coins Earned", "🪙 " + coins));
        }

        // Buttons
        LinearLayout buttonsLayout = new LinearLayout(getContext());
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonsLayout.setGravity(Gravity.CENTER);
        buttonsLayout.setPadding(0, dpToPx(16), 0, 0);
        
        Button menuBtn = createButton("MENU", 0xFF444444);
        // The cast assumes the overlay was created with an Activity context; any other Context
        // throws ClassCastException on click.
        menuBtn.setOnClickListener(v -> ((Activity)getContext()).finish());
        
        Button retryBtn = createButton("RETRY", 0xFFE94560);
        // Starts a fresh GameActivity at the same level, then finishes the current one so the old
        // game is not left on the back stack.
        retryBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), GameActivity.class);
            intent.putExtra("level", level);
            // The game's own Intent holds the mode, which the replay keeps.
            intent.putExtra("game_mode",
                ((Activity)getContext()).getIntent().getIntExtra("game_mode", GameMode.MODE_CLASSIC));
            getContext().startActivity(intent);
            ((Activity)getContext()).finish();
        });
        
        if (isVictory) {
            Button nextBtn = createButton("NEXT", 0xFF4CAF50);
            nextBtn.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), GameActivity.class);
                // Advances by one with no upper bound checked here.
                intent.putExtra("level", level + 1);
                intent.putExtra("game_mode",
                    ((Activity)getContext()).getIntent().getIntExtra("game_mode", GameMode.MODE_CLASSIC));
                getContext().startActivity(intent);
                ((Activity)getContext()).finish();
            });
            
            // One params object is shared by every button in the row: three 90dp buttons with 6dp
            // margins on a win, or two 110dp buttons with 8dp margins otherwise.
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(90), dpToPx(44));
            btnParams.setMargins(dpToPx(6), 0, dpToPx(6), 0);
            buttonsLayout.addView(menuBtn, btnParams);
            buttonsLayout.addView(retryBtn, btnParams);
            buttonsLayout.addView(nextBtn, btnParams);
        } else {
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(110), dpToPx(44));
            btnParams.setMargins(dpToPx(8), 0, dpToPx(8), 0);
            buttonsLayout.addView(menuBtn, btnParams);
            buttonsLayout.addView(retryBtn, btnParams);
        }

        // Stats and buttons are attached after the title and stars, giving the vertical order
        // title, stars, stats, buttons.
        mainLayout.addView(statsLayout);
        mainLayout.addView(buttonsLayout);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The card wraps its content and is centred inside the overlay.
        layoutParams.gravity = Gravity.CENTER;
        addView(mainLayout, layoutParams);
    }
    
    /**
     * Builds a row with a dim "Label: " followed by the value in bold white.
     */
    private LinearLayout createStatRow(String label, String value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dpToPx(4), 0, dpToPx(4));
        
        TextView labelText = new TextView(getContext());
        labelText.setText(label + ": ");
        labelText.setTextSize(14);
        labelText.setTextColor(0xAAFFFFFF);
        
        TextView valueText = new TextView(getContext());
        valueText.setText(value);
        valueText.setTextSize(14);
        valueText.setTextColor(0xFFFFFFFF);
        valueText.setTypeface(Typeface.DEFAULT_BOLD);
        
        row.addView(labelText);
        row.addView(valueText);
        return row;
    }
    
    private Button createButton(String text, int color) {
        Button btn = new Button(getContext());
        btn.setText(text);
        btn.setTextSize(12);
        btn.setTextColor(0xFFFFFFFF);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setAllCaps(false);
        
        GradientDrawable bg = new GradientDrawable();
        // A 22dp radius is half of the 44dp button height set by setupUI, which gives a pill
        // shape.
        bg.setCornerRadius(dpToPx(22));
        bg.setColor(color);
        btn.setBackground(bg);
        return btn;
    }

    /**
     * Converts dp to pixels by multiplying by density and truncating toward zero, the same way as
     * in GameModeActivity.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
