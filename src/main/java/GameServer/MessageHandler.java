package GameServer;

import GameServer.game.Game;
import GameServer.game.GameInfo;
import GameServer.game.GameMessage;
import GameServer.game.GameType;
import GameServer.game.battleship.BattleshipGame;
import GameServer.game.blackjack.BlackjackGame;
import GameServer.game.checkers.CheckersGame;
import GameServer.game.dominion.DominionGame;
import GameServer.game.message.StatusMessage;
import GameServer.message.Message;
import GameServer.message.ResponseMessage;
import GameServer.message.TimerMessage;
import GameServer.message.WhisperMessage;
import GameServer.message.WhoisMessage;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Reads messages from a single connected client on its own thread and
 * dispatches them to chat, whois and game handling.
 */
public class MessageHandler implements Runnable {
	
	private static final Logger logger = Logger.getLogger("game_server");
	
	/**
	 * Messages from clients are built from the server's own classes and
	 * standard language and collection types only.
	 */
	private static final ObjectInputFilter MESSAGE_FILTER =
			ObjectInputFilter.Config.createFilter(
					"GameServer.**;java.lang.*;java.util.*;!*");
	
	private Socket client;
	private ObjectInputStream input;
	private ObjectOutputStream output;
	private User user;
	private Game game;
	
	private static Set<MessageHandler> handlers = ConcurrentHashMap.newKeySet();
	private static Set<Game> games = ConcurrentHashMap.newKeySet();
	
	/**
	 * 
	 * @param client socket to communicate over
	 * @throws IOException thrown if unable to open reading stream
	 */
	public MessageHandler(Socket client) throws IOException {
		if (client == null) {
			logger.warning("No client, closing message handler");
			throw new IllegalStateException("No client given, unable to "
					+ "continue");
		}
		this.client = client;
		acquireUsername();
	}
	
	/**
	 * Get username from client and throw an exception if the name is a duplicate
	 * @throws IOException connecting to the sockets
	 */
	public void acquireUsername() throws IOException {
		// The streams and the user are set up only once, so a repeated call does nothing.
		if(getUsername() != null)
			return;
		
		logger.finest("Getting username");
		
		try {
			// The ObjectInputStream constructor blocks until it reads the peer's stream header.
			// Because the input stream is opened before the output stream here, the client must
			// open its output stream first, or both sides wait forever.
			input = new ObjectInputStream(client.getInputStream());
			// The filter is set before any readObject call, so every message object is checked
			// against it. readUTF below reads plain data and does not go through the filter.
			input.setObjectInputFilter(MESSAGE_FILTER);
			output = new ObjectOutputStream(client.getOutputStream());
		} catch (IOException e) {
			logger.warning("Unable to get input or output stream on client "
					+ "at " 
					+ client.getInetAddress());
			logger.finer(e.toString() + "\n" + e.getMessage());
			throw e;
		}
		
		try {
			String username = input.readUTF();
			// Names are unique because a handler is only added to handlers after this check
			// passes.
			for (MessageHandler handler : handlers) {
				if (handler.getUsername().equals(username)) {
					String exists = "Username " + username + " already "
							+ "exists";
					logger.warning(exists);
					// The client is sent the denial before the exception leaves the constructor.
					// Server treats that exception as a refused connection.
					sendMessage(ResponseMessage.getDenyMessage());
					throw new IllegalStateException(exists);
				}
			}
			sendMessage(ResponseMessage.getAcknowledgeMessage());
			user = new User(username);
			// The user is set before this add, so hashCode and equals, which use the username, do
			// not change while the handler is in the set.
			handlers.add(this);
			logger.info("Username " + username + " added to active handlers");
		} catch (IOException e) {
			logger.warning("No username read");
			logger.finer(e.toString() + "\n" + e.getMessage());
			throw e;
		}
	}

	@Override
	public void run() {
		// read from the client while they are connected, else close connection
		while (client != null && client.isConnected() && !client.isClosed()) {
			// try to read a message from the client
			try {
				handleMessage((Message)input.readObject());
			} catch (ClassNotFoundException e) {
				logger.severe("Received invalid object type from client for " 
						+ getUsername());
				logger.finer(e.toString() + "\n" + e.getMessage());
				break;
			} catch (RuntimeException e) {
				logger.severe("Error handling message from " + getUsername());
				logger.finer(e.toString() + "\n" + e.getMessage());
				break;
			} catch (IOException e) {
				logger.severe("Error reading from " + getUsername());
				logger.finer(e.toString() + "\n" + e.getMessage());
				for (Game game : games) {
					for (String name : game.getPlayernames()) {
						if (name.equals(getUsername()) && game.getGameType().equals(GameType.CHECKERS)) {
							broadcast(StatusMessage.getEndDisconnectMessage(GameType.CHECKERS, getUsername()));
							game.endGame(); 
						}
					}
				}
				break;
			}
		}
		// Reached on every exit from the loop, whether from a read error, an invalid class, a
		// failed message or a closed socket.
		disconnect();
	}
	
	private void disconnect() {
		
		try {
			input.close();
		} catch (IOException e) {
			// not important, handler is dying or already disconnected
		}
		
		try {
			output.close();
		} catch (IOException e) {
			// client socket is already closed
		}
		
		try {
			client.close();
		} catch (IOException e) {
			// did my due diligence
		}
		
		// A null client also stops the run loop if it is still running.
		client = null;
		
		// An explicit iterator is used so that ended games can be removed while the set is being
		// walked.
		Iterator<Game> iterator = games.iterator();
		while (iterator.hasNext()) {
			boolean isEnded = false;
			Game game = iterator.next();
			if (this.game != null && game.equals(this.game)) {
				// removePlayer returns true when the game has ended because of this removal. Only
				// then is the game dropped from games.
				isEnded = game.removePlayer(this);
			} else if (game.isObserving(this)) {
				isEnded = game.removePlayer(this);
			}
			if (isEnded) {
				iterator.remove();
			}
		}
		
		// The handler is removed last, so its username stays reserved until its games are updated.
		handlers.remove(this);
	}
	
	/**
	 * Clears the game on every handler in it, so those players can start or join another game.
	 */
	public static void removeGame(Game game) {
		for (MessageHandler handler : handlers) {
			if (handler.game != null && handler.game.equals(game)) {
				handler.game = null;
			}
		}
		games.remove(game);
	}
	
	// CHECKSTYLE:OFF
	/**
	 * Dispatch the message according to its type
	 * @param message message from the client
	 */
	private void handleMessage(Message message) {
		logger.fine("Got message " + message + " from client " + getUsername());
		Message.Type type = message.getMessageType();
		if (type.equals(Message.Type.CHAT)) {
			// check whether this chat message is a whisper
			WhisperMessage whisper = null;
			// The cast is the test for a whisper. A plain chat message fails the cast and is
			// broadcast instead.
			try {
				whisper = (WhisperMessage)message;
			} catch (ClassCastException e) {
				// not a whisper
			}
			if (whisper != null) {
				// find user
				MessageHandler toHandler = null;
				// If no connected user has that name, toHandler stays null and the sender gets a
				// negative response.
				for (MessageHandler handler : handlers) {
					if (handler.getUsername().equals(whisper.getToUsername())) {
						toHandler = handler;
					}
				}
				// deliver message
				if (toHandler != null) {
					sendMessage(message.getResponseMessage());
					toHandler.sendMessage(whisper.getWhisper(getUsername()));
				} else {
					sendMessage(message.getResponseMessage(false));
				}
			} else {
				sendMessage(message.getResponseMessage());
				broadcast(message.getBroadcastMessage(getUsername()));
			}
		} else if(type.equals(Message.Type.WHOIS)) {
			handleWhois((WhoisMessage)message);
		} else if (!type.equals(Message.Type.GAME)) {
			try {
				handleStatus((StatusMessage)message);
			} catch (ClassCastException e) {
				// not a valid subclass
				sendMessage(message.getResponseMessage(false));
			}
		} else {
			if(game != null) {
				try {
					game.handleGameMessage((GameMessage)message, this);
				} catch (IllegalStateException e) {
					logger.severe("Error handling message from " 
							+ getUsername() + "\n" + e.toString() + "\n" 
							+ e.getMessage());
				}
			} else {
				sendMessage(message.getResponseMessage(false));
			}
		}
	}
	//CHECKSTYLE:ON
	/**
	 * These should NEVER be cast improperly, so no type checking necessary
	 * @param message
	 */
	private void handleStatus(StatusMessage message) {
		if (message.getMessageType().equals(Message.Type.START_GAME)) {
			handleStartMessage(message);
		} else if (message.getMessageType().equals(Message.Type.JOIN_GAME)
				|| message.getMessageType().equals(Message.Type.OBSERVE_GAME)) {
			handleJoinMessage(message);
		} else if (message.getMessageType().equals(Message.Type.END_GAME)
				|| message.getMessageType().equals(
						Message.Type.END_GAME_DISCONNECT)
				|| message.getMessageType().equals(
						Message.Type.END_GAME_QUIT)) {
			if (message.getMessageType().equals(Message.Type.END_GAME)) {
				broadcast(StatusMessage.getEndMessage(
						message.getGameType(), message.getUsername()));
			} else if (message.getMessageType().equals(
					Message.Type.END_GAME_DISCONNECT)) {
				broadcast(StatusMessage.getEndDisconnectMessage(
						message.getGameType(), message.getUsername()));
			} else {
				broadcast(StatusMessage.getEndQuitMessage(
						message.getGameType(), message.getUsername()));
			}
			// end the game this handler is in, if any
			if (game != null) {
				game.endGame();
			}
		}
	}
	
	private void handleStartMessage(StatusMessage message) {
		logger.finest(getUsername() + " attempting to start new game: "
				+ message.getGameType());
		// Not added means no game was created or an equal game was already in the set.
		boolean added = false;
		Game game = null;
		switch (message.getGameType()) {
		case BATTLESHIP:
			game = new BattleshipGame(this);
			break;
		case BLACKJACK:
			game = new BlackjackGame(this);
			break;
		case CHECKERS:
			game = new CheckersGame(this);
			break;
		case DOMINION:
			game = new DominionGame(this);
			break;
		default:
			break;
		}
		if(game != null) {
			added = games.add(game);
		}
		if (!added) {
			sendMessage(message.getResponseMessage(false));
		} else {
			logger.info("Started " + game + " for user " + getUsername());
			logger.finer("Added " + game + " to active games.");
			this.game = game;
			logger.finest(getUsername() + " joined " + game);
			sendMessage(message.getResponseMessage());
			broadcast(message.getBroadcastMessage(getUsername()));
			// The timer starts only after the start has been acknowledged and broadcast. The same
			// timer message then goes to this client and to everyone else.
			this.game.startTimer();
			TimerMessage timer = this.game.getStartTimer();
			sendMessage(timer);
			broadcast(timer);
		}
	}
	
	private void handleJoinMessage(StatusMessage message) {
		logger.finest(getUsername() + " attempting to join game: "
				+ message.getGameType());
		// A handler plays at most one game at a time. Observing does not set game, so an observer
		// can still join a game.
		if (this.game == null) {
			// Make sure that we are not already playing a game, then join
			TimerMessage observeTimer = null;
			for (Game game : games) {
				if(message.getGameType().equals(game.canJoin())
						&& message.getMessageType().equals(
								Message.Type.JOIN_GAME)) {
					this.game = game.joinGame(this);
					break;
				} else if(message.getGameType().equals(game.getGameType())
						&& message.getMessageType().equals(
								Message.Type.OBSERVE_GAME)
								&& !game.isObserving(this)) {
					game.watchGame(this);
					observeTimer = game.getStartTimer();
					break;
				}
			}
			if (this.game != null || observeTimer != null) {
				if (this.game == null) {
					logger.info(getUsername() + " observing " 
							+ message.getGameType());
				} else {
					logger.info(getUsername() + " joined " + this.game);
				}
				sendMessage(message.getResponseMessage());
				// Sends the timer of the joined game, or of the observed game when only observing.
				sendMessage(this.game != null ? this.game.getStartTimer()
						: observeTimer);
				broadcast(message.getBroadcastMessage(getUsername()));
			} else {
				// no game of that type to join
				sendMessage(message.getResponseMessage(false));
			}
		} else {
			// already playing a game;
			sendMessage(message.getResponseMessage(false));
		}
	}
	
	public boolean isPlaying(GameType gameType) {
		return (game != null && game.getGameType().equals(gameType));
	}
	
	public void handleWhois(WhoisMessage whois) {
		logger.fine("Received whois from " + getUsername());
		List<String> connectedUsers = new ArrayList<>();
		for (MessageHandler handler : handlers) {
			connectedUsers.add(handler.getUsername());
		}
		Map<GameType, GameInfo> gameInfos = new HashMap<>();
		for (Game game : games) {
			// The map has one entry per game type, so when two games share a type, the one
			// iterated later replaces the earlier.
			gameInfos.put(game.getGameType(), new GameInfo(game, handlers));
		}
		sendMessage(new WhoisMessage(connectedUsers, gameInfos));
	}
	
	public synchronized void sendMessage(Message message) {
		try {
			// Write failures are only logged, so callers never see a failed send.
			output.writeObject(message);
			// Forget what was sent, so that objects written again carry their current state.
			output.reset();
			output.flush();
			logger.finest("Sent " + message + " to " + getUsername());
		} catch (IOException e) {
			logger.warning("Unable to write message " + message + " for "
					+ getUsername());
			logger.finer(e.toString() + "\n" + e.getMessage());
		}
	}
	/**
	 * Sends message out to every other connected client
	 * @param message
	 */
	private void broadcast(Message message) {
		for (MessageHandler handler : handlers) {
			// equals compares usernames, so the sender is the only handler skipped.
			if (!handler.equals(this)) {
				handler.sendMessage(message);
				logger.finest("Broadcast " + message + " to " + getUsername());
			}
		}
	}
	
	public String getUsername() {
		return (user == null) ? null : user.getUsername();
	}
	
	/**
	 * Handlers with the same username hash and compare as equal, so handlers holds at most one
	 * entry per name.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((getUsername() == null) ? 0 : getUsername().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MessageHandler other = (MessageHandler) obj;
		if (getUsername() == null) {
			if (other.getUsername() != null)
				return false;
		} else if (!getUsername().equals(other.getUsername()))
			return false;
		return true;
	}
}
