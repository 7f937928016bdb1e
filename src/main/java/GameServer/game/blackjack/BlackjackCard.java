package GameServer.game.blackjack;

import GameServer.game.Card;

/**
 * 
 * Class for holding the properties of a card from a standard card deck in Blackjack.
 */
public class BlackjackCard extends Card {
    private static final long serialVersionUID = -1493505631118226466L;

    /**
     * Point value of cards
     */
    public static enum Value{
        /**
         * Numbers follow rank order from 1 to 13, so JACK, QUEEN and KING report 11, 12 and 13
         * from getValue.
         */
        ACE (1),
        TWO (2),
        THREE (3),
        FOUR (4),
        FIVE (5),
        SIX (6),
        SEVEN (7),
        EIGHT (8),
        NINE (9),
        TEN (10),
        JACK (11),
        QUEEN (12),
        KING (13);

        private int intValue;
        Value(int value) {
            this.intValue = value;
        }

        /**
         * Returns the integer value of the enum
         * @return int value
         */
        public int getValue() {
            return intValue;
        }
    }

    /**
     * Suites of Blackjack cards
     */
    public static enum Suite{
        CLUBS,
        DIAMONDS,
        HEARTS,
        SPADES
    }

    private Suite suite;
    private Value value;

    /**
     * Leaves suite and value null. BlackjackGame broadcasts such a blank card so other players
     * learn that a card was drawn but not which one.
     */
    public BlackjackCard() {}

    public BlackjackCard(Suite suite, Value value) {
        this.suite = suite;
        this.value = value;
    }

    public Suite getSuite() {
        return this.suite;
    }

    public Value getValue() {
        return this.value;
    }

    @Override
    public String toString() {
    	String cardString = null;
    	// Each null combination gets its own text, so a blank card prints "No card selected" and
    	// not "null of null".
    	if (suite == null && value == null) {
    		cardString = "No card selected";
    	}
    	else if (suite != null && value == null) {
    		cardString = "Suite: " + suite;
    	}
    	else if (suite == null && value != null) {
    		cardString = "Face value: " + value;
    	}
    	else {
    		cardString = value + " of " + suite;
    	}

    	return cardString;
    }
}
