package GameServer.game.blackjack;

import GameServer.message.Message;

/**
 * Holds a card from a blackjack deck, can be sent directly to the player or
 * sent as a broadcast message.
 */
public class CardMessage extends BlackjackMessage {
    private static final long serialVersionUID = 4757165607879048743L;

    private BlackjackCard card;

    /**
     * 
     * @param card {@link BlackjackCard}
     * @throws {@link IllegalStateException} no card is found in message
     */
    public CardMessage(BlackjackCard card) {
        this(card, null);
    }

    /**
     * 
     * @param card {@link BlackjackCard}
     * @param username
     */
    public CardMessage(BlackjackCard card, String username) {
        // The action is always CARD for this class.
        super(BlackjackAction.CARD, username);
        // Both constructors end here, so a card message never holds a null card after
        // construction.
        if (card == null) {
            throw new IllegalStateException("No card found");
        }
        this.card = card;
    }

    /**
     * The {@link BlackjackCard} of the message
     * @return BlackjackCard
     */
    public BlackjackCard getCard() {
        if (this.card == null) {
            throw new IllegalStateException("No card found");
        }
        return this.card;
    }

    /**
     * Card messages do not send responses at this time.
     * @throws {@link IllegalStateException} if called
     */
    @Override
    public Message getResponseMessage() {
        // Callers must not ask a card message for a reply. BlackjackGame sends the CardMessage
        // itself.
        throw new IllegalStateException("No response for card messages");
    }

    /**
     * Card messages do not send response at this time
     * @throws {@link IllegalStateException} if called
     */
    @Override
    public Message getResponseMessage(boolean acknowledge) {
        // The acknowledge flag is ignored, so this always throws.
        return getResponseMessage();
    }

    @Override
    public Message getBroadcastMessage(String username) {
        // The copy shares the same card object with the original.
        return new CardMessage(this.card, username);
    }

    @Override
    public String toString() {
        return getCard().toString();
    }
}
