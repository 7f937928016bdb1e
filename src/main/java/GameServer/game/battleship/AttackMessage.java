package GameServer.game.battleship;

import GameServer.message.Message;

/**
 * Handles the attacking of players by a user, this message has handling for
 * attacking an opponent
 * 
 */
public class AttackMessage extends BattleshipMessage {

    /** ID */
    private static final long serialVersionUID = 2315838620446999187L;

    /** The x coordinate to attack, from 0-9 */
    private Integer xCoordinate;

    /** The y coordinate to attack, from 0-9 */
    private Integer yCoordinate;

    /** Whether the attack hit a ship */
    private Boolean hit;

    /**
     * Instantiates an empty attack message, used to tell a player it is their
     * turn
     */
    public AttackMessage() {
        // With every field null, the server sends this to the player whose turn it is.
        this(null);
    }

    /**
     * Instantiates an attack message without a target or coordinates
     * 
     * @param username
     *            the username sending the message
     */
    public AttackMessage(String username) {
        // Target, coordinates and result are all left null.
        this(username, null, null, null);
    }

    /**
     * Instantiates a new attack message
     * 
     * @param username
     *            the username sending the message
     * @param otherUsername
     *            the other username to attack
     * @param xCoordinate
     *            the x coordinate that hit
     * @param yCoordinate
     *            the y coordinate that hit
     */
    public AttackMessage(String username, String otherUsername, Integer xCoordinate, Integer yCoordinate) {
        this(username, otherUsername, xCoordinate, yCoordinate, null);
    }

    /**
     * Instantiates a new attack message
     * 
     * @param username
     *            the username sending the message
     * @param otherUsername
     *            the other username to attack
     * @param xCoordinate
     *            the x coordinate that hit
     * @param yCoordinate
     *            the y coordinate that hit
     * @param hit
     *            whether the attack hit
     */
    public AttackMessage(String username, String otherUsername, Integer xCoordinate, Integer yCoordinate, Boolean hit) {
        // Each boxed field may be null. The attacker's result reply has null coordinates, and
        // requests leave hit null.
        super(username, otherUsername, BattleshipType.ATTACK);
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.hit = hit;
    }

    /**
     * @return the x coordinate of the attack
     */
    public Integer getxCoordinate() {
        return xCoordinate;
    }

    /**
     * @return the y coordinate of the attack
     */
    public Integer getyCoordinate() {
        return yCoordinate;
    }

    /**
     * @return whether the attack hit
     */
    public Boolean isAHit() {
        return hit;
    }

    @Override
    public Message getBroadcastMessage(String username) {
        // The copy names the given user as sender and drops the hit flag. BattleshipGame passes
        // the next player's name here to announce the turn.
        return new AttackMessage(username, getOtherUsername(), xCoordinate, yCoordinate);
    }

}
