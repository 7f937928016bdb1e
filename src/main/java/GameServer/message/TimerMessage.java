/*
 * Carries a count of seconds in a TIMER message with no username; getBroadcastMessage always
 * throws.
 */
package GameServer.message;

public class TimerMessage extends Message {

	private static final long serialVersionUID = -6918323450169123104L;
	private int seconds;
	
	public TimerMessage(int seconds) {
		super(Type.TIMER);
		this.seconds = seconds;
	}
	
	public int getSeconds() {
		return seconds;
	}

	@Override
	public Message getBroadcastMessage(String username) {
		throw new IllegalStateException("Timer messages are ALL broadcast messages");
	}
}
