/*
 * Runs a Dominion game. startGame gives each player a ten-card starting deck, fills the supply
 * piles and opens the first turn; after that, card and end-turn messages drive play. A play or
 * gain is applied to the sending player's DominionPlayer. When it succeeds, the new state goes to
 * that player and is broadcast to the rest; when it fails, the sender gets a refusal. Ending a
 * turn cleans up the current player and starts the next one, and the game is removed once no next
 * player is found. The players list and the supply piles exist only after startGame.
 */
package GameServer.game.dominion;

import GameServer.MessageHandler;
import GameServer.game.Deck;
import GameServer.game.Game;
import GameServer.game.GameMessage;
import GameServer.game.GameType;
import GameServer.message.ResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DominionGame extends Game {

	List<DominionPlayer> players;
	/**
	 * Supply piles: the number of cards of each kind left to gain, found by card name through
	 * DominionCard equality.
	 */
	private Map<DominionCard, Integer> buyStacks;

	/**
	 * Creates a new game
	 * 
	 * @param initialPlayer
	 *            the first player to join the game
	 */
	public DominionGame(MessageHandler initialPlayer) {
		super(initialPlayer, GameType.DOMINION);
	}

	@Override
	public synchronized boolean removePlayer(MessageHandler handler) {
		// When the base reports that the game has ended, every player is dropped; otherwise only
		// the player with the leaving username is dropped.
		boolean isEnded = super.removePlayer(handler);
		if (players == null) {
			return isEnded;
		}

		for (Iterator<DominionPlayer> iterator = players.iterator(); iterator.hasNext();) {
			DominionPlayer player = iterator.next();
			if (isEnded || player.getUsername().equals(handler.getUsername())) {
				iterator.remove();
			}
		}
		// Returns true only when the game has ended and no players remain; before startGame, the
		// base class's answer is passed through unchanged.
		if (players.size() == 0 && isEnded) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void run() {
	}

	@Override
	public void handleGameMessage(GameMessage message, MessageHandler currentHandler) {
		if (!message.getGameType().equals(GameType.DOMINION)) {
			throw new IllegalStateException("Wrong type of message passed");
		}

		if (canJoin() != null) {
			currentHandler.sendMessage(ResponseMessage.getDenyMessage());
			return;
		}

		DominionMessage dominionMessage = (DominionMessage) message;
		if (dominionMessage.getType().equals(DominionMessage.DominionType.CARD)) {
			handleCardMessage((CardMessage) dominionMessage, currentHandler);
		} else if (dominionMessage.getType().equals(DominionMessage.DominionType.END_TURN)) {
			// The ending player discards the hand and play area and draws the next hand.
			getPlayer(currentHandler).cleanUp();
			MessageHandler nextPlayer = getNextPlayer(true);
			if (nextPlayer == null) {
				MessageHandler.removeGame(this);
			} else {
				startTurn(nextPlayer);
				return;
			}
		} else {
			// Any other type, such as START_TURN or GAME_STATE sent by a client, is refused.
			currentHandler.sendMessage(ResponseMessage.getDenyMessage());
		}
	}

	private void handleCardMessage(CardMessage message, MessageHandler handler) {
		DominionPlayer player = this.getPlayer(handler);
		boolean success = false;
		// DRAW and DISCARD actions are not handled here, so they leave success false and are
		// refused.
		if (message.getAction().equals(CardMessage.CardAction.PLAY)) {
			success = player.playCard(message.getCard());
		} else if (message.getAction().equals(CardMessage.CardAction.GAIN)) {
			// A card is gained only from a supply pile with cards left, which then shrinks.
			Integer count = buyStacks.get(message.getCard());
			// Example: with Village at 8, a successful gain leaves 7; at 0 the gain is refused
			// before acquireCard runs, so no coins or buy are spent.
			success = count != null && count > 0 && player.acquireCard(message.getCard());
			if (success) {
				buyStacks.put(message.getCard(), count - 1);
			}
		}

		if (success) {
			sendStateMessages(handler);
		} else {
			handler.sendMessage(message.getResponseMessage(false));
		}
	}

	private void sendStateMessages(MessageHandler currentHandler) {
		DominionPlayer currentPlayer = getPlayer(currentHandler);
		if (currentPlayer != null) {
			GameState gameState = currentPlayer.getGameState();
			gameState.setBuyStack(buyStacks);
			GameStateMessage gameStateMessage = new GameStateMessage(gameState, null);
			currentHandler.sendMessage(gameStateMessage);
			logger.fine("Sent message " + gameStateMessage + " to user " + currentPlayer.getUsername());
			// The owner gets the full state first; the copy broadcast to the others is built after
			// removeHand, so the hand is left out of what they receive.
			gameState.removeHand();
			super.broadcast(new GameStateMessage(gameState, currentHandler.getUsername()));
		}
	}

	/**
	 * Linear search by username; returns null when no player matches.
	 */
	private DominionPlayer getPlayer(MessageHandler currentHandler) {
		DominionPlayer currentPlayer = null;
		for (DominionPlayer player : players) {
			if (player.getUsername().equals(currentHandler.getUsername())) {
				currentPlayer = player;
				break;
			}
		}
		return currentPlayer;
	}

	private void startTurn(MessageHandler nextPlayer) {
		DominionPlayer player = getPlayer(nextPlayer);
		if (player != null) {
			player.startTurn();
		}
		nextPlayer.sendMessage(TurnMessage.getStartTurn());
		super.broadcast(TurnMessage.getStartTurn(nextPlayer.getUsername()));
		// The state is sent last, after the player's counters are reset, so it shows the fresh
		// turn.
		sendStateMessages(nextPlayer);
	}

	@Override
	public void startGame() {
		// 7 Copper and 3 Estate make the 10-card starting deck, and the same list is passed to
		// each player's Deck.
		List<DominionCard> dominionCards = new ArrayList<DominionCard>(10);
		for (int i = 0; i < 7; i++) {
			dominionCards.add(DominionCard.getCard("Copper"));
		}
		for (int i = 0; i < 3; i++) {
			dominionCards.add(DominionCard.getCard("Estate"));
		}

		this.players = new ArrayList<DominionPlayer>(super.getPlayernames().size());

		for (String playername : super.getPlayernames()) {
			players.add(new DominionPlayer(playername, new Deck(dominionCards)));
		}

		this.buyStacks = new HashMap<DominionCard, Integer>();
		buyStacks.put(DominionCard.getCard("Village"), 8);
		buyStacks.put(DominionCard.getCard("Copper"), 8);
		buyStacks.put(DominionCard.getCard("Estate"), 8);

		MessageHandler firstPlayer = getNextPlayer(true);
		if (firstPlayer == null) {
			MessageHandler.removeGame(this);
		}
		else {
			startTurn(firstPlayer);
		}
	}

}
