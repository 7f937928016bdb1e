package GameServer.game;

import GameServer.message.Message;

/**
 * The base game message to be sent over the wire, these messages should always
 * have a type GAME
 * 
 *
 */
public abstract class GameMessage extends Message {

    /** ID */
    private static final long serialVersionUID = -6463102137025339503L;

    /** The game type */
    private GameType gameType;

    /**
     * Instantiates a new game message
     * 
     * @param gameType
     *            the game type
     * @param username
     *            the username sending the message
     */
    protected GameMessage(GameType gameType, String username) {
        // Every game message has type GAME. A null game type is rejected after the super call,
        // which must come first.
        super(Message.Type.GAME, username);
        if (gameType == null) {
            throw new IllegalStateException("Game type must exist to create a game message");
        }
        this.gameType = gameType;
    }

    /**
     * @return the game type
     */
    public GameType getGameType() {
        return gameType;
    }

}
