/*
 * Builds the full-screen shop in code. A header shows the back arrow, title and current coin
 * balance, and below it a scrolling list holds power-up packs and skins. Each row's button closes
 * over that row's price and id and grants the item only when GameData's spendCoins returns true.
 * Power-up purchases refresh the balance and the row's owned count in place. Any skin change calls
 * recreate instead, so every skin row's EQUIPPED, EQUIP or price state is rebuilt from GameData.
 * The coinsText field links onCreate and the click handlers through updateCoinsDisplay.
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
import android.widget.Toast;

public class ShopActivity extends Activity {
    private GameData gameData;
    /**
     * Kept as a field so click handlers inside the row builders can refresh the balance. It must
     * be assigned before updateCoinsDisplay first runs, or that call throws NullPointerException.
     */
    private TextView coinsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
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
        titleText.setText("SHOP");
        titleText.setTextSize(24);
        titleText.setTextColor(0xFFE94560);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setGravity(Gravity.CENTER);
        
        coinsText = new TextView(this);
        // Fills in the balance right after the view exists; the size, colour and gravity set next
        // apply to the same view.
        updateCoinsDisplay();
        coinsText.setTextSize(16);
        coinsText.setTextColor(0xFFFFD700);
        coinsText.setGravity(Gravity.END);
        
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, 
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // A fixed 100dp width leaves the weighted title whatever space remains between the 50dp
        // back button and the balance.
        LinearLayout.LayoutParams coinsParams = new LinearLayout.LayoutParams(dpToPx(100), 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        header.addView(backButton, btnParams);
        header.addView(titleText, titleParams);
        header.addView(coinsText, coinsParams);
        
        mainLayout.addView(header);
        
        // Shop items scrollable area
        ScrollView scrollView = new ScrollView(this);
        LinearLayout shopItems = new LinearLayout(this);
        shopItems.setOrientation(LinearLayout.VERTICAL);
        shopItems.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(16));
        
        // Power-ups section
        shopItems.addView(createSectionTitle("POWER-UPS"));
        // Arguments are label, description, price, power-up type and units granted per purchase.
        // For example, Flashlight costs 50 for 3 units of type 0. The type is used both for the
        // icon lookup and as the GameData item key, so rows must keep distinct types.
        shopItems.addView(createShopItem("Flashlight x3", "Reveals hidden seekers", 50, 0, 3));
        shopItems.addView(createShopItem("Radar x3", "Pulse to detect nearby", 75, 1, 3));
        shopItems.addView(createShopItem("Freeze x3", "Stop all seekers", 100, 2, 3));
        shopItems.addView(createShopItem("Speed Boost x3", "Move faster", 60, 3, 3));
        shopItems.addView(createShopItem("Time Bonus x3", "+10 seconds", 80, 4, 3));
        shopItems.addView(createShopItem("Magnet x3", "Attract seekers", 120, 5, 3));
        
        // Skins section
        shopItems.addView(createSectionTitle("SKINS"));
        // The SKIN_COLORS index only drives the preview colour, while unlock and selection go
        // through getSkinIndex(name). The two must agree for each row. A price of 0 makes Neon
        // Green count as unlocked without asking GameData.
        shopItems.addView(createSkinItem("Neon Green", 0, GameData.SKIN_COLORS[0]));
        shopItems.addView(createSkinItem("Electric Blue", 200, GameData.SKIN_COLORS[1]));
        shopItems.addView(createSkinItem("Hot Pink", 200, GameData.SKIN_COLORS[2]));
        shopItems.addView(createSkinItem("Golden", 500, GameData.SKIN_COLORS[3]));
        shopItems.addView(createSkinItem("Rainbow", 1000, GameData.SKIN_COLORS[4]));
        
        scrollView.addView(shopItems);
        // Zero height with weight 1 gives the scroll view all vertical space under the header, so
        // the list scrolls instead of running off screen.
        mainLayout.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        
        setContentView(mainLayout);
    }
    
    private TextView createSectionTitle(String title) {
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setTextSize(18);
        tv.setTextColor(0xFFE94560);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(0, dpToPx(16), 0, dpToPx(8));
        return tv;
    }
    
    /**
     * Builds one power-up card of icon, name, description, owned count and buy button. The
     * owned-count view is captured by the click lambda so a purchase can update just this row.
     */
    private LinearLayout createShopItem(String name, String desc, int price, int powerUpType, int quantity) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        item.setGravity(Gravity.CENTER_VERTICAL);
        
        GradientDrawable itemBg = new GradientDrawable();
        itemBg.setCornerRadius(dpToPx(12));
        itemBg.setColor(0xFF2A2A4A);
        itemBg.setStroke(dpToPx(1), 0x44FFFFFF);
        item.setBackground(itemBg);
        
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.bottomMargin = dpToPx(8);
        item.setLayoutParams(itemParams);
        
        TextView icon = new TextView(this);
        icon.setText(PowerUp.getSymbol(powerUpType));
        icon.setTextSize(28);
        icon.setGravity(Gravity.CENTER);
        
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dpToPx(12), 0, 0, 0);
        
        TextView nameText = new TextView(this);
        nameText.setText(name);
        nameText.setTextSize(16);
        nameText.setTextColor(Color.WHITE);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        
        TextView descText = new TextView(this);
        descText.setText(desc);
        descText.setTextSize(12);
        descText.setTextColor(0xAAFFFFFF);
        
        TextView ownedText = new TextView(this);
        // Read once when the row is built; after that only the buy handler refreshes it.
        ownedText.setText("Owned: " + gameData.getItemCount(powerUpType));
        ownedText.setTextSize(11);
        ownedText.setTextColor(0xFF4CAF50);
        
        info.addView(nameText);
        info.addView(descText);
        info.addView(ownedText);
        
        Button buyButton = new Button(this);
        buyButton.setText("🪙 " + price);
        buyButton.setTextSize(12);
        buyButton.setTextColor(Color.WHITE);
        
        GradientDrawable buyBg = new GradientDrawable();
        buyBg.setCornerRadius(dpToPx(20));
        buyBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
        buyBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        buyButton.setBackground(buyBg);
        
        // Items are added only when spendCoins returns true. Afterwards the header balance and
        // this row's count are re-read from GameData rather than computed here. If spendCoins
        // returns false, nothing is granted and only a toast appears.
        buyButton.setOnClickListener(v -> {
            if (gameData.spendCoins(price)) {
                gameData.addItem(powerUpType, quantity);
                updateCoinsDisplay();
                ownedText.setText("Owned: " + gameData.getItemCount(powerUpType));
                Toast.makeText(this, "Purchased!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Not enough coins!", Toast.LENGTH_SHORT).show();
            }
        });
        
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(50), dpToPx(50));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, 
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(36));
        
        item.addView(icon, iconParams);
        item.addView(info, infoParams);
        item.addView(buyButton, buyParams);
        
        return item;
    }
    
    /**
     * Builds one skin card whose button state is fixed when the row is built. That is why the
     * click handler recreates the activity instead of editing the button.
     */
    private LinearLayout createSkinItem(String name, int price, int color) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        item.setGravity(Gravity.CENTER_VERTICAL);
        
        GradientDrawable itemBg = new GradientDrawable();
        itemBg.setCornerRadius(dpToPx(12));
        itemBg.setColor(0xFF2A2A4A);
        itemBg.setStroke(dpToPx(1), 0x44FFFFFF);
        item.setBackground(itemBg);
        
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.bottomMargin = dpToPx(8);
        item.setLayoutParams(itemParams);
        
        // Show skin color preview
        TextView colorPreview = new TextView(this);
        GradientDrawable colorBg = new GradientDrawable();
        colorBg.setShape(GradientDrawable.OVAL);
        colorBg.setColor(color);
        colorPreview.setBackground(colorBg);
        
        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dpToPx(12), 0, 0, 0);
        
        TextView nameText = new TextView(this);
        nameText.setText(name);
        nameText.setTextSize(16);
        nameText.setTextColor(Color.WHITE);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        
        info.addView(nameText);
        
        Button actionButton = new Button(this);
        // Both flags are computed once and captured by the click lambda below. A price of 0
        // short-circuits the GameData unlock check.
        boolean isUnlocked = price == 0 || gameData.isSkinUnlocked(getSkinIndex(name));
        boolean isSelected = gameData.getSelectedSkin() == getSkinIndex(name);
        
        // Selection takes precedence. The equipped skin shows EQUIPPED and is disabled, an
        // unlocked one shows EQUIP, and anything else shows its price.
        if (isSelected) {
            actionButton.setText("EQUIPPED");
            actionButton.setEnabled(false);
        } else if (isUnlocked) {
            actionButton.setText("EQUIP");
        } else {
            actionButton.setText("🪙 " + price);
        }
        
        actionButton.setTextSize(11);
        actionButton.setTextColor(Color.WHITE);
        
        GradientDrawable actionBg = new GradientDrawable();
        actionBg.setCornerRadius(dpToPx(20));
        // Solid green marks the equipped skin; every other state uses the same red gradient as the
        // power-up buy buttons.
        if (isSelected) {
            actionBg.setColor(0xFF4CAF50);
        } else {
            actionBg.setColors(new int[]{0xFFE94560, 0xFFFF6B6B});
            actionBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        actionButton.setBackground(actionBg);
        
        // Unlocked skins are just selected. Locked skins are unlocked and selected only when
        // spendCoins returns true. recreate rebuilds the whole screen so the previously equipped
        // row loses its disabled EQUIPPED state.
        actionButton.setOnClickListener(v -> {
            if (isUnlocked) {
                gameData.setSelectedSkin(getSkinIndex(name));
                recreate();
            } else {
                if (gameData.spendCoins(price)) {
                    gameData.unlockSkin(getSkinIndex(name));
                    gameData.setSelectedSkin(getSkinIndex(name));
                    updateCoinsDisplay();
                    recreate();
                } else {
                    Toast.makeText(this, "Not enough coins!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, 
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(dpToPx(80), dpToPx(36));
        
        item.addView(colorPreview, colorParams);
        item.addView(info, infoParams);
        item.addView(actionButton, actionParams);
        
        return item;
    }
    
    /**
     * Maps a display name back to a skin index. Any unlisted name returns 0, the same index as
     * Neon Green, so these strings must match the names passed in onCreate exactly.
     */
    private int getSkinIndex(String name) {
        switch (name) {
            case "Neon Green": return 0;
            case "Electric Blue": return 1;
            case "Hot Pink": return 2;
            case "Golden": return 3;
            case "Rainbow": return 4;
            default: return 0;
        }
    }
    
    /**
     * Always re-reads the balance from GameData, so the header reflects whatever the last purchase
     * left there.
     */
    private void updateCoinsDisplay() {
        coinsText.setText("🪙 " + gameData.getCoins());
    }
    
    /**
     * Truncating density conversion, as in the settings screen: 12dp at density 2.75 gives 33
     * pixels.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
