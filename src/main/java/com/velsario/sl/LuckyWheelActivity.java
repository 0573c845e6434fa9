/*
 * Builds a full-screen lucky wheel screen in code, with a top bar (back button, title, coin
 * balance), a centred wheel and a spin button. A tap asks RewardSystem whether a spin is allowed,
 * starts the wheel and records the spin. When the wheel stops, its listener adds the prize to
 * GameData, refreshes the balance and re-evaluates the button. Both singletons are fetched first
 * because the helpers that run while the layout is built read them.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LuckyWheelActivity extends Activity {
    private LuckyWheelView wheelView;
    private Button spinBtn;
    private RewardSystem rewardSystem;
    private GameData gameData;
    private TextView coinsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first and setContentView comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        rewardSystem = RewardSystem.getInstance(this);
        gameData = GameData.getInstance(this);
        
        // Main layout
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackground(new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xFF1a1a2e, 0xFF16213e, 0xFF0f3460}
        ));
        
        // Top bar with back button and coins
        LinearLayout topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        
        // Back button
        Button backBtn = new Button(this);
        backBtn.setText("←");
        backBtn.setTextSize(24);
        backBtn.setTextColor(Color.WHITE);
        backBtn.setBackgroundColor(Color.TRANSPARENT);
        backBtn.setOnClickListener(v -> finish());
        
        // Title
        TextView titleText = new TextView(this);
        titleText.setText("LUCKY WHEEL");
        titleText.setTextSize(24);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        
        // Coins display
        coinsText = new TextView(this);
        // coinsText is assigned just above; calling the helper before that line would throw a
        // NullPointerException on the field.
        updateCoinsDisplay();
        coinsText.setTextSize(14);
        coinsText.setTextColor(0xFFFFD700);
        coinsText.setGravity(Gravity.END);
        
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        // Width 0 with weight 1 lets the title take whatever space the 50dp back button and the
        // 80dp coin label leave over.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams coinsParams = new LinearLayout.LayoutParams(dpToPx(80), LinearLayout.LayoutParams.WRAP_CONTENT);
        
        topBar.addView(backBtn, backParams);
        topBar.addView(titleText, titleParams);
        topBar.addView(coinsText, coinsParams);
        mainLayout.addView(topBar);
        
        // Wheel container
        FrameLayout wheelContainer = new FrameLayout(this);
        wheelView = new LuckyWheelView(this);
        // Runs when LuckyWheelView's animation ends, with the prize of the segment it stopped on.
        // Refreshing the button here is what switches it to its disabled look once RewardSystem no
        // longer allows a spin.
        wheelView.setOnSpinCompleteListener(reward -> {
            gameData.addCoins(reward);
            updateCoinsDisplay();
            Toast.makeText(this, "You won 🪙 " + reward + "!", Toast.LENGTH_LONG).show();
            updateSpinButton();
        });
        
        FrameLayout.LayoutParams wheelParams = new FrameLayout.LayoutParams(dpToPx(300), dpToPx(300));
        wheelParams.gravity = Gravity.CENTER;
        wheelContainer.addView(wheelView, wheelParams);
        // Height 0 with weight 1 gives the container all vertical space left between the top bar
        // and the spin button, and the 300dp wheel sits centred inside it.
        mainLayout.addView(wheelContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        
        // Spin button
        spinBtn = new Button(this);
        // Needs both spinBtn and rewardSystem assigned, so it follows the button's creation. It
        // sets the text, the enabled state and the background.
        updateSpinButton();
        spinBtn.setTextSize(18);
        spinBtn.setTextColor(Color.WHITE);
        spinBtn.setTypeface(Typeface.DEFAULT_BOLD);
        spinBtn.setOnClickListener(v -> {
            // If a spin is still allowed but the wheel is already turning, neither branch runs and
            // the tap is ignored.
            if (rewardSystem.canSpin() && !wheelView.isSpinning()) {
                wheelView.spin();
                // The wheel starts first. The spin is used up in the same tap, before the winning
                // amount is known; the listener above pays it once the wheel stops.
                rewardSystem.recordSpin();
            } else if (!rewardSystem.canSpin()) {
                Toast.makeText(this, "Come back tomorrow!", Toast.LENGTH_SHORT).show();
            }
        });
        
        LinearLayout.LayoutParams spinParams = new LinearLayout.LayoutParams(dpToPx(200), dpToPx(55));
        spinParams.gravity = Gravity.CENTER;
        spinParams.bottomMargin = dpToPx(40);
        mainLayout.addView(spinBtn, spinParams);
        
        setContentView(mainLayout);
    }
    
    /**
     * Builds a new background drawable on each call. While a spin is allowed, the button shows
     * "SPIN!" on a left-to-right red gradient; otherwise it is flat grey, disabled and shows the
     * come-back text.
     */
    private void updateSpinButton() {
        GradientDrawable btnBg = new GradientDrawable();
        // 27dp is about half the 55dp button height, which gives rounded pill-shaped ends.
        btnBg.setCornerRadius(dpToPx(27));
        
        if (rewardSystem.canSpin()) {
            spinBtn.setText("SPIN!");
            spinBtn.setEnabled(true);
            btnBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
            btnBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else {
            spinBtn.setText("COME BACK TOMORROW");
            spinBtn.setEnabled(false);
            btnBg.setColor(0xFF444444);
        }
        
        spinBtn.setBackground(btnBg);
    }
    
    private void updateCoinsDisplay() {
        coinsText.setText("🪙 " + gameData.getCoins());
    }
    
    /**
     * Scales dp by screen density and truncates toward zero: 27dp at density 2.75 gives 74.25,
     * returned as 74.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
}
