package GameServer.game;

import java.io.Serializable;

/**
 * A game piece to move on the board, containing the id of the piece and a
 * single coordinate to indicate where to move the piece
 * 
 *
 */
public class GamePieceMove implements Serializable {

    /** ID */
    private static final long serialVersionUID = 8055453284155572299L;

    /** The piece id */
    private int id;

    /** The coordinates to move the piece */
    private String coordinates;

    /**
     * Instantiates a new game piece move
     * 
     * @param id
     *            the id of the piece
     * @param coordinates
     *            the coordinates to move the piece to
     */
    public GamePieceMove(int id, String coordinates) {
        this.id = id;
        this.coordinates = coordinates;
    }
    
    @Override
    public String toString() {
        // Adding an int and a String joins them with no separator. For example, id 3 and "B4" give
        // "3B4".
        return getId() + getCoordinates();
    }

    /**
     * @return the coordinates to move the piece
     */
    public String getCoordinates() {
        return coordinates;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

}
