package com.velsario.sl;

/**
 * R class for referencing resources.
 */
public final class R {
    private R() {}
    
    public static final class color {
        private color() {}
        
        public static int black = 2131034149;
        public static int white = 2131035071;
        public static int gold = 2131034211;
        public static int primary = 2131035041;
        public static int primary_dark = 2131035042;
        public static int accent = 2131034137;
        public static int accent_dark = 2131034138;
        public static int background = 2131034143;
        public static int background_dark = 2131034144;
        public static int surface = 2131035058;
        public static int surface_light = 2131035059;
        public static int text_primary = 2131035066;
        public static int text_secondary = 2131035067;
        public static int success = 2131035057;
        public static int warning = 2131035070;
        public static int error = 2131034206;
    }
    
    public static final class string {
        private string() {}
        
        public static int app_name = 2131623967;
        public static int main_menu = 2131624039;
        public static int play = 2131624144;
        public static int settings = 2131624154;
        public static int levels = 2131624020;
        public static int shop = 2131624155;
        public static int score = 2131624149;
        public static int time = 2131624169;
        public static int paused = 2131624143;
        public static int resume = 2131624148;
        public static int restart = 2131624147;
        public static int level_complete = 2131624019;
        public static int next_level = 2131624134;
        public static int daily_reward = 2131623996;
        public static int claim = 2131623988;
        public static int streak = 2131624167;
        public static int days = 2131623998;
        public static int coins = 2131623991;
        public static int purchased = 2131624145;
        public static int owned = 2131624137;
        public static int equipped = 2131624003;
        public static int equip = 2131624002;
        public static int buy = 2131623976;
        public static int not_enough_coins = 2131624135;
        public static int flashlight = 2131624009;
        public static int freeze = 2131624011;
        public static int speed_boost = 2131624163;
        public static int radar = 2131624146;
        public static int magnet = 2131624038;
        public static int found = 2131624010;
        public static int times_up = 2131624172;
        public static int try_again = 2131624173;
        public static int music = 2131624131;
        public static int sound_effects = 2131624162;
        public static int vibration = 2131624174;
        public static int dark_mode = 2131623997;
        public static int show_hints = 2131624157;
        public static int control_type = 2131623993;
        public static int graphics_quality = 2131624013;
        public static int show_fps = 2131624156;
        public static int show_minimap = 2131624158;
        public static int classic = 2131623989;
        public static int speed_run = 2131624164;
        public static int endless = 2131624001;
        public static int time_attack = 2131624170;
        public static int maze = 2131624062;
        public static int survival = 2131624168;
        public static int achievements = 2131623964;
        public static int combo = 2131623992;
        public static int time_bonus = 2131624171;
        public static int achievement_unlocked = 2131623963;
        public static int leaderboard = 2131624018;
        public static int your_rank = 2131624176;
        public static int daily_challenge = 2131623995;
        public static int stats = 2131624165;
        public static int skills = 2131624161;
        public static int modes = 2131624064;
        public static int boss_rush = 2131623970;
        public static int boss_level = 2131623969;
        public static int haunted_manor = 2131624014;
        public static int enchanted_forest = 2131624000;
        public static int outer_space = 2131624136;
        public static int candy_land = 2131623984;
        public static int cyber_city = 2131623994;
        public static int volcanic_caves = 2131624175;
        public static int frozen_tundra = 2131624012;
        public static int midnight_city = 2131624063;
        public static int ancient_ruins = 2131623965;
        public static int deep_ocean = 2131623999;
    }
    
    public static final class drawable {
        private drawable() {}
        
        public static int ic_launcher = 2131165330;
    }
    
    public static final class style {
        private style() {}
        
        public static int Theme_HideSeek = 2131690091;
    }
    
    public static final class xml {
        private xml() {}
        
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
    }
}
