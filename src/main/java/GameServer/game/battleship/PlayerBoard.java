package GameServer.game.battleship;

import java.io.Serializable;

/**
 * A players board
 * 
 *
 */
public class PlayerBoard implements Serializable {

    /** ID */
    private static final long serialVersionUID = 6441300016889826236L;
    
    /** The last id assigned */
    private static int lastId = 1;

    /** The boolean array of ships on the board */
    private boolean[][] ships;

    /** The attack board */
    private Boolean[][] attackBoard;
    
    /** The id of the player board */
    private int id;

    /**
     * Instantiates a new player board using an array of ships
     * 
     * @param ships
     *            the boolean array of ships
     */
    public PlayerBoard(boolean[][] ships) {
        this.ships = ships;
        // Ids start at 1 and are shared across all boards in the process. They alone decide equals
        // and hashCode.
        id = lastId++;
        // ships needs at least one row. Each cell starts null, meaning not attacked; it later
        // holds TRUE for a hit and FALSE for a miss.
        attackBoard = new Boolean[ships.length][ships[0].length];
    }

    /**
     * @return the ship array
     */
    public boolean[][] getShips() {
        return ships;
    }

    /**
     * Attacks the player at the given coordinates
     * 
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     * @return true if hit, false otherwise
     */
    public boolean attackPlayer(int x, int y) {
        // x or y outside the array throws ArrayIndexOutOfBoundsException, so BattleshipGame checks
        // isOnBoard first.
        attackBoard[x][y] = ships[x][y];
        return attackBoard[x][y];
    }

    /**
     * @return the attack board of the current board
     */
    public Boolean[][] getAttackBoard() {
        // Returns the live array; BoardMessage copies it before sending.
        return attackBoard;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PlayerBoard other = (PlayerBoard) obj;
        // Boards are equal only by id, never by contents.
        if (id == other.id) {
            return true;
        }
        return false;
    }

}
