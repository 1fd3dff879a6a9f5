/*
 * Enumerates the playable variants, with the rules noted per constant.
 */
package modes;

/**
 * The game variants. BLOCK has no drawing from the boneyard; ALL_FIVE scores open ends that add
 * up to a multiple of 5.
 */
public class GameModes {

    public enum GameMode {
        CLASSIC, ALL_FIVE, BLOCK
    }
}
