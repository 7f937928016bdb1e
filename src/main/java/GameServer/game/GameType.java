package GameServer.game;

/**
 * The possible game types
 * 
 *
 */
public enum GameType {
    /**
     * Game treats CHECKERS specially: it starts only with exactly two handlers and ends when one
     * remains.
     */
    BATTLESHIP, BLACKJACK, CHECKERS, DOMINION
}
