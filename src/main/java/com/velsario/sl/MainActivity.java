/*
 * Builds the main menu in code after running two startup checks against RewardSystem. The first
 * shows a daily reward dialog when one can be claimed. The second gives a first-time player a
 * grant of coins and starter items. The menu is a scrollable column holding the title, the coin
 * balance, nine buttons that each start one activity, and a separate lucky wheel button. GameData
 * holds coins and items, while RewardSystem decides eligibility and is told once the first-time
 * grant has been made.
 */
package com.velsario.sl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
    private RewardSystem rewardSystem;
    private GameData gameData;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        rewardSystem = RewardSystem.getInstance(this);
        gameData = GameData.getInstance(this);
        
        // Check for daily reward
        if (rewardSystem.canClaimDailyReward()) {
            showDailyRewardDialog();
        }
        
        // Check for first time player bonus
        if (rewardSystem.isFirstTimePlaying()) {
            // Coins and items go into GameData first. markFirstTimePlayed comes last, after the
            // whole grant has been added.
            gameData.addCoins(rewardSystem.getFirstTimeBonus());
            // Each call passes an item index and a quantity: three of item 0, two each of items 1
            // to 3, and one each of items 4 and 5.
            gameData.addItem(0, 3);
            gameData.addItem(1, 2);
            gameData.addItem(2, 2);
            gameData.addItem(3, 2);
            gameData.addItem(4, 1);
            gameData.addItem(5, 1);
            rewardSystem.markFirstTimePlayed();
            Toast.makeText(this, "Welcome! Here's 100 coins and starter items!", Toast.LENGTH_LONG).show();
        }
        
        ScrollView scrollView = new ScrollView(this);
        // Makes the column at least as tall as the screen when its content is shorter; when the
        // content is taller, the ScrollView scrolls it.
        scrollView.setFillViewport(true);
        scrollView.setBackground(new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xFF1a1a2e, 0xFF16213e, 0xFF0f3460}
        ));
        
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setPadding(0, dpToPx(40), 0, dpToPx(30));
        
        TextView titleText = new TextView(this);
        titleText.setText("HIDE SEEK");
        titleText.setTextSize(42);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        titleText.setShadowLayer(20, 0, 0, 0xFFE94560);
        
        // Scales the title between 100% and 105% around its centre, reversing each second without
        // end, which gives a pulse.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, 
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(1000);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        titleText.startAnimation(animSet);
        
        TextView subtitleText = new TextView(this);
        subtitleText.setText("Can You Find Them All?");
        subtitleText.setTextSize(16);
        subtitleText.setTextColor(0xAAFFFFFF);
        subtitleText.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = dpToPx(8);
        
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.bottomMargin = dpToPx(30);
        
        mainLayout.addView(titleText, titleParams);
        mainLayout.addView(subtitleText, subtitleParams);
        
        // Coins display
        TextView coinsText = new TextView(this);
        // The balance is read once while the screen is built, after any first-time grant above, so
        // it includes that grant.
        coinsText.setText("🪙 " + gameData.getCoins());
        coinsText.setTextSize(18);
        coinsText.setTextColor(0xFFFFD700);
        coinsText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams coinsParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        coinsParams.bottomMargin = dpToPx(20);
        mainLayout.addView(coinsText, coinsParams);
        
        // Menu buttons
        String[] buttonTexts = {"PLAY", "LEVELS", "MODES", "DAILY", "SKILLS", "SHOP", "STATS",
                                "LEADERBOARD", "SETTINGS"};
        // Parallel to buttonTexts: entry i of each array belongs to the same button, so both must
        // keep the same order and length (nine here).
        Class<?>[] targets = {GameActivity.class, LevelSelectActivity.class, GameModeActivity.class, 
                             DailyChallengeActivity.class, SkillTreeActivity.class, ShopActivity.class, 
                             StatsActivity.class, LeaderboardActivity.class, SettingsActivity.class};
        
        for (int i = 0; i < buttonTexts.length; i++) {
            // Copied into a final local so that each lambda captures its own target class.
            final Class<?> targetClass = targets[i];
            Button btn = createStyledButton(buttonTexts[i]);
            // The press animation and the activity launch happen in the same tap, so the 100ms
            // shrink plays while the next screen opens.
            btn.setOnClickListener(v -> {
                animateButton(v);
                startActivity(new Intent(MainActivity.this, targetClass));
            });
            
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                dpToPx(220), dpToPx(46));
            btnParams.bottomMargin = dpToPx(10);
            mainLayout.addView(btn, btnParams);
        }
        
        // Lucky Wheel button (special)
        Button wheelBtn = new Button(this);
        wheelBtn.setText("🎡 LUCKY WHEEL");
        wheelBtn.setTextSize(13);
        wheelBtn.setTextColor(Color.WHITE);
        wheelBtn.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable wheelBg = new GradientDrawable();
        wheelBg.setCornerRadius(dpToPx(23));
        wheelBg.setColors(new int[]{0xFFFFD700, 0xFFFFA000});
        wheelBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        wheelBtn.setBackground(wheelBg);
        wheelBtn.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, LuckyWheelActivity.class));
        });
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(dpToPx(160), dpToPx(42));
        wheelParams.topMargin = dpToPx(12);
        mainLayout.addView(wheelBtn, wheelParams);
        
        scrollView.addView(mainLayout);
        setContentView(scrollView);
    }
    
    private void showDailyRewardDialog() {
        // The callback only shows a toast with the amount the dialog passes back.
        DailyRewardDialog dialog = new DailyRewardDialog(this, reward -> {
            Toast.makeText(this, "Claimed 🪙 " + reward + "!", Toast.LENGTH_SHORT).show();
        });
        dialog.show();
    }
    
    /**
     * Gives the nine menu buttons a shared look: 23dp corners (half the 46dp height), a
     * left-to-right red gradient, a faint 2dp white outline and 6dp elevation. setAllCaps(false)
     * keeps each label as given.
     */
    private Button createStyledButton(String text) {
        Button btn = new Button(this);
        btn.setText(text);
        btn.setTextSize(15);
        btn.setTextColor(Color.WHITE);
        btn.setTypeface(Typeface.DEFAULT_BOLD);
        btn.setAllCaps(false);
        
        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setCornerRadius(dpToPx(23));
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradient.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
        gradient.setStroke(dpToPx(2), 0x44FFFFFF);
        
        btn.setBackground(gradient);
        btn.setElevation(dpToPx(6));
        
        return btn;
    }
    
    /**
     * Shrinks the view to 95% around its centre over 100ms. The end state is not held, so the
     * button returns to full size.
     */
    private void animateButton(View v) {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(100);
        v.startAnimation(scale);
    }
    
    /**
     * Scales dp by display density and truncates to an int.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
}
