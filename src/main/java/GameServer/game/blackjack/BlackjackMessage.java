package GameServer.game.blackjack;

import GameServer.game.GameMessage;
import GameServer.game.GameType;
import GameServer.message.Message;

public class BlackjackMessage extends GameMessage {
    private static final long serialVersionUID = 5690974446746879502L;

    /**
     * CARD is the action that CardMessage always carries.
     */
    public static enum BlackjackAction {
        HIT,
        STAY,
        CARD,
        BUST
    }

    private BlackjackAction action;

    /**
     * Sets up the game message with necessary properties
     * @param action {@link GameServer.game.blackjack.BlackjackMessage.BlackjackAction}
     */
    public BlackjackMessage(BlackjackAction action) {
        // A null username means the message is not sent on behalf of any user.
        this(action, null);
    }

    /**
     * Sets up the game message on behalf of the given user
     * @param action
     * @param username
     */
    public BlackjackMessage(BlackjackAction action, String username) {
        super(GameType.BLACKJACK, username);

        // Rejecting null here means getAction never returns null.
        if (action == null) {
            throw new IllegalStateException("No action given to create message");
        }
        this.action = action;
    }

    /**
     * The {@link BlackjackAction} that was sent with this message
     * @return {@link BlackjackAction} holding the action type
     */
    public BlackjackAction getAction() {
        return this.action;
    }

    @Override
    public Message getBroadcastMessage(String username) {
        // The copy keeps the action and carries the given username. This message is left
        // unchanged.
        return new BlackjackMessage(this.action, username);
    }

    @Override
    public String toString() {
        return "Action: " + getAction();
    }
}
