/*
 * Defines the keys for localized text and holds the loaded JSON map that getText reads from.
 */
package app.game2;

import java.io.Serializable;

import com.badlogic.gdx.utils.JsonValue;

public class TextLookup implements Serializable {
    /**
     * Each constant's name is the JSON key that getText looks up, so renaming a constant changes
     * which string is read.
     */
    public enum TextKey {
        font,logo,win_logo, language_selection,locale_tr,locale_en, player_name,e1,e2,e3,e4,e5,e6,e7,e8,e9,e10,b1,b2,b3,b4,b5,b6,b7,b8,b9,
                b10,  total, classic, all_five,block, game_played,game_won,losing_game,win_rate,round,target,score,profile,statistic,boneyard,blocked,game_blocked,
                next_round,exit,new_game,lost_game,game_exit,warning,cancel,no_mony_title,no_mony_body,no_mony_200,no_mony_1000,no_mony_reward_info,rewarded_loading,rewarded_no_found,rewarded_readey,
                game_entry,beginner,intermediate,advanced,expert,play,exit_game,exit_game_info,change,your_name,
        tiles,tile_purchase,tile_purcjase_question,get,get_tile_low_coin,get_tile_low_level
       }

    /**
     * Replaced as a whole on each refresh, so later lookups read the newly chosen language.
     */
    public static JsonValue strings;

    /**
     * strings must be loaded first, by LocaleManager.refresh, or this throws NullPointerException.
     */
    public static String getText(TextKey textKey) {
        // JsonValue.getString throws IllegalArgumentException when the map has no entry for the
        // key.
        return strings.getString(textKey.name());
    }

}
