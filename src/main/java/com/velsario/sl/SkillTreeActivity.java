/*
 * Builds a full-screen skill upgrade screen in code, with a header holding a back button, a title
 * and the coin count, then a total-points line and a scrolling list with one card per skill. Each
 * card reads its level, icon, name, description and next upgrade cost from the SkillTree singleton
 * at the moment it is built. Tapping an upgrade button hands the shared GameData to
 * SkillTree.upgradeSkill. On success the activity is recreated, so every card, the coin count and
 * the total are rebuilt from stored values, since nothing on screen is refreshed in place.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class SkillTreeActivity extends Activity {
    
    /**
     * Shared skill state; every card and every upgrade click read and change levels through it.
     */
    private SkillTree skillTree;
    /**
     * Supplies the coin balance shown in the header and is handed to each upgrade call.
     */
    private GameData gameData;
    /**
     * Kept as a field so updateCoinsDisplay can reach it after onCreate has built it.
     */
    private TextView coinsText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView at the end of this method,
        // because they cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
        // Both singletons are fetched before any view is built, because updateCoinsDisplay and
        // createSkillCard dereference them.
        skillTree = SkillTree.getInstance(this);
        gameData = GameData.getInstance(this);
        
        // Root layout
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
        title.setText("SKILL TREE");
        title.setTextSize(24);
        title.setTextColor(0xFFE94560);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        
        coinsText = new TextView(this);
        // This call must come after the TextView is created above, because updateCoinsDisplay
        // writes straight into coinsText; the balance is read only this once per activity
        // instance.
        updateCoinsDisplay();
        coinsText.setTextSize(14);
        coinsText.setTextColor(0xFFFFD700);
        coinsText.setGravity(Gravity.END);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dp(50), dp(50));
        // Zero width with weight 1 lets the title take all the width left between the 50dp back
        // button and the 80dp coin label, which keeps the title centered between them.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams coinParams = new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        
        header.addView(backBtn, btnParams);
        header.addView(title, titleParams);
        header.addView(coinsText, coinParams);
        root.addView(header);
        
        // Total points display
        TextView totalPoints = new TextView(this);
        // Read once here; after a purchase the new total appears only because recreate runs
        // onCreate again.
        totalPoints.setText("Total Skill Points: " + skillTree.getTotalSkillPoints());
        totalPoints.setTextSize(14);
        totalPoints.setTextColor(0xAAFFFFFF);
        totalPoints.setGravity(Gravity.CENTER);
        totalPoints.setPadding(0, 0, 0, dp(8));
        root.addView(totalPoints);
        
        // Skill list
        ScrollView scrollView = new ScrollView(this);
        LinearLayout skillList = new LinearLayout(this);
        skillList.setOrientation(LinearLayout.VERTICAL);
        skillList.setPadding(dp(16), dp(8), dp(16), dp(16));
        
        // One card per skill index, listed in this order; any other index is never shown.
        int[] skillIndices = {SkillTree.SKILL_SPEED, SkillTree.SKILL_VISION, SkillTree.SKILL_FLASHLIGHT,
            SkillTree.SKILL_RADAR, SkillTree.SKILL_TIME, SkillTree.SKILL_COMBO, SkillTree.SKILL_COINS,
            SkillTree.SKILL_POWERUP_DURATION};
        
        for (int skillIndex : skillIndices) {
            skillList.addView(createSkillCard(skillIndex));
        }
        
        scrollView.addView(skillList);
        // Zero height with weight 1 makes the scroll view fill whatever height is left below the
        // header and the totals line.
        root.addView(scrollView, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        
        setContentView(root);
    }
    
    private LinearLayout createSkillCard(final int skillIndex) {
        // The level is captured once per card, so the card keeps showing it until recreate builds
        // a new one.
        final int currentLevel = skillTree.getSkillLevel(skillIndex);
        // A level of 5 or more counts as maxed, matching the five progress dots. A maxed card gets
        // a different border, a disabled MAX button and no cost lookup.
        final boolean maxed = currentLevel >= 5;
        
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setPadding(dp(14), dp(14), dp(14), dp(14));
        card.setGravity(Gravity.CENTER_VERTICAL);
        
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dp(12));
        cardBg.setColor(0xFF2A2A4A);
        cardBg.setStroke(dp(1), maxed ? 0xFF4CAF50 : 0x44FFFFFF);
        card.setBackground(cardBg);
        
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = dp(10);
        card.setLayoutParams(cardParams);
        
        // Icon
        TextView icon = new TextView(this);
        icon.setText(skillTree.getSkillIcon(skillIndex));
        icon.setTextSize(28);
        icon.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(50), dp(50));
        
        // Info
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(12), 0, 0, 0);
        
        TextView name = new TextView(this);
        name.setText(skillTree.getSkillName(skillIndex));
        name.setTextSize(15);
        name.setTextColor(Color.WHITE);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        
        TextView desc = new TextView(this);
        desc.setText(skillTree.getSkillDescription(skillIndex));
        desc.setTextSize(11);
        desc.setTextColor(0xAAFFFFFF);
        
        // Progress dots
        LinearLayout levelDots = new LinearLayout(this);
        levelDots.setOrientation(LinearLayout.HORIZONTAL);
        levelDots.setPadding(0, dp(6), 0, 0);
        
        // Five dots in all, one lit for each level reached: at level 3, dots 0 to 2 take the lit
        // color and dots 3 and 4 the dim one.
        for (int i = 0; i < 5; i++) {
            TextView dot = new TextView(this);
            dot.setText("●");
            dot.setTextSize(10);
            dot.setTextColor(i < currentLevel ? 0xFF4CAF50 : 0x44FFFFFF);
            dot.setPadding(0, 0, dp(4), 0);
            levelDots.addView(dot);
        }
        
        TextView levelText = new TextView(this);
        levelText.setText(" Lv." + currentLevel);
        levelText.setTextSize(11);
        levelText.setTextColor(0xFF4CAF50);
        levelDots.addView(levelText);
        
        info.addView(name);
        info.addView(desc);
        info.addView(levelDots);
        
        // Upgrade button
        Button upgradeBtn = new Button(this);
        
        if (maxed) {
            upgradeBtn.setText("MAX");
            // Disabled, and given no click listener in this branch, so a maxed skill cannot be
            // bought from this screen.
            upgradeBtn.setEnabled(false);
            GradientDrawable btnBg = new GradientDrawable();
            btnBg.setCornerRadius(dp(20));
            btnBg.setColor(0xFF4CAF50);
            upgradeBtn.setBackground(btnBg);
        } else {
            int nextLevel = currentLevel + 1;
            // The price shown is for the next level; a skill at level 2 shows the cost SkillTree
            // gives for level 3.
            int cost = skillTree.getUpgradeCost(skillIndex, nextLevel);
            upgradeBtn.setText("🪙" + cost);
            GradientDrawable btnBg = new GradientDrawable();
            btnBg.setCornerRadius(dp(20));
            btnBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
            btnBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            upgradeBtn.setBackground(btnBg);
            
            upgradeBtn.setOnClickListener(v -> {
                // upgradeSkill both decides whether the purchase happens and applies it; any false
                // result is reported to the player as a coin shortage.
                if (skillTree.upgradeSkill(skillIndex, gameData)) {
                    Toast.makeText(SkillTreeActivity.this, "Skill upgraded!", Toast.LENGTH_SHORT).show();
                    // Rebuilds the whole activity, so the card, the coin label and the total are
                    // all read again with the new level and balance.
                    recreate();
                } else {
                    Toast.makeText(SkillTreeActivity.this, "Not enough coins!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        
        // Text styling shared by the MAX state and the priced state.
        upgradeBtn.setTextSize(11);
        upgradeBtn.setTextColor(Color.WHITE);
        upgradeBtn.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dp(70), dp(36));
        
        card.addView(icon, iconParams);
        // The info column takes all the width left between the fixed 50dp icon and the 70dp
        // button.
        card.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        card.addView(upgradeBtn, btnParams);
        
        return card;
    }
    
    /**
     * Called only from onCreate; later balance changes reach the screen only when the activity is
     * recreated.
     */
    private void updateCoinsDisplay() {
        coinsText.setText("🪙 " + gameData.getCoins());
    }
    
    /**
     * Converts density-independent units to pixels and truncates toward zero; at a density of
     * 2.75, dp(16) gives 44 px.
     */
    private int dp(int value) {
        return (int)(value * getResources().getDisplayMetrics().density);
    }
}
