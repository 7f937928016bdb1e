/*
 * Holds a serializable snapshot of one player's view of a Dominion game: the cards in hand, the
 * last discarded card, whether the deck is empty, a count for each card in the buy stack, the
 * played cards, and the current Turn. The constructor and setBuyStack store the given list, map
 * and Turn references directly, so later changes made through those objects show through the
 * getters.
 */
package GameServer.game.dominion;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GameState implements Serializable {
	private static final long serialVersionUID = 5136021009002961089L;

	private List<DominionCard> hand;
	private DominionCard lastDiscard;
	private boolean deckEmpty;
	private Map<DominionCard, Integer> buyStack;
	private List<DominionCard> playedCards;
	private Turn turnState;
	
	public GameState(List<DominionCard> hand,
			DominionCard lastDiscard,
			boolean deckEmpty,
			Map<DominionCard, Integer> buyStack,
			List<DominionCard> playedCards,
			Turn turnState) {
		this.hand = hand;
		this.lastDiscard = lastDiscard;
		this.deckEmpty = deckEmpty;
		this.buyStack = buyStack;
		this.playedCards = playedCards;
		this.turnState = turnState;
	}
	
	public List<DominionCard> getHand() {
		return hand;
	}
	
	public DominionCard getLastDiscard() {
		return lastDiscard;
	}
	
	public boolean isDeckEmpty() {
		return deckEmpty;
	}
	
	public Map<DominionCard, Integer> getBuyStack() {
		return buyStack;
	}
	
	public List<DominionCard> getPlayedCards() {
		return playedCards;
	}
	
	public Turn getTurnState() {
		return turnState;
	}
	
	public void setBuyStack(Map<DominionCard, Integer> buyStacks) {
		buyStack = buyStacks;
	}
	
	/**
	 * After this, toString reports a hand size of 0 instead of failing, because it checks hand for
	 * null.
	 */
	public void removeHand() {
		hand = null;
	}
	
	@Override
	public String toString() {
		// Reads turnState without a null check, so a GameState printed this way needs a Turn.
		return "Phase: " + turnState.getPhase() + "\n" +
				"Hand size: " + (hand == null ? 0 : hand.size()) + "\n" +
				"Last discard: " + (lastDiscard == null ? "" : lastDiscard.getName());
	}
}
