/*
 * Carries one piece move for a checkers game. A move is required, and the broadcast form is a new
 * message that holds the same move plus the sending player's username.
 */
package GameServer.game.checkers;

import GameServer.game.GameMessage;
import GameServer.game.GamePieceMove;
import GameServer.game.GameType;
import GameServer.message.Message;

public class CheckersMessage extends GameMessage {
	private static final long serialVersionUID = -4199355044954410003L;
	
	private GamePieceMove checker;

	public CheckersMessage(GamePieceMove checker) {
		this(checker, null);
	}
	
	public CheckersMessage(GamePieceMove checker, String username) {
		super(GameType.CHECKERS, username);
		// A null move is refused with IllegalStateException, so getChecker never returns null on a
		// message built here.
		if (checker == null) {
			throw new IllegalStateException("Checker must be present to send checkers message");
		}
		this.checker = checker;
	}
	
	public GamePieceMove getChecker() {
		return this.checker;
	}
		
	@Override
	public Message getBroadcastMessage(String username) {
		return new CheckersMessage(checker, username);
	}
}
