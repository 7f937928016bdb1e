package GameServer.game.battleship;

import java.io.Serializable;

/**
 * A ship placed on a battleship board
 * 
 *
 */
public class Ship implements Serializable {

    /** ID */
    private static final long serialVersionUID = -3120984412745902246L;

    /** The column of the first cell, from 0-9 */
    private int x;

    /** The row of the first cell, from 0-9 */
    private int y;

    /** The number of cells the ship covers */
    private int length;

    /** Whether the ship runs along a row rather than down a column */
    private boolean horizontal;

    /**
     * Instantiates a new ship
     * 
     * @param x
     *            the column of the first cell
     * @param y
     *            the row of the first cell
     * @param length
     *            the number of cells the ship covers
     * @param horizontal
     *            whether the ship covers (x .. x+length-1, y) rather than
     *            (x, y .. y+length-1)
     */
    public Ship(int x, int y, int length, boolean horizontal) {
        this.x = x;
        this.y = y;
        this.length = length;
        this.horizontal = horizontal;
    }

    /**
     * Marks every cell covered by the ships on the board, indexed board[x][y]
     * 
     * @param ships
     *            the ships to place
     * @param board
     *            the board to mark
     * @return false if a ship reaches off the board or covers a cell another
     *         ship already covers, true otherwise
     */
    public static boolean placeShips(Ship[] ships, boolean[][] board) {
        for (Ship ship : ships) {
            for (int i = 0; i < ship.length; i++) {
                int x = ship.horizontal ? ship.x + i : ship.x;
                int y = ship.horizontal ? ship.y : ship.y + i;
                if (x < 0 || x >= board.length || y < 0 || y >= board[x].length || board[x][y]) {
                    return false;
                }
                board[x][y] = true;
            }
        }
        return true;
    }

}
