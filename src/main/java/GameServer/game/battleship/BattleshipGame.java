/*
 * Runs a Battleship match on top of Game's join-and-start flow. Once Game's setup has ordered the
 * players, it calls startGame, which opens a PREPARE_SECONDS window in which each player submits
 * ship positions in a BOARD message. A background thread waits out that window and then announces
 * the first turn. After that, handleGameMessage accepts ATTACK messages only from the player whose
 * turn it is. It records each shot on the target's PlayerBoard, reports the result, and passes the
 * turn on. Outside the window, any player may request another player's attack board, the grid of
 * shots fired so far.
 */
package GameServer.game.battleship;

import GameServer.MessageHandler;
import GameServer.game.Game;
import GameServer.game.GameMessage;
import GameServer.game.GameType;
import GameServer.message.ResponseMessage;
import GameServer.message.TimerMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A battleship game, this handles the board and attack messages and sends
 * whose turn it is
 * 
 * 
 */
public class BattleshipGame extends Game {

    /** The number of seconds each player to prepare themselves for the game */
    public static final int PREPARE_SECONDS = 30;

    /** The number of columns on the board */
    private static final int NUMBER_OF_COLUMNS = 10;

    /** The number of rows on the board */
    private static final int NUMBER_OF_ROWS = 10;

    /** The time at which the players set up begins */
    private long preparationStartTime;

    /** The map of player boards */
    private Map<String, PlayerBoard> playerBoards;

    /**
     * Instantiates a new battleship game
     * 
     * @param handler
     *            the handler which started the game
     */
    public BattleshipGame(MessageHandler handler) {
        // This class does not override initializeMaxPlayers, so maxPlayers stays 0 and no player
        // cap can start the game early.
        super(handler, GameType.BATTLESHIP);
    }

    /**
     * Left empty because play is driven by incoming messages and by the thread that startGame
     * launches.
     */
    @Override
    public void run() {
        // Nothing to run on a constant interval
    }

    @Override
    public synchronized void handleGameMessage(GameMessage message, MessageHandler currentHandler) {
        // The cast assumes only battleship messages reach this game; any other GameMessage would
        // throw ClassCastException here.
        BattleshipMessage gameMessage = (BattleshipMessage) message;
        // Before startGame sets preparationStartTime it is 0, so the remaining seconds are 30
        // minus the current epoch seconds, far below zero, and this is false.
        boolean isPreparationTime = getSecondsRemaining(preparationStartTime, PREPARE_SECONDS) > 0;
        // canJoin stays non-null until Game's setup assigns the player order, so every message is
        // denied until then.
        if (canJoin() != null) {
            currentHandler.sendMessage(ResponseMessage.getDenyMessage());
        } else if (gameMessage.getType().equals(BattleshipMessage.BattleshipType.BOARD)) {
            BoardMessage boardMessage = (BoardMessage) gameMessage;
            // The message's role comes from its fields. Ships set means the sender is placing
            // their own board, which is allowed only during preparation. A username set means a
            // request for that player's attack board, which is allowed only afterwards. A mismatch
            // gets a failure response.
            if ((!isPreparationTime && boardMessage.getShips() != null)
                    || (isPreparationTime && boardMessage.getUsername() != null)) {
                currentHandler.sendMessage(gameMessage.getResponseMessage(false));
                logger.warning("Board message at incorrect time: " + (isPreparationTime ? "Tried to get board" : "Tried to set board"));
            } else if (boardMessage.getShips() != null) {
                // Set the players board
                boolean[][] playerBoard = new boolean[NUMBER_OF_COLUMNS][NUMBER_OF_ROWS];
                // placeShips fills the fresh 10x10 grid and returns false for a rejected layout. A
                // player who resubmits during preparation replaces their earlier board, because
                // boards are keyed by username.
                if (!Ship.placeShips(boardMessage.getShips(), playerBoard)) {
                    logger.info("Bad board configuration from " + currentHandler.getUsername() + "\n" + playerBoard);
                    currentHandler.sendMessage(gameMessage.getResponseMessage(false));
                } else {
                    if (playerBoards == null) {
                        playerBoards = new HashMap<String, PlayerBoard>();
                    }
                    playerBoards.put(currentHandler.getUsername(), new PlayerBoard(playerBoard));
                    currentHandler.sendMessage(gameMessage.getResponseMessage());
                }
            } else {
                // Send the attack board back as a response
                PlayerBoard opponentBoard = playerBoards == null ? null : playerBoards.get(boardMessage.getUsername());
                if (opponentBoard == null) {
                    logger.warning("No player with username " + boardMessage.getUsername() + " found in the player boards");
                    currentHandler.sendMessage(boardMessage.getResponseMessage(false));
                } else {
                    // The reply carries only the attack board, which BoardMessage copies, and
                    // never the ship grid.
                    currentHandler.sendMessage(new BoardMessage(boardMessage.getUsername(), opponentBoard.getAttackBoard()));
                }
            }
        } else if (!isPreparationTime && gameMessage.getType().equals(BattleshipMessage.BattleshipType.ATTACK)
                && getNextPlayer(false).getUsername().equals(currentHandler.getUsername())) {
            // To reach this point, preparation must be over and the sender must be the current
            // player according to getNextPlayer(false), which reads the turn without advancing it.
            AttackMessage attack = (AttackMessage) gameMessage;
            // Rejects a missing target or coordinate, or an off-board shot; for example, (3, 10)
            // fails because rows run 0 to 9.
            if (attack.getOtherUsername() == null || attack.getxCoordinate() == null || attack.getyCoordinate() == null
                    || !isOnBoard(attack.getxCoordinate(), attack.getyCoordinate())) {
                logger.warning("Got bad message from " + currentHandler.getUsername());
                currentHandler.sendMessage(ResponseMessage.getDenyMessage());
            } else {
                PlayerBoard opponentBoard = playerBoards == null ? null : playerBoards.get(attack.getOtherUsername());
                if (opponentBoard == null) {
                    logger.warning("No player with username " + attack.getUsername() + " found in the player boards");
                    currentHandler.sendMessage(attack.getResponseMessage(false));
                } else {
                    // attackPlayer copies the ship cell into the attack board, so the cell becomes
                    // true or false and that same value is the hit result.
                    boolean isHit = opponentBoard.attackPlayer(attack.getxCoordinate(), attack.getyCoordinate());
                    logger.info(currentHandler.getUsername() + " has " + (isHit ? "" : "not ") + "hit " + attack.getOtherUsername()
                            + " at coordinates " + attack.getxCoordinate() + ", " + attack.getyCoordinate());
                    // The attacker gets only the target and the outcome. Everyone else gets the
                    // full shot, because broadcast skips the handler whose username matches the
                    // attacker's.
                    currentHandler.sendMessage(new AttackMessage(null, attack.getOtherUsername(), null, null, isHit));
                    broadcast(new AttackMessage(currentHandler.getUsername(), attack.getOtherUsername(), attack.getxCoordinate(),
                            attack.getyCoordinate(), isHit));
                    AttackMessage turnMessage = new AttackMessage();
                    // Advancing wraps the index to 0 after the last player and skips names with no
                    // connected handler. It returns null only when no player names remain; the
                    // game is then removed and no turn notice is sent.
                    MessageHandler nextPlayer = getNextPlayer(true);
                    if (nextPlayer == null) {
                        MessageHandler.removeGame(this);
                        return;
                    }
                    logger.finer("Telling " + nextPlayer.getUsername() + " it's their turn");
                    nextPlayer.sendMessage(turnMessage);
                    logger.finer("Telling all players it is " + nextPlayer.getUsername() + "'s turn");
                    // The broadcast copy carries the next player's username, so broadcast skips
                    // that player, who already received the plain notice above.
                    broadcast(turnMessage.getBroadcastMessage(nextPlayer.getUsername()));
                }
            }
        } else if (isPreparationTime) {
            // During preparation a non-board message is denied. After preparation, an attack from
            // a player who is out of turn gets no reply at all.
            currentHandler.sendMessage(ResponseMessage.getDenyMessage());
        }
    }

    /**
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     * @return whether the coordinates lie on the board
     */
    private static boolean isOnBoard(int x, int y) {
        // x indexes columns and y indexes rows, matching the [column][row] order that
        // PlayerBoard.attackPlayer uses.
        return x >= 0 && x < NUMBER_OF_COLUMNS && y >= 0 && y < NUMBER_OF_ROWS;
    }

    @Override
    protected void startGame() {
        // Start the preparation timer
        preparationStartTime = System.currentTimeMillis();
        // The first-turn announcement runs on this thread after the window, outside the game's
        // lock.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping PREPARE_SECONDS + 1 = 31 seconds means getSecondsRemaining returns
                    // at most -1 when the thread wakes, so handleGameMessage already treats
                    // preparation as over when the first turn goes out.
                    Thread.sleep((PREPARE_SECONDS + 1) * 1000);
                    // The game ends, with no turn notice, when no player set a board in time.
                    if (playerBoards == null || playerBoards.isEmpty()) {
                        endGame();
                        return;
                    }
                    AttackMessage turnMessage = new AttackMessage();
                    MessageHandler nextPlayer = getNextPlayer(true);
                    if (nextPlayer == null) {
                        MessageHandler.removeGame(BattleshipGame.this);
                        return;
                    }
                    logger.finer("Telling " + nextPlayer.getUsername() + " it's their turn");
                    nextPlayer.sendMessage(turnMessage);
                    logger.finer("Telling all players it is " + nextPlayer.getUsername() + "'s turn");
                    broadcast(turnMessage.getBroadcastMessage(nextPlayer.getUsername()));
                } catch (InterruptedException e) {
					// If the thread is interrupted, no turn is ever announced.
					logger.severe(e.toString() + "\n" + e.getMessage());
                }
            }
        });
        thread.start();
        logger.info("Sending preparation message for " + PREPARE_SECONDS + " seconds");
        // preparationStartTime is set before these notices go out, so board messages sent in reply
        // already fall inside the window.
        super.broadcast(new PreparationMessage());
        super.broadcast(new TimerMessage(PREPARE_SECONDS));
    }

}
