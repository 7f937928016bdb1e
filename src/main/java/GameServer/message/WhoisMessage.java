/*
 * Carries a WHOIS payload of connected usernames and a map from each GameType to its GameInfo. The
 * no-argument constructor leaves both null; the getters return the stored references as given.
 */
package GameServer.message;

import GameServer.game.GameInfo;
import GameServer.game.GameType;

import java.util.List;
import java.util.Map;

public class WhoisMessage extends Message {
	private static final long serialVersionUID = -746591227641198196L;

	private List<String> connectedUsers;
	private Map<GameType, GameInfo> games;
	
	public WhoisMessage() {
		this(null, null);
	}
	
	public WhoisMessage(List<String> connectedUsers, Map<GameType, GameInfo> games) {
		super(Type.WHOIS);
		this.connectedUsers = connectedUsers;
		this.games = games;
	}
	
	public List<String> getConnectedUsers() {
		return this.connectedUsers;
	}
	
	public Map<GameType, GameInfo> getGames() {
		return this.games;
	}
	
	/**
	 * {@inheritDoc}
	 * WHOIS messages cannot be broadcast. This will always throw an
	 * exception.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		// Always throws, so this type must not be routed through the broadcast path.
		throw new IllegalStateException("WHOIS cannot be broadcast");
	}
}
