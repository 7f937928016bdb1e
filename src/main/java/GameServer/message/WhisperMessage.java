package GameServer.message;

/**
 * Uses the CHAT type inherited from ChatMessage; toUsername names the recipient.
 */
public class WhisperMessage extends ChatMessage {
	private static final long serialVersionUID = 3351358016598022927L;

	private String toUsername;
	
	public WhisperMessage(String text, String toUsername) {
		this(text, null, toUsername);
	}
	
	private WhisperMessage(String text, String username, String toUsername) {
		super(text, username);
		this.toUsername = toUsername;
	}

	public String getToUsername() {
		return this.toUsername;
	}
	
	/**
	 * Returns a copy of the current WhisperMessage with the username set.
	 * @param username The username to set
	 * @return A new WhisperMessage with the username set
	 */
	public Message getWhisper(String username) {
		return new WhisperMessage(this.getText(), username, this.toUsername);
	}
	
	/**
	 * Gets a response message indicating that the whisper was received.
	 */
	@Override
	public Message getResponseMessage() {
		return getResponseMessage(true);
	}
	
	@Override
	public Message getResponseMessage(boolean acknowledge) {
		if(acknowledge) {
			// The acknowledgement is the whisper itself with no sender, not the shared ACKNOWLEDGE
			// response; a denial is the shared DENY.
			return new WhisperMessage(this.getText(), null, this.toUsername);
		} else {
			return ResponseMessage.getDenyMessage();
		}
	}
	
	/**
	 * {@inheritDoc}
	 * Whisper messages shouldn't be broadcast, so this will throw
	 * an exception.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		throw new IllegalStateException("Can't broadcast a whisper");
	}
}
