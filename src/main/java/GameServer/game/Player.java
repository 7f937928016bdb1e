package GameServer.game;

import GameServer.User;

/**
 * A player object that represents a user able to play games
 * 
 *
 */
public class Player extends User {

    /** ID */
    private static final long serialVersionUID = -5959563447645148805L;

    /** Whether the user is playing a game */
    private boolean playing;

    /**
     * Instantiates a new player
     * 
     * @param username
     *            the username of the player
     */
    public Player(String username) {
        // A player created with only a name is marked not playing.
        this(username, false);
    }

    /**
     * Instantiates a new player
     * 
     * @param username
     *            the username of the player
     * @param playing
     *            whether the player is playing
     */
    public Player(String username, boolean playing) {
        super(username);
        this.playing = playing;
    }

    /**
     * @return whether the user is playing a game
     */
    public boolean isPlaying() {
        return playing;
    }

}
