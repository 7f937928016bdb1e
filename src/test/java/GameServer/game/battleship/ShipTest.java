/*
 * Checks Ship.placeShips directly on 10 by 10 boards indexed board[x][y]: ships in both
 * directions, a ship ending on the last row, overlaps and ships leaving the board on any side.
 */
package GameServer.game.battleship;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ShipTest {

    @Test
    public void placeShipsMarksCellsInBothDirections() {
        boolean[][] board = new boolean[10][10];
        // Covers (1..3, 2) and (9, 7..9), six cells in all, the second ending on the last row.
        assertTrue(Ship.placeShips(new Ship[] { new Ship(1, 2, 3, true), new Ship(9, 7, 3, false) }, board));
        int marked = 0;
        for (boolean[] column : board) {
            for (boolean cell : column) {
                marked += cell ? 1 : 0;
            }
        }
        assertTrue(marked == 6 && board[1][2] && board[3][2] && board[9][7] && board[9][9]);
    }

    @Test
    public void placeShipsRefusesOverlapAndShipsOffTheBoard() {
        // Both ships cover (2, 0).
        assertFalse(Ship.placeShips(new Ship[] { new Ship(0, 0, 3, true), new Ship(2, 0, 2, false) }, new boolean[10][10]));
        // Reaches x = 10.
        assertFalse(Ship.placeShips(new Ship[] { new Ship(8, 0, 3, true) }, new boolean[10][10]));
        // Reaches y = 10.
        assertFalse(Ship.placeShips(new Ship[] { new Ship(0, 8, 3, false) }, new boolean[10][10]));
        // Starts at x = -1.
        assertFalse(Ship.placeShips(new Ship[] { new Ship(-1, 0, 2, true) }, new boolean[10][10]));
    }
}
