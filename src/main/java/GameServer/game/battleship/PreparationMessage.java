package GameServer.game.battleship;

import GameServer.game.GameMessage;
import GameServer.game.GameType;
import GameServer.message.Message;

/**
 * A preparation message sent to the players to prepare the board for the game
 * 
 *
 */
public class PreparationMessage extends GameMessage {

    /** ID */
    private static final long serialVersionUID = 7634071172113033327L;

    /**
     * Instantiates a new preparation message
     */
    public PreparationMessage() {
        // With no sender, broadcast delivers it to every handler.
        super(GameType.BATTLESHIP, null);
    }

    @Override
    public Message getBroadcastMessage(String username) {
        // Returns null instead of a broadcast copy.
        return null;
    }

}
