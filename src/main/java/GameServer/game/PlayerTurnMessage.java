package GameServer.game;

import GameServer.message.Message;

/**
 * A player turn message that sends back to the player who's turn it is
 * 
 *
 */
public class PlayerTurnMessage extends GameMessage {

    /** ID */
    private static final long serialVersionUID = -6637951118356938226L;

    public PlayerTurnMessage(GameType gameType, String username) {
        super(gameType, username);
    }

    @Override
    public Message getBroadcastMessage(String username) {
        // Only the server creates this message, so any broadcast copy is refused with
        // IllegalStateException.
        throw new IllegalStateException("PlayerTurn message should only be called from the server");
    }

}
