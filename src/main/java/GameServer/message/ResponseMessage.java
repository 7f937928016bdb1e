package GameServer.message;

public class ResponseMessage extends Message {
	private static final long serialVersionUID = 5558504739473548809L;
	
	/**
	 * Only these two instances exist because the constructor is private, so they can be compared
	 * by reference.
	 */
	private static final ResponseMessage acknowledge = new ResponseMessage(Type.ACKNOWLEDGE);
	private static final ResponseMessage deny = new ResponseMessage(Type.DENY);
	
	private ResponseMessage(Type responseType) {
		super(responseType);
	}
	
	/**
	 * Gets a response message indicating that the operation succeeded.
	 */
	public static ResponseMessage getAcknowledgeMessage() {
		return ResponseMessage.acknowledge;
	}
	
	/**
	 * Gets a response message indicating that the operation failed.
	 */
	public static ResponseMessage getDenyMessage() {
		return ResponseMessage.deny;
	}
	
	/**
	 * {@inheritDoc}
	 * Response messages cannot generate responses, so this will
	 * throw an exception.
	 */
	@Override
	public Message getResponseMessage() {
		throw new IllegalStateException("Response messages cannot generate a response");
	}
	
	/**
	 * {@inheritDoc}
	 * Response messages cannot generate responses, so this will
	 * throw an exception.
	 */
	@Override
	public Message getResponseMessage(boolean acknowledge) {
		// Delegates so both overloads throw the same exception whatever the flag.
		return getResponseMessage();
	}
	
	/**
	 * {@inheritDoc}
	 * Response messages should not be broadcast, so this will
	 * throw an exception.
	 */
	@Override
	public Message getBroadcastMessage(String username) {
		throw new IllegalStateException("Response messages should not be broadcast");
	}
}
