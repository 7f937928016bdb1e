package GameServer.game;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/**
 * A deck that can be used in any game
 * 
 *
 */
public class Deck {

    /** The cards in the deck */
    private Stack<Card> deck;

    /**
     * Instantiates a new deck from a list of cards
     * 
     * @param cards
     *            the cards to populate the deck
     */
    public Deck(final List<? extends Card> cards) {
        // Each card gets a random slot; a taken slot is probed forward, wrapping to 0, so every
        // card lands in its own slot and the array ends up full.
        final Card[] orderedCards = new Card[cards.size()];
        final Random random = new Random();
        for (final Card card : cards) {
            int index = random.nextInt(cards.size());
            while (orderedCards[index] != null) {
                index++;
                if (index >= orderedCards.length) {
                    index = 0;
                }
            }
            orderedCards[index] = card;
        }
        deck = new Stack<Card>();
        // The last array element becomes the top of the stack and is drawn first.
        deck.addAll(Arrays.asList(orderedCards));
    }

    /**
     * @return the top card in the deck
     */
    public Card drawCard() {
        // Stack.pop throws EmptyStackException on an empty deck, so check isEmpty first.
        return deck.pop();
    }

    /**
     * @return whether the deck is empty
     */
    public boolean isEmpty() {
        return deck.isEmpty();
    }

}
