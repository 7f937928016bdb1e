/*
 * Holds one player's Dominion cards and turn state: a draw deck, hand, play area, discard pile and
 * trash, plus the remaining actions, buys and coins and the current phase. Cards move between the
 * lists through moveCard. Drawing refills the deck from the discard pile when it runs out, and
 * playCard and acquireCard enforce the phase and resource rules. A turn runs startTurn, then plays
 * and gains, then cleanUp, which also deals the next five-card hand; the constructor calls cleanUp
 * to deal the first hand.
 */
package GameServer.game.dominion;

import GameServer.game.Deck;
import GameServer.game.Player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DominionPlayer extends Player {
    
    private static final long serialVersionUID = -6438462217233562083L;

    public static enum CardArea {
        DECK,
        HAND,
        PLAY_AREA,
        DISCARD,
        TRASH
    }
    
    /**
     * ACTION allows action plays, treasure plays and gains; BUY allows only treasure plays and
     * gains; CLEAN_UP and a null phase allow neither.
     */
    public static enum Phase {
        ACTION,
        BUY,
        CLEAN_UP
    }

    private Deck deck;
    private List<DominionCard> hand;
    private List<DominionCard> playArea;
    private List<DominionCard> discardPile;
    private List<DominionCard> trash;
    private int actionsRemaining;
    private int buysRemaining;
    private int goldRemaining;
    private Phase phase;

    public DominionPlayer(String playername, Deck deck) {
        super(playername, true);
        this.deck = deck;
        hand = new ArrayList<DominionCard>();
        playArea = new ArrayList<DominionCard>();
        discardPile = new ArrayList<DominionCard>();
        trash = new ArrayList<DominionCard>();
        cleanUp();
    }

    public int getActionsRemaining() {
        return actionsRemaining;
    }

    public int getBuysRemaining() {
        return buysRemaining;
    }

    public int getGoldRemaining() {
        return goldRemaining;
    }

    public void drawCard() {
        // When the deck is empty, the whole discard pile becomes the new deck before the draw.
        if (deck.isEmpty()) {
            recycleDeck();
        }
        hand.add((DominionCard)deck.drawCard());
    }
    
    public boolean playCard(DominionCard card) {
        if (phase == null || phase.equals(Phase.CLEAN_UP))
            return false;
        
        // The card must be in the hand; its properties are taken from the hand's copy
        int handIndex = hand.indexOf(card);
        if (handIndex < 0)
            return false;
        card = hand.get(handIndex);
        
        // Only treasures may be played once the buy phase has begun
        if (phase.equals(Phase.BUY) && !card.getCardType().equals(DominionCard.CardType.TREASURE)) {
            return false;
        }
        // A treasure switches the phase to BUY, so after the first treasure no action card can be
        // played for the rest of the turn.
        if (card.getCardType().equals(DominionCard.CardType.TREASURE)) {
            // phase could be BUY or ACTION
            phase = Phase.BUY;
        }
        
        // Re-checked in case phase changes after if state
        if (phase.equals(Phase.ACTION)) {
            if (actionsRemaining <= 0)
                return false;
            else {
                actionsRemaining--;
            }
        } 
        
        actionsRemaining += card.getExtraActions();
        buysRemaining += card.getExtraBuys();
        goldRemaining += card.getExtraCoins();
        for (int i = 0; i < card.getExtraCards(); i++) {
            drawCard();
        }
        return moveCard(CardArea.HAND, CardArea.PLAY_AREA, card);
    }
    
    public boolean discard(DominionCard card) {
        return moveCard(CardArea.HAND, CardArea.DISCARD, card);
    }
    
    public boolean discardFromPlay(DominionCard card) {
        return moveCard(CardArea.PLAY_AREA, CardArea.DISCARD, card);
    }
    
    public boolean trash(DominionCard card) {
        return moveCard(CardArea.HAND, CardArea.TRASH, card);
    }
    
    public boolean trashFromPlay(DominionCard card) {
        return moveCard(CardArea.PLAY_AREA, CardArea.TRASH, card);
    }
    
    public boolean trashFromDiscard(DominionCard card) {
        return moveCard(CardArea.DISCARD, CardArea.TRASH, card);
    }
    
    public boolean recycleDeck() {
        // Returns false and leaves the deck unchanged when the discard pile is empty.
        if (discardPile.size() == 0)
            return false;
        deck = new Deck(discardPile);
        discardPile = new ArrayList<DominionCard>();
        return true;
    }

    public void startTurn() {
        phase = Phase.ACTION;
        actionsRemaining = 1;
        buysRemaining = 1;
        goldRemaining = 0;
    }
    
    public boolean acquireCard(DominionCard card) {
        // Gains are allowed in ACTION or BUY. The phase is set to BUY before the remaining checks,
        // so even a refused gain ends the action phase.
        if (phase == null || (!phase.equals(Phase.ACTION) && !phase.equals(Phase.BUY))) {
            return false;
        }
        phase = Phase.BUY;
        
        // The registry copy is used so the cost comes from the known card, not from the argument;
        // an unknown name is refused.
        card = (card == null) ? null : DominionCard.getCard(card.getName());
        if (card == null) {
            return false;
        }
        
        // Example: with 3 coins and 1 buy, gaining a Village (cost 3) leaves 0 coins and 0 buys
        // and puts the card on the discard pile, not in the hand.
        if (buysRemaining < 1 || goldRemaining < card.getCost()) {
            return false;
        }
        
        goldRemaining -= card.getCost();
        buysRemaining--;
        discardPile.add(card);
        return true;
    }

    public void cleanUp() {
        phase = Phase.CLEAN_UP;
        // Iterate over copies, since moving a card removes it from the source list
        for (Iterator<DominionCard> handIterator = new ArrayList<DominionCard>(hand).iterator(); handIterator.hasNext();) {
            DominionCard card = handIterator.next();
            discard(card);
        }
        for (Iterator<DominionCard> playAreaIterator = new ArrayList<DominionCard>(playArea).iterator(); playAreaIterator.hasNext();) {
            DominionCard card = playAreaIterator.next();
            discardFromPlay(card);
        }
        // The next hand of five is drawn now and the phase returns to ACTION, but the counters are
        // reset only by startTurn.
        for (int i = 0; i < 5; i++) {
            drawCard();
        }
        phase = Phase.ACTION;
    }
    
    private boolean moveCard(CardArea fromArea, CardArea toArea, DominionCard card) {
        return moveCard(fromArea, toArea, card, false);
    }
    
    private boolean moveCard(CardArea fromArea, CardArea toArea, DominionCard card, boolean toFront) {
        if (fromArea == null || toArea == null || fromArea.equals(toArea)) {
            return false;
        }
        List<DominionCard> fromList = fromArea.equals(CardArea.HAND) ? hand : fromArea.equals(CardArea.PLAY_AREA) ? playArea : fromArea.equals(CardArea.DISCARD) ? discardPile : fromArea.equals(CardArea.TRASH) ? trash : null;
        List<DominionCard> toList = toArea.equals(CardArea.HAND) ? hand : toArea.equals(CardArea.PLAY_AREA) ? playArea : toArea.equals(CardArea.DISCARD) ? discardPile : toArea.equals(CardArea.TRASH) ? trash : null;
        
        if (fromList == null || toList == null) {
            return false;
        }
        
        // List.remove takes the first element that is equal by name and returns false if none is
        // found; in that case nothing is added to the target list.
        if (!fromList.remove(card)) {
            return false;
        }
        toList.add(card);
        return true;
    }

    public GameState getGameState() {
        Turn turn = new Turn(buysRemaining, actionsRemaining, goldRemaining, phase);
        // The top of the discard pile is its last element, or null when the pile is empty; the
        // deck is reported only as empty or not empty.
        return new GameState(hand, (discardPile.size() == 0 ? null : discardPile.get(discardPile.size() - 1)), deck.isEmpty(), null, playArea, turn);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashing and equality use only the username.
        result = prime * result + ((getUsername() == null) ? 0 : getUsername().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DominionPlayer other = (DominionPlayer) obj;
        if (getUsername() == null) {
            if (other.getUsername() != null)
                return false;
        } else if (!getUsername().equals(other.getUsername()))
            return false;
        return true;
    }
}
