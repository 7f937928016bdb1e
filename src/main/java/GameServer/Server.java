/*
 * Listens on a TCP port and gives each accepted client its own MessageHandler thread. Each handler
 * reads the client's username inside its constructor, before its thread starts. A constructor that
 * throws IllegalStateException, as it does for a duplicate username, makes the loop skip that
 * client. The loop ends when accept throws SocketException, and shutdown then closes the listener.
 */
package GameServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.logging.Logger;

import utility.StringUtil;

/**
 * Accepts client connections and starts a MessageHandler thread for each.
 * Failures are handled by catching exceptions rather than checking
 * every step up front.
 */
public class Server implements Runnable {

	private static final Logger logger = Logger.getLogger("game_server");

	private ServerSocket listener;

	public Server() {
		this(8989);
	}

	public Server(int port) {
		try {
			listener = new ServerSocket(port);
		} catch (IOException e) {
			logger.severe("Could not open listening socket\n");
			logger.finer(e.toString() + "\n" + e.getMessage());
			// Exiting here means run never sees a null listener.
			System.exit(-1);
		}
		logger.info("Bound and listening on port " + port);
	}

	@Override
	public void run() {
		while (listener.isBound() && !listener.isClosed()) {
			try {
				Socket client = listener.accept();
				if (client != null) {
					logger.info("Got connection from "
											+ client.getInetAddress());
					try {
					// The constructor reads the username on this thread, so no new connection is
					// accepted until that client has sent its name.
					Thread thread = new Thread(new MessageHandler(client));
					thread.start();
					} catch (IllegalStateException e) {
					    logger.warning("Denying connection");
				        continue;
					}
					logger.fine("Handler started for "
											+ client.getInetAddress());
				}
			} catch (SocketException e) {
				logger.finer("Server shutdown, not listening");
				// Closing the listener, as shutdown does, makes a blocked accept throw
				// SocketException, which leads here.
				break;
			} catch (IOException e) {
				logger.severe("Error getting connection on port "
						+ listener.getLocalPort());
				logger.finer(e.toString() + "\n" + e.getMessage());
			}
		}
		shutdown();
	}

	public void shutdown() {
		logger.info("Shutting down server");
		try {
			if (listener != null) {
				listener.close();
			}
		} catch (IOException e) {
			logger.severe("Error closing socket");
		} finally {
			listener = null;
			logger.info("Server shutdown complete");
		}
	}

	public static void main(String[] args) {
		if (args.length != 0 && args.length != 1) {
			System.out.println("Usage: java -jar server.jar <port>");
			System.out.println("\tport is an optional parameter "
					+ "(default 8989)");
			System.exit(-1);
		}
		Thread thread = null;
		// An argument that is not an integer falls back to the default, so "abc" gives port 8989.
		if (args.length == 1 && StringUtil.isInteger(args[0])) {
			thread = new Thread(new Server(Integer.parseInt(args[0])));
		} else {
			thread = new Thread(new Server());
		}
		thread.start();
	}
}
