/*
 * Builds START_TURN and END_TURN messages; the no-argument factories pass a null username, leaving
 * the sender unset.
 */
package GameServer.game.dominion;

import GameServer.message.Message;

public class TurnMessage extends DominionMessage {
	private static final long serialVersionUID = 8598811243023778957L;

	public TurnMessage(DominionType startOrEnd, String username) {
		super(startOrEnd, username);
	}
	
	public static TurnMessage getStartTurn() {
		return getStartTurn(null);
	}
	
	public static TurnMessage getStartTurn(String username) {
		return new TurnMessage(DominionType.START_TURN, username);
	}
	
	public static TurnMessage getEndTurn() {
		return getEndTurn(null);
	}
	
	public static TurnMessage getEndTurn(String username) {
		return new TurnMessage(DominionType.END_TURN, username);
	}
	
	/**
	 * Always throws; as its message says, an end turn goes out as a new turn instead of being
	 * rebroadcast.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		throw new IllegalStateException("End turn is broadcast as a new turn");
	}
}
