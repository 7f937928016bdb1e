/*
 * Tracks whose turn it is in a Dominion game, with the phase and the buys, actions and gold left.
 * The package-private constructor starts at player index 0 in the ACTION phase with one buy, one
 * action and no gold; the public one carries only counters and a phase, with no player list.
 */
package GameServer.game.dominion;

import java.io.Serializable;

public class Turn implements Serializable {
	private static final long serialVersionUID = -7825106335046068032L;

	private DominionPlayer[] players;
	private int numberOfPlayers;
	private int playerIndex;
	
	private DominionPlayer.Phase phase;
	private int buysRemaining;
	private int actionsRemaining;
	private int goldRemaining;
	
	Turn(DominionPlayer[] players) {
		phase = DominionPlayer.Phase.ACTION;
		buysRemaining = 1;
		actionsRemaining = 1;
		goldRemaining = 0;
		this.players = players;
		this.numberOfPlayers = players.length;
	}
	
	public Turn(int buysRemaining, int actionsRemaining, int goldRemaining, DominionPlayer.Phase phase) {
		this.buysRemaining = buysRemaining;
		this.actionsRemaining = actionsRemaining;
		this.goldRemaining = goldRemaining;
		this.phase = phase;
	}
	
	/**
	 * Increments before reading, so from index 0 the first call returns players[1]; with three
	 * players, index 2 wraps to 0. Only the phase is reset here.
	 */
	public DominionPlayer next() {
		playerIndex++;
		if(playerIndex >= numberOfPlayers) {
			playerIndex = 0;
		}
		phase = DominionPlayer.Phase.ACTION;
		return players[playerIndex];
	}
	
	public int getBuysRemaining() {
		return buysRemaining;
	}
	
	public int getActionsRemaining() {
		return actionsRemaining;
	}
	
	public int getGoldRemaining() {
		return goldRemaining;
	}
	
	public DominionPlayer.Phase getPhase() {
		return phase;
	}
}
