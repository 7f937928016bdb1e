package GameServer.game.battleship;

import GameServer.game.GameMessage;
import GameServer.game.GameType;

/**
 * The base message for handling the battleship game
 *
 */
public abstract class BattleshipMessage extends GameMessage {

    /** ID */
    private static final long serialVersionUID = 1787340049304335902L;

    /**
     * The types of battleship messages
     * 
     *
     */
    public static enum BattleshipType {
        /**
         * BOARD both sets a board and requests one. ATTACK carries requests, results and turn
         * notices.
         */
        BOARD, ATTACK
    }

    /** The other player */
    private String otherUsername;

    /** The battleship message type */
    private BattleshipType type;

    /**
     * Instantiates a new battleship message
     * 
     * @param username
     *            the username
     * @param otherUsername
     *            the other username
     * @param type
     *            the type of battleship message
     */
    public BattleshipMessage(String username, String otherUsername, BattleshipType type) {
        super(GameType.BATTLESHIP, username);
        // Names the attack target; board messages leave it null.
        this.otherUsername = otherUsername;
        // BattleshipGame casts to BoardMessage or AttackMessage based on this type, so it must
        // match the subclass.
        this.type = type;
    }

    /**
     * @return the other username
     */
    public String getOtherUsername() {
        return otherUsername;
    }

    /**
     * @return the battleship type
     */
    public BattleshipType getType() {
        return type;
    }

}
