package GameServer;

import java.io.Serializable;

/**
 * A user connected to the server, known by a unique username
 */
public class User implements Serializable {
	private static final long serialVersionUID = -2405829563473150927L;

	private String username;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
