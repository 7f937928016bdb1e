/*
 * Wraps a GameState in a GAME_STATE message; the constructor rejects a null state, so getGameState
 * and toString can rely on one being present.
 */
package GameServer.game.dominion;

import GameServer.message.Message;

public class GameStateMessage extends DominionMessage {
	private static final long serialVersionUID = -2512939166180538844L;

	private GameState gameState;
	
	public GameStateMessage(GameState gameState, String username) {
		super(DominionType.GAME_STATE, username);
		if(gameState == null) {
			throw new IllegalStateException("No game state provided to send a message");
		}
		this.gameState = gameState;
	}
	
	public GameState getGameState() {
		return gameState;
	}

	/**
	 * The copy shares the same GameState object and only swaps in the given username.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		return new GameStateMessage(gameState, username);
	}
	
	@Override
	public String toString() {
		return gameState.toString();
	}
}
