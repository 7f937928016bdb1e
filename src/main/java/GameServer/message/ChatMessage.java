package GameServer.message;

/**
 * The same class serves as the request, the response and the broadcast copy; the text is never
 * altered, only the username changes.
 */
public class ChatMessage extends Message {
	private static final long serialVersionUID = -8358837182398701205L;

	private String text;
	
	/**
	 * The username stays null until getBroadcastMessage builds a copy that carries one.
	 */
	public ChatMessage(String text) {
		this(text, null);
	}
	
	public ChatMessage(String text, String username) {
		super(Type.CHAT, username);
		this.text = text;
	}

	public String getText() {
		return this.text;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns a basic Message with the same text but without a username.
	 */
	@Override
	public Message getResponseMessage() {
		return new ChatMessage(this.text, null);
	}
	
	/**
	 * {@inheritDoc}
	 * Chat messages do not have different response types, so this will
	 * always throw an exception. Use the other overload.
	 */
	@Override
	public Message getResponseMessage(boolean acknowledge) {
		throw new IllegalStateException("Chat messages do not have different response types");
	}
	
	/**
	 * {@inheritDoc}
	 * Returns a ChatMessage with the same text but with a username.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		return new ChatMessage(text, username);
	}
	
	@Override
	public String toString() {
		return getText();
	}
}
