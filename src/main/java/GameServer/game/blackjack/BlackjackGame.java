/*
 * Runs a blackjack table on the shared Game base. The constructor builds the full deck, and each
 * game message is checked, cast and answered by its action. A HIT draws a card and sends it only
 * to the requesting player, then broadcasts a blank card under that player's name, so the others
 * learn that a card was drawn but not which one. A STAY is acknowledged to the sender and
 * rebroadcast as the same action stamped with the username.
 */
package GameServer.game.blackjack;

import GameServer.MessageHandler;
import GameServer.game.Card;
import GameServer.game.Deck;
import GameServer.game.Game;
import GameServer.game.GameMessage;
import GameServer.game.GameType;

import java.util.ArrayList;
import java.util.List;

public class BlackjackGame extends Game {

	private Deck blackjackDeck;
	
	/**
	 * Creates a new game
	 * @param initialPlayer the first player to join the game
	 */
	public BlackjackGame(MessageHandler initialPlayer) {
		super(initialPlayer, GameType.BLACKJACK);
		
        // Every suit is paired with every value, which gives 4 × 13 = 52 cards, added suit by
        // suit.
        List<Card> cards = new ArrayList<>();
        for (BlackjackCard.Suite suite : BlackjackCard.Suite.values()) {
            for (BlackjackCard.Value value : BlackjackCard.Value.values()) {
                cards.add(new BlackjackCard(suite, value));
            }
        }
		blackjackDeck = new Deck(cards);
	}
	
	@Override
	public void run() {
	}
	
	/**
	 * Handles all messages for the game
	 */
	@Override
	public void handleGameMessage(GameMessage message, MessageHandler currentHandler) {
		// The sender gets the refusal reply before the exception is raised.
		if (!message.getGameType().equals(GameType.BLACKJACK)) {
			currentHandler.sendMessage(message.getResponseMessage(false));
			throw new IllegalStateException("Sending the wrong type of game messages");
		}

		BlackjackMessage actionMessage = (BlackjackMessage)message;

		if (actionMessage.getAction().equals(BlackjackMessage.BlackjackAction.HIT)) {
			currentHandler.sendMessage(new CardMessage((BlackjackCard)blackjackDeck.drawCard()));
			// A card made with no arguments has neither suit nor value, so it prints as "No card
			// selected".
			super.broadcast(new CardMessage(new BlackjackCard(), currentHandler.getUsername()));
		}
		else if (actionMessage.getAction().equals(BlackjackMessage.BlackjackAction.STAY)) {
			currentHandler.sendMessage(actionMessage.getResponseMessage());
			super.broadcast(actionMessage.getBroadcastMessage(currentHandler.getUsername()));
		}
	}

	@Override
	public void startGame() {
	}

}
