/*
 * Keeps a local leaderboard in the "leaderboard" preferences file as flat keys entry_<i>_name,
 * _score, _level and _stars, plus an entry_count. The constructor seeds eight default entries the
 * first time. getTopEntries reads all slots and sorts them, submitScore updates or appends a slot,
 * and getPlayerRank derives a position from the sorted list. The same file also stores the
 * player's display name.
 */
package com.velsario.sl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages local leaderboard (top scores)
 */
public class LeaderboardManager {
    
    /**
     * Lazily created singleton holding the application context's preferences.
     */
    private static LeaderboardManager instance;
    private SharedPreferences prefs;
    
    /**
     * Plain value holder with one field per stored key, rebuilt from preferences on every read.
     */
    public static class LeaderboardEntry {
        public String name;
        public int score;
        public int level;
        public int stars;
        
        public LeaderboardEntry(String name, int score, int level, int stars) {
            this.name = name;
            this.score = score;
            this.level = level;
            this.stars = stars;
        }
    }
    
    private LeaderboardManager(Context context) {
        prefs = context.getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
        // Seeding runs before the instance is handed out, so the first read already sees the
        // defaults.
        initDefaultEntries();
    }
    
    public static synchronized LeaderboardManager getInstance(Context context) {
        if (instance == null) {
            instance = new LeaderboardManager(context.getApplicationContext());
        }
        return instance;
    }
    
    private void initDefaultEntries() {
        // The initialized flag limits seeding to once, until the preferences file is cleared.
        if (prefs.getBoolean("initialized", false)) return;
        
        // Create some default entries to fill leaderboard
        String[] names = {"ShadowHunter", "NightSeeker", "GhostFinder", "StealthMaster",
                "QuickEye", "DarkScout", "SwiftCatcher", "SilentTracker"};
        int[] scores = {50000, 45000, 40000, 35000, 30000, 25000, 20000, 15000};
        int[] levels = {100, 90, 80, 70, 60, 50, 40, 30};
        int[] stars = {280, 250, 220, 190, 160, 130, 100, 70};
        
        for (int i = 0; i < names.length; i++) {
            // Each default entry is written with its own apply; entry_count and the flag are
            // written afterwards.
            prefs.edit()
                .putString("entry_" + i + "_name", names[i])
                .putInt("entry_" + i + "_score", scores[i])
                .putInt("entry_" + i + "_level", levels[i])
                .putInt("entry_" + i + "_stars", stars[i])
                .apply();
        }
        
        prefs.edit().putInt("entry_count", names.length).putBoolean("initialized", true).apply();
    }
    
    public List<LeaderboardEntry> getTopEntries(int count) {
        List<LeaderboardEntry> entries = new ArrayList<>();
        // A missing count reads as 0, which gives an empty list.
        int entryCount = prefs.getInt("entry_count", 0);
        
        for (int i = 0; i < entryCount; i++) {
            String name = prefs.getString("entry_" + i + "_name", "");
            int score = prefs.getInt("entry_" + i + "_score", 0);
            int level = prefs.getInt("entry_" + i + "_level", 0);
            int stars = prefs.getInt("entry_" + i + "_stars", 0);
            
            // Slots with an empty or missing name are skipped.
            if (!name.isEmpty()) {
                entries.add(new LeaderboardEntry(name, score, level, stars));
            }
        }
        
        // Sort by score descending
        Collections.sort(entries, (a, b) -> b.score - a.score);
        
        // Returns a view of a fresh local list, capped at count. A negative count makes subList
        // throw.
        return entries.subList(0, Math.min(count, entries.size()));
    }
    
    public void submitScore(String name, int score, int level, int stars) {
        int entryCount = prefs.getInt("entry_count", 0);
        
        // Check if player's entry already exists
        int playerIndex = -1;
        // Exact, case-sensitive match; the first slot with that name wins.
        for (int i = 0; i < entryCount; i++) {
            if (prefs.getString("entry_" + i + "_name", "").equals(name)) {
                playerIndex = i;
                break;
            }
        }
        
        if (playerIndex >= 0) {
            int existingScore = prefs.getInt("entry_" + playerIndex + "_score", 0);
            // Only a strictly higher score replaces the entry, and level and stars are replaced
            // together with it; equal or lower scores are ignored.
            if (score > existingScore) {
                prefs.edit()
                    .putInt("entry_" + playerIndex + "_score", score)
                    .putInt("entry_" + playerIndex + "_level", level)
                    .putInt("entry_" + playerIndex + "_stars", stars)
                    .apply();
            }
        } else {
            // A new name goes in the next free slot, and the count is bumped in the same edit.
            prefs.edit()
                .putString("entry_" + entryCount + "_name", name)
                .putInt("entry_" + entryCount + "_score", score)
                .putInt("entry_" + entryCount + "_level", level)
                .putInt("entry_" + entryCount + "_stars", stars)
                .putInt("entry_count", entryCount + 1)
                .apply();
        }
    }
    
    public int getPlayerRank(String name) {
        // Only the top 100 are searched, so a player ranked lower gets -1.
        List<LeaderboardEntry> entries = getTopEntries(100);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).name.equals(name)) {
                return i + 1;
            }
        }
        return -1;
    }
    
    public String getPlayerName() {
        // "Player" is the default until setPlayerName stores a name.
        return prefs.getString("player_name", "Player");
    }
    
    public void setPlayerName(String name) {
        prefs.edit().putString("player_name", name).apply();
    }
}
