/*
 * Builds a full-screen settings screen entirely in code: a header with a back arrow and title,
 * three switch rows, and an about block. Each switch takes its starting state from the shared
 * GameData instance. Each flip is written straight back through the matching GameData setter, so
 * the screen keeps no setting state of its own and needs no save step. createSettingSwitch builds
 * one labelled row and forwards the platform checked-change callback to the small OnSettingChanged
 * interface. dpToPx converts every density-independent size to pixels.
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
import android.widget.Switch;
import android.widget.TextView;

public class SettingsActivity extends Activity {
    private GameData gameData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title bar is removed before any content is set, because window features must be
        // requested before setContentView; the fullscreen flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // One GameData reference serves both the initial switch states and all three toggle
        // callbacks below.
        gameData = GameData.getInstance(this);
        
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        
        GradientDrawable bgDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF1A1A2E, 0xFF16213E, 0xFF0F3460});
        mainLayout.setBackground(bgDrawable);
        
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
        titleText.setText("SETTINGS");
        titleText.setTextSize(24);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        
        // This params object is reused for both the back button and the empty spacer added after
        // the title.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        // Zero width with weight 1 lets the title absorb all horizontal space left over by the two
        // 50dp side views.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, 
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        
        header.addView(backButton, btnParams);
        header.addView(titleText, titleParams);
        // An empty 50dp view mirrors the back button on the right, so the weighted title is
        // centred across the whole header rather than in the space right of the arrow.
        header.addView(new TextView(this), btnParams);
        
        mainLayout.addView(header);
        
        // Settings content
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(16));
        
        // Sound toggle
        content.addView(createSettingSwitch("Sound Effects", gameData.isSoundEnabled(), enabled -> {
            // Runs on every user flip, so the new value is stored at once. The initial setChecked
            // in createSettingSwitch happens before the listener is attached, so building the row
            // does not trigger this.
            gameData.setSoundEnabled(enabled);
        }));
        
        // Music toggle
        content.addView(createSettingSwitch("Music", gameData.isMusicEnabled(), enabled -> {
            gameData.setMusicEnabled(enabled);
        }));
        
        // Vibration toggle
        content.addView(createSettingSwitch("Vibration", gameData.isVibrationEnabled(), enabled -> {
            gameData.setVibrationEnabled(enabled);
        }));
        
        // About section
        TextView aboutText = new TextView(this);
        // The two leading blank lines plus the 40dp top padding push the about block well below
        // the last switch row.
        aboutText.setText("\n\nHIDE SEEK\nVersion 1.0\n\nA thrilling hide and seek game!\nFind all the hidden seekers before time runs out!");
        aboutText.setTextSize(14);
        aboutText.setTextColor(0xAAFFFFFF);
        aboutText.setGravity(Gravity.CENTER);
        aboutText.setPadding(0, dpToPx(40), 0, 0);
        content.addView(aboutText);
        
        mainLayout.addView(content);
        
        setContentView(mainLayout);
    }
    
    /**
     * Single-method callback receiving the switch's new checked state; the three toggle lambdas
     * above target it.
     */
    interface OnSettingChanged {
        void onChanged(boolean enabled);
    }
    
    /**
     * Returns a rounded card with the label on the left, taking all spare width, and the switch on
     * the right.
     */
    private LinearLayout createSettingSwitch(String title, boolean currentValue, OnSettingChanged listener) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        row.setGravity(Gravity.CENTER_VERTICAL);
        
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(12));
        bg.setColor(0xFF2A2A4A);
        row.setBackground(bg);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dpToPx(12);
        // Set on the row itself because the caller adds it with addView(view) and no params, which
        // keeps the child's existing params, so the 12dp bottom margin spaces the stacked rows.
        row.setLayoutParams(params);
        
        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTextSize(16);
        titleTv.setTextColor(Color.WHITE);
        
        Switch switchToggle = new Switch(this);
        // Seeding the state before attaching the listener keeps the stored value from being
        // written back during construction.
        switchToggle.setChecked(currentValue);
        switchToggle.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onChanged(isChecked));
        
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        row.addView(titleTv, titleParams);
        row.addView(switchToggle, switchParams);
        
        return row;
    }
    
    /**
     * Multiplies by the display density and truncates toward zero: 16dp at density 2.75 is 44.0,
     * giving 44, while 1dp at density 0.75 truncates to 0.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
