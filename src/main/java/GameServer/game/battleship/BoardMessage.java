package GameServer.game.battleship;

import GameServer.message.Message;

/**
 * Sends a request to get a board or publishes a board
 * 
 *
 */
public class BoardMessage extends BattleshipMessage {

    /** ID */
    private static final long serialVersionUID = 8810121631754142962L;

    /** The array of the ships */
    private Ship[] ships;

    /** The attack board */
    private Boolean[][] attackBoard;

    /**
     * Instantiates a set board message
     * 
     * @param ships
     *            the ships to set
     */
    public BoardMessage(Ship[] ships) {
        // The missing username marks this as setting a board; BattleshipGame accepts it only
        // during preparation.
        super(null, null, BattleshipType.BOARD);
        this.ships = ships;
    }

    /**
     * Instantiates a get board message
     * 
     * @param username
     *            the user who owns the board
     * @param attackBoard
     *            the attack board to copy
     */
    public BoardMessage(String username, Boolean[][] attackBoard) {
        super(username, null, BattleshipType.BOARD);
        // A null or single-row board leaves attackBoard null.
        if (attackBoard == null || attackBoard.length <= 1) {
            return;
        }
        // Rows are sized from the first row. Copying the cells means later attacks on the source
        // do not change this message. Unattacked cells stay null.
        this.attackBoard = new Boolean[attackBoard.length][attackBoard[0].length];
        for (int i = 0; i < attackBoard.length; i++) {
            for (int j = 0; j < attackBoard[i].length; j++) {
                this.attackBoard[i][j] = attackBoard[i][j];
            }
        }
    }

    /**
     * @return the ships of the board
     */
    public Ship[] getShips() {
        return ships;
    }

    /**
     * @return the attack board
     */
    public Boolean[][] getAttackBoard() {
        return attackBoard;
    }

    @Override
    public Message getBroadcastMessage(String username) {
        // Board messages go only to the requester.
        throw new IllegalStateException("Board message is not broadcast to other users");
    }

}
