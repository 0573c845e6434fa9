/*
 * Shows a dimmed full-screen overlay that steps the player through tutorial cards, one for each
 * index shared by the titles and descriptions arrays. The currentStep field is the only navigation
 * state. Back and Next change it and then call setupUI, which throws away every child view and
 * rebuilds the card for the new step. Pressing Start on the last card or Skip on any card calls
 * the listener's onComplete. The overlay never removes itself from its parent.
 */
package com.velsario.sl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TutorialOverlay extends FrameLayout {
    
    /**
     * Receives the end of the tutorial. Both the final Start button and the Skip button call it.
     */
    public interface OnTutorialCompleteListener {
        void onComplete();
    }
    
    /**
     * May be null. Both completion paths check it before calling.
     */
    private OnTutorialCompleteListener listener;
    /**
     * Zero-based index into titles and descriptions. Back appears only above 0, and Next only
     * increments below titles.length - 1, so the index stays within the arrays.
     */
    private int currentStep = 0;
    
    /**
     * The step count and the number of dots come from this array's length, so descriptions needs
     * at least as many entries.
     */
    private String[] titles = {
        "Welcome to Hide Seek!",
        "Find the Hiders",
        "Use Power-ups",
        "Beat the Clock",
        "Ready to Play!"
    };
    
    private String[] descriptions = {
        "Swipe to move your character around the map. Your goal is to find all hidden seekers!",
        "Seekers are hiding in the shadows. Get close to reveal them! Some move around, making them harder to catch.",
        "Collect power-ups to help you:\n☀ Flashlight - Reveals hidden seekers\n◎ Radar - Pulse detection\n❄ Freeze - Stop all seekers\n⚡ Speed - Move faster",
        "Each level has a time limit. Find all seekers before time runs out to earn stars!",
        "Good luck! Complete levels to earn coins and unlock new items in the shop."
    };
    
    public TutorialOverlay(Context context, OnTutorialCompleteListener listener) {
        super(context);
        this.listener = listener;
        
        // The alpha 0xEE (238 of 255) gives roughly 93% opaque black behind the card.
        setBackgroundColor(0xEE000000);
        setupUI();
    }
    
    private void setupUI() {
        // Required because setupUI runs again on every step change. Without it, each new card
        // would stack on top of the previous one.
        removeAllViews();
        
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(dp(32), dp(32), dp(32), dp(32));
        
        // Card background
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dp(20));
        cardBg.setColor(0xFF1A1A2E);
        cardBg.setStroke(dp(2), 0xFFE94560);
        container.setBackground(cardBg);
        
        // Step indicator
        TextView stepIndicator = new TextView(getContext());
        // Displayed one-based, so currentStep 2 shows "3 / 5".
        stepIndicator.setText((currentStep + 1) + " / " + titles.length);
        stepIndicator.setTextSize(12);
        stepIndicator.setTextColor(0xAAFFFFFF);
        stepIndicator.setGravity(Gravity.CENTER);
        
        // Title
        TextView title = new TextView(getContext());
        title.setText(titles[currentStep]);
        title.setTextSize(22);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        // Description
        TextView description = new TextView(getContext());
        description.setText(descriptions[currentStep]);
        description.setTextSize(15);
        description.setTextColor(0xFFFFFFFF);
        description.setGravity(Gravity.CENTER);
        description.setLineSpacing(dp(4), 1f);
        
        // Progress dots
        LinearLayout dotsRow = new LinearLayout(getContext());
        dotsRow.setOrientation(LinearLayout.HORIZONTAL);
        dotsRow.setGravity(Gravity.CENTER);
        
        for (int i = 0; i < titles.length; i++) {
            TextView dot = new TextView(getContext());
            dot.setText("●");
            dot.setTextSize(10);
            // Only the current step's dot uses the accent colour; the rest are faint translucent
            // white.
            dot.setTextColor(i == currentStep ? 0xFFE94560 : 0x44FFFFFF);
            dot.setPadding(dp(4), 0, dp(4), 0);
            dotsRow.addView(dot);
        }
        
        // Buttons
        LinearLayout buttonsRow = new LinearLayout(getContext());
        buttonsRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonsRow.setGravity(Gravity.CENTER);
        
        // Back button (if not first step)
        if (currentStep > 0) {
            Button backBtn = createButton("BACK");
            backBtn.setOnClickListener(v -> {
                currentStep--;
                setupUI();
            });
            buttonsRow.addView(backBtn);
        }
        
        // Next/Finish button
        Button nextBtn = createButton(currentStep == titles.length - 1 ? "START!" : "NEXT");
        nextBtn.setOnClickListener(v -> {
            if (currentStep < titles.length - 1) {
                currentStep++;
                setupUI();
            } else {
                if (listener != null) listener.onComplete();
            }
        });
        // Only Next gets this fixed 100x44 dp size and horizontal margins; Back keeps its default
        // layout params.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dp(100), dp(44));
        btnParams.setMargins(dp(8), 0, dp(8), 0);
        nextBtn.setLayoutParams(btnParams);
        buttonsRow.addView(nextBtn);
        
        // Skip button
        Button skipBtn = new Button(getContext());
        skipBtn.setText("Skip Tutorial");
        skipBtn.setTextSize(12);
        skipBtn.setTextColor(0xAAFFFFFF);
        skipBtn.setBackgroundColor(Color.TRANSPARENT);
        skipBtn.setOnClickListener(v -> {
            if (listener != null) listener.onComplete();
        });
        
        // Layout
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The first five children each get a 16 dp bottom margin. Skip is added afterwards with
        // default params and no margin.
        lp.bottomMargin = dp(16);
        
        container.addView(stepIndicator, lp);
        container.addView(title, lp);
        container.addView(description, lp);
        container.addView(dotsRow, lp);
        container.addView(buttonsRow, lp);
        container.addView(skipBtn);
        
        // The card is a fixed 300 dp wide, its height wraps its content, and it is centred in the
        // overlay.
        LayoutParams cardParams = new LayoutParams(dp(300), LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;
        addView(container, cardParams);
    }
    
    /**
     * The 22 dp corner radius is half the 44 dp height given to Next, so that button's ends are
     * fully rounded.
     */
    private Button createButton(String text) {
        Button btn = new Button(getContext());
        btn.setText(text);
        btn.setTextSize(14);
        btn.setTextColor(0xFFFFFFFF);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setAllCaps(false);
        
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setCornerRadius(dp(22));
        btnBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
        btnBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        btn.setBackground(btnBg);
        
        return btn;
    }
    
    private int dp(int value) {
        // Scales by screen density and truncates toward zero. For example, 32 at density 2.75
        // gives 88, and 22 at density 1.5 gives 33.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
