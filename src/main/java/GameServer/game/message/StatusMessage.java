/*
 * Creates game lifecycle messages for starting, joining, observing and ending a game, with end
 * variants for disconnect and quit, each tagged with a GameType. Constructors are private, so
 * instances come only from the static factories or getBroadcastMessage. Every factory throws
 * IllegalStateException on a null game type before building anything; overloads without a username
 * pass null, leaving the sender unset.
 */
package GameServer.game.message;

import GameServer.game.GameType;
import GameServer.message.Message;

public class StatusMessage extends Message {
	private static final long serialVersionUID = 280359395778658295L;

	/**
	 * Game type the status refers to; the factories guarantee it is non-null.
	 */
	private GameType gameType;
	
	private StatusMessage(Type statusType, GameType gameType) {
		this(statusType, gameType, null);
	}
	
	private StatusMessage(Type statusType, GameType gameType, String username) {
		super(statusType, username);
		this.gameType = gameType;
	}
	
	

	public GameType getGameType() {
		return gameType;
	}



	public static StatusMessage getStartMessage(GameType gameType) {
		return getStartMessage(gameType, null);
	}
	
	/**
	 * For example, getStartMessage(type) calls this with a null username and returns a START_GAME
	 * message with no sender.
	 */
	public static StatusMessage getStartMessage(GameType gameType, String username) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to start");
		
		return new StatusMessage(Message.Type.START_GAME, gameType, username);
	}
	
	public static StatusMessage getJoinMessage(GameType gameType) {
		return getJoinMessage(gameType, null);
	}
	
	public static StatusMessage getJoinMessage(GameType gameType, String username) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to join");
		
		return new StatusMessage(Message.Type.JOIN_GAME, gameType, username);
	}
	
	public static StatusMessage getObserveMessage(GameType gameType) {
		return getObserveMessage(gameType, null);
	}
	
	public static StatusMessage getObserveMessage(GameType gameType, String username) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to observe");
		
		return new StatusMessage(Message.Type.OBSERVE_GAME, gameType, username);
	}
	
	public static StatusMessage getEndMessage(GameType gameType) {
		return getEndMessage(gameType, null);
	}
	
	public static StatusMessage getEndMessage(GameType gameType, String username) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to end");
		
		return new StatusMessage(Message.Type.END_GAME, gameType, username);
	}
	
	/**
	 * Unlike the other no-username overloads, the disconnect and quit variants repeat the null
	 * check and construct directly instead of delegating, with the same result.
	 */
	public static StatusMessage getEndDisconnectMessage(GameType gameType) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to end");
		
		return new StatusMessage(Message.Type.END_GAME_DISCONNECT, gameType, null);
	}
	
	public static StatusMessage getEndDisconnectMessage(GameType gameType, String username) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to end");
		
		return new StatusMessage(Message.Type.END_GAME_DISCONNECT, gameType, username);
	}
	
	public static StatusMessage getEndQuitMessage(GameType gameType) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to end");
		
		return new StatusMessage(Message.Type.END_GAME_QUIT, gameType, null);
	}
	
	public static StatusMessage getEndQuitMessage(GameType gameType, String username) {
		if(gameType == null)
			throw new IllegalStateException("Must set a game type to end");
		
		return new StatusMessage(Message.Type.END_GAME_QUIT, gameType, username);
	}
	
	/**
	 * Copies this message's type and game type into a new StatusMessage stamped with the given
	 * username; it skips the null check, relying on the factories having made it.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		return new StatusMessage(this.getMessageType(), this.gameType, username);
	}
}
