package GameServer.message;

import java.io.Serializable;

/**
 * The type is fixed at construction, and the username may be null until a copy is made with a
 * sender attached.
 */
public abstract class Message implements Serializable {
	private static final long serialVersionUID = 3054447758091723358L;
	
	private final Message.Type messageType;
	private String username;

	protected Message(Message.Type messageType) {
		this(messageType, null);
	}
	
	protected Message(Message.Type messageType, String username) {
		this.messageType = messageType;
		this.username = username;
	}
	
	public Message.Type getMessageType() {
		return this.messageType;
	}
	
	public String getUsername() {
		return this.username;
	}
	
	/**
	 * Generates the response message corresponding to this message,
	 * defaulting to Acknowledge as the response type.
	 */
	public Message getResponseMessage() {
		return getResponseMessage(true);
	}
	
	/**
	 * Generates the response message corresponding to this message.
	 * @param acknowledge Whether the message was successful and observed or not
	 * @return The response to send back to the client who sent this message
	 */
	public Message getResponseMessage(boolean acknowledge) {
		// Both responses are shared instances from ResponseMessage, not new objects, and they
		// carry no username.
		return acknowledge ?
				ResponseMessage.getAcknowledgeMessage() : 
				ResponseMessage.getDenyMessage();
	}
	
	/**
	 * Generates a message to be broadcast to all clients as a result of processing 
	 * this message.
	 * @param username The username of the user that sent this message
	 * @return The message to broadcast to clients.
	 */
	public abstract Message getBroadcastMessage(String username);
	
	@Override
	public String toString() {
		return this.messageType.toString();
	}
	
	public enum Type {
		ACKNOWLEDGE,
		DENY,
		CHAT,
		WHOIS,
		START_GAME,
		JOIN_GAME,
		OBSERVE_GAME,
		END_GAME,
		END_GAME_DISCONNECT,
		END_GAME_QUIT,
		TIMER,
		GAME;
	}
}
