/*
 * Hosts one game session in a fullscreen window. It reads the level and game mode from the
 * launching intent, counts the game as played, and stacks a GameHUD over the GameView, which it
 * also hands to the HUD. Leaving the screen and the back key both call GameView.pause.
 */
package com.velsario.sl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Main game activity
 */
public class GameActivity extends Activity {
    
    private GameView gameView;
    private GameHUD gameHUD;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        
        // Get level from intent
        int level = getIntent().getIntExtra("level", 1);
        // The mode chosen in GameModeActivity; a game started without one plays Classic.
        GameMode gameMode = new GameMode(getIntent().getIntExtra("game_mode", GameMode.MODE_CLASSIC));
        // Counted on every onCreate, so each creation of this activity adds one to the played
        // total.
        StatsManager.getInstance(this).incrementGamesPlayed();
        
        // Create container
        FrameLayout container = new FrameLayout(this);
        
        // Game view
        gameView = new GameView(this, level, gameMode);
        
        // HUD overlay
        gameHUD = new GameHUD(this, gameView);
        
        // FrameLayout draws later children on top, so the HUD added second overlays the game view.
        container.addView(gameView);
        container.addView(gameHUD);
        
        // Android requires requestWindowFeature to be called before setContentView; window
        // features can no longer be requested once content is set.
        setContentView(container);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (gameView != null) {
            gameView.pause();
        }
    }
    
    @Override
    protected void onResume() {
        // Nothing here calls back into gameView, so this method does not resume the game.
        super.onResume();
    }
    
    @Override
    public void onBackPressed() {
        if (gameView != null) {
            gameView.pause();
        }
        // Back is handled without calling super, so it opens the pause menu instead of closing the
        // activity.
        gameHUD.showPauseMenu();
    }
}
