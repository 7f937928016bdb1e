/*
 * Describes one Dominion card action: a draw, play, gain or discard. Draw requests can be built
 * without a card through getDrawMessage. Every other message needs both a card and an action, and
 * the broadcast copy is rebuilt through that checking constructor with the sender's username.
 */
package GameServer.game.dominion;

import GameServer.message.Message;

public class CardMessage extends DominionMessage {
    private static final long serialVersionUID = 2983040182572660401L;

    public static enum CardAction {
        DRAW,
        PLAY,
        GAIN,
        DISCARD
    }

    private DominionCard card;
    private CardAction action;

    /**
     * Only DRAW is accepted here; a null action or any other action throws IllegalStateException,
     * and the card stays null.
     */
    private CardMessage(CardAction action) {
        super(DominionType.CARD, null);
        // Since a null card is given, only allow draw condition
        if (action != null && action.equals(CardAction.DRAW))
            return;
        else {
            throw new IllegalStateException("Must be a draw action when no card is given");
        }
    }

    public CardMessage(DominionCard card, CardAction action, String username) {
        super(DominionType.CARD, username);
        if (card == null) {
            throw new IllegalStateException("Card is required to create a card message");
        }
        this.card = card;

        if (action == null) {
            throw new IllegalStateException("No action to take on card");
        }
        this.action = action;
    }

    public DominionCard getCard() {
        return this.card;
    }

    public CardAction getAction() {
        return this.action;
    }

    public static CardMessage getDrawMessage() {
        return new CardMessage(CardAction.DRAW);
    }
    
    @Override
    public Message getBroadcastMessage(String username) {
         return new CardMessage(card, action, username);
    }
}
