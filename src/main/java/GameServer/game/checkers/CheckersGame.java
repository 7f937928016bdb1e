/*
 * Relays checkers moves without checking them: each message is acknowledged to its sender, logged
 * with its move, and broadcast again as a copy that carries the sender's username.
 */
package GameServer.game.checkers;

import GameServer.MessageHandler;
import GameServer.game.Game;
import GameServer.game.GameMessage;
import GameServer.game.GameType;
import GameServer.message.ResponseMessage;

public class CheckersGame extends Game {

	public CheckersGame(MessageHandler initialPlayer) {
		super(initialPlayer, GameType.CHECKERS);
	}

	@Override
	public void run() {
	}

	@Override
	public void handleGameMessage(GameMessage message, MessageHandler currentHandler) {
		currentHandler.sendMessage(ResponseMessage.getAcknowledgeMessage());
		logger.finer("Message was checkers message: " + ((CheckersMessage)message).getChecker());
		
		// The copy comes from CheckersMessage.getBroadcastMessage, which keeps the same move.
		super.broadcast(message.getBroadcastMessage(currentHandler.getUsername()));
	}
	
	@Override
	public void startGame() {
	}
}
