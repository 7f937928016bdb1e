package GameServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import GameServer.game.GameType;
import GameServer.game.message.StatusMessage;
import GameServer.message.Message;
import GameServer.message.TimerMessage;
import GameServer.message.WhoisMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a client's part against one real Server on a free loopback port,
 * shared by every test in the run.
 */
public class TestClient implements AutoCloseable {

	private static int port;

	private final String username;
	private final Socket socket;
	private final ObjectOutputStream output;
	private final Message signInResponse;
	private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
	private Thread reader;

	private static synchronized int serverPort() throws IOException {
		if (port == 0) {
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			new Thread(new Server(port)).start();
		}
		return port;
	}

	/**
	 * Connects and signs in, as MessageHandler expects: output stream first,
	 * then the input stream, then the username.
	 */
	public TestClient(String username) throws IOException, ClassNotFoundException {
		this.username = username;
		socket = new Socket("127.0.0.1", serverPort());
		output = new ObjectOutputStream(socket.getOutputStream());
		output.flush();
		ObjectInputStream input = new ObjectInputStream(socket.getInputStream());
		output.writeUTF(username);
		output.flush();
		signInResponse = (Message) input.readObject();
		if (signInResponse.getMessageType().equals(Message.Type.ACKNOWLEDGE)) {
			reader = new Thread(() -> {
				try {
					while (true) {
						received.add((Message) input.readObject());
					}
				} catch (IOException | ClassNotFoundException e) {
					// connection closed
				}
			});
			reader.start();
		}
	}

	public String getUsername() {
		return username;
	}

	public Message.Type getSignInResponse() {
		return signInResponse.getMessageType();
	}

	public void send(Message message) throws IOException {
		output.writeObject(message);
		output.flush();
	}

	/** The next message, waiting up to the given seconds for it. */
	public Message receive(int seconds) throws InterruptedException {
		Message message = received.poll(seconds, TimeUnit.SECONDS);
		assertNotNull(message, username + " received nothing");
		return message;
	}

	public Message receive() throws InterruptedException {
		return receive(10);
	}

	/** The next message, which must be of the given class. */
	public <T extends Message> T receive(Class<T> type) throws InterruptedException {
		return assertInstanceOf(type, receive());
	}

	/** The next message, which must be of the given type and from the given user. */
	public Message receive(Message.Type type, String from) throws InterruptedException {
		Message message = receive();
		assertEquals(type, message.getMessageType());
		assertEquals(from, message.getUsername());
		return message;
	}

	/** Skips what comes before the first message of the given class. */
	public <T extends Message> T waitFor(Class<T> type, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			Message message = receive((int) Math.max(1, (end - System.currentTimeMillis()) / 1000));
			if (type.isInstance(message)) {
				return type.cast(message);
			}
		}
	}

	public void expectNothing(int millis) throws InterruptedException {
		assertNull(received.poll(millis, TimeUnit.MILLISECONDS));
	}

	/** The server's whois answer; everything this client had received before it is dropped. */
	public WhoisMessage whois() throws IOException, InterruptedException {
		send(new WhoisMessage());
		return waitFor(WhoisMessage.class, 10);
	}

	public void start(GameType gameType) throws IOException {
		send(StatusMessage.getStartMessage(gameType));
	}

	/** The starter starts a game of the type and the joiner joins it during the countdown. */
	public static void startTogether(GameType gameType, TestClient starter, TestClient joiner)
			throws IOException, InterruptedException {
		starter.start(gameType);
		assertEquals(Message.Type.ACKNOWLEDGE, starter.receive().getMessageType());
		starter.receive(TimerMessage.class);
		joiner.receive(Message.Type.START_GAME, starter.getUsername());
		joiner.receive(TimerMessage.class);
		joiner.send(StatusMessage.getJoinMessage(gameType));
		assertEquals(Message.Type.ACKNOWLEDGE, joiner.receive().getMessageType());
		joiner.receive(TimerMessage.class);
		starter.receive(Message.Type.JOIN_GAME, joiner.getUsername());
	}

	/** Ends this client's game and waits until the server has dropped it. */
	public void endGame(GameType gameType) throws IOException, InterruptedException {
		send(StatusMessage.getEndMessage(gameType, username));
		whois();
	}

	/** Closes the connection and waits until the server has let the user go. */
	@Override
	public void close() throws IOException, InterruptedException {
		if (reader != null && !socket.isClosed()) {
			socket.shutdownOutput();
			reader.join(5000);
			Thread.sleep(100);
		}
		socket.close();
	}
}
