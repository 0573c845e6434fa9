/*
 * Shows a borderless dialog with the current day of the reward cycle and its coin amount, plus a
 * single claim button. The constructor keeps the listener and fetches the RewardSystem singleton.
 * It then drops the title and makes the window background transparent, so only the rounded,
 * bordered layout shows. Finally it builds the UI; the title request has to come before
 * setContentView in setupUI. The day and the amount are read once, while the dialog is built.
 * Clicking claim credits the coins through RewardSystem, passes the amount to the listener and
 * closes the dialog.
 */
package com.velsario.sl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Daily Reward Dialog - offers the day's coins of the 7-day cycle
 */
public class DailyRewardDialog extends Dialog {
    
    /**
     * Receives the coin amount that claimDailyReward returned; at launch the menu shows it in a
     * toast such as "Claimed 🪙 20!".
     */
    public interface OnRewardClaimedListener {
        void onRewardClaimed(int reward);
    }
    
    private OnRewardClaimedListener listener;
    private RewardSystem rewardSystem;
    
    /**
     * The listener must not be null, because the click handler calls it without a check.
     */
    public DailyRewardDialog(Context context, OnRewardClaimedListener listener) {
        super(context);
        this.listener = listener;
        rewardSystem = RewardSystem.getInstance(context);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so no default dialog frame shows around the
        // rounded corners.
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
        bg.setStroke(dpToPx(2), 0xFFE94560);
        main.setBackground(bg);
        
        TextView titleText = new TextView(getContext());
        titleText.setText("DAILY REWARD");
        titleText.setTextSize(28);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        
        // The stored day counts claims from 0, so the first claim is day 1.
        TextView dayText = new TextView(getContext());
        dayText.setText("Day " + (rewardSystem.getDailyRewardDay() + 1));
        dayText.setTextSize(14);
        dayText.setTextColor(0xAAFFFFFF);
        dayText.setGravity(Gravity.CENTER);
        dayText.setPadding(0, dpToPx(4), 0, dpToPx(16));
        
        TextView amountText = new TextView(getContext());
        // On the first day this shows 20, and claiming it adds 20 coins.
        amountText.setText("🪙 " + rewardSystem.getDailyRewardAmount());
        amountText.setTextSize(32);
        amountText.setTextColor(0xFFFFD700);
        amountText.setTypeface(Typeface.DEFAULT_BOLD);
        amountText.setGravity(Gravity.CENTER);
        amountText.setPadding(0, 0, 0, dpToPx(16));
        
        Button claimBtn = new Button(getContext());
        claimBtn.setText("CLAIM");
        claimBtn.setTextSize(14);
        claimBtn.setTextColor(0xFFFFFFFF);
        claimBtn.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable claimBg = new GradientDrawable();
        // The radius of 22dp is half the button's 44dp height, which gives it round ends.
        claimBg.setCornerRadius(dpToPx(22));
        claimBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
        claimBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        claimBtn.setBackground(claimBg);
        claimBtn.setOnClickListener(v -> {
            // The claim runs first, so GameData already holds the coins when the listener is told.
            // Dismissing comes last.
            int reward = rewardSystem.claimDailyReward(GameData.getInstance(getContext()));
            listener.onRewardClaimed(reward);
            dismiss();
        });
        
        // Wrap-content width, so the dialog is as wide as the title and it stays on one line.
        main.addView(titleText, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        main.addView(dayText);
        main.addView(amountText);
        main.addView(claimBtn, new LinearLayout.LayoutParams(dpToPx(140), dpToPx(44)));
        
        setContentView(main);
    }
    
    private int dpToPx(int dp) {
        return (int)(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
