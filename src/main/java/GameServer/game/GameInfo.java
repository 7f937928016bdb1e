package GameServer.game;

import GameServer.MessageHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The game information for the room panel
 */
public class GameInfo implements Serializable {

    /** ID */
    private static final long serialVersionUID = 1662517660241506478L;

    /** The list of players in the game */
    private List<Player> players;
    
    /** The time to start the game */
    private int timeToStart;

    /**
     * Instantiates new game information from the game and connected clients
     * 
     * @param game
     *            the game
     * @param handlers
     *            the connected users
     */
    public GameInfo(Game game, Set<MessageHandler> handlers) {
        players = new ArrayList<Player>();
        // Before setup these are all handlers; after setup they are the turn order.
        for (String playername : game.getPlayernames()) {
            Player player = null;
            for (MessageHandler connectedUser : handlers) {
                // A name is marked playing only if a connected handler with that name plays this
                // game's type. Otherwise it is listed as not playing.
                if (playername.equals(connectedUser.getUsername()) && connectedUser.isPlaying(game.getGameType())) {
                    player = new Player(playername, true);
                    break;
                }
            }
            if (player == null) {
                player = new Player(playername);
            }
            players.add(player);
        }
        // Gives 0 once the start countdown has passed or if it never began.
        timeToStart = game.getStartTimer().getSeconds();
    }

    /**
     * @return the list of players in the game, with whether they are playing
     */
    public List<Player> getPlayers() {
        return players;
    }

    /**
     * @return the time until the game starts, 0 if game has already started
     */
    public int getTimeToStart() {
        return timeToStart;
    }

}
