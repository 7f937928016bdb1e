package GameServer.game;

import GameServer.MessageHandler;
import GameServer.game.message.StatusMessage;
import GameServer.message.Message;
import GameServer.message.TimerMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * A game to be played by users on the server
 * 
 *
 */
public abstract class Game implements Runnable {

    /** Logger for game messages */
	protected Logger logger = Logger.getLogger("game");
	
	/** The game actions */
	public static enum GameAction {WIN}

	/** The number of seconds to wait for other players to join a game */
	public static final int JOIN_GAME_SECONDS = 4;

	/** The message handlers in the game */
	private Set<MessageHandler> handlers = ConcurrentHashMap.newKeySet();

	/** The game type */
	private GameType gameType;

	/** The maximum number of players in the game */
	private int maxPlayers = 0;

	/** The start time to time down, or 0 if the timer has not started */
	private long startTime = 0;

	/** If the order names is not null then games have started */
	private List<String> playernames;

	/** The index of the current player */
	private int currentPlayerIndex;

	/** The thread used to start this game */
	private Thread startupThread;

	/**
	 * Instantiates a new game and ensures the player who instantiated the game
	 * is playing
	 * 
	 * @param handler
	 *            the message hander
	 * @param gameType
	 *            the type of game to instantiate
	 */
	public Game(MessageHandler handler, GameType gameType) {
		handlers.add(handler);
		if (gameType == null) {
			throw new IllegalStateException("Must provide game type to start a game");
		}
		this.gameType = gameType;
		// This overridable method runs inside the constructor, before any subclass fields are
		// initialized. A negative result is clamped to 0, and 0 means no player cap.
		maxPlayers = initializeMaxPlayers();
		if (maxPlayers < 0) {
		    maxPlayers = 0;
		}
        // Starts at -1 so the first getNextPlayer(true) moves to index 0.
        currentPlayerIndex = -1;
	}

	/**
	 * @return the game type
	 */
	public GameType getGameType() {
		return gameType;
	}

	/**
	 * Lets a player join a game, starting it early once the maximum number of
	 * players is reached
	 * 
	 * @param handler
	 *            the handler for the user
	 * @return this game if user joins, null otherwise
	 */
	public synchronized Game joinGame(MessageHandler handler) {
		if (canJoin() != null) {
			handlers.add(handler);
			// Reaching the cap interrupts this game's startup thread's sleep so setup runs at once,
			// if its timer has started.
			if (maxPlayers > 0 && handlers.size() >= maxPlayers && startupThread != null) {
                startupThread.interrupt();
            }
		}
		// Null once playernames is set, which happens as soon as setup begins.
		return canJoin() != null ? this : null;
	}

	/**
	 * Lets an observer watch a game
	 * 
	 * @param handler
	 *            the handler for the observer
	 */
	public void watchGame(MessageHandler handler) {
		handlers.add(handler);
	}

	/**
	 * Removes the player from the list of players of the game
	 * 
	 * @param handler
	 *            the handler to be removed
	 * @return whether the game has ended
	 */
	public synchronized boolean removePlayer(MessageHandler handler) {
        handlers.remove(handler);
        if (playernames != null) {
            playernames.remove(handler.getUsername());
        }

        // Check if the game has ended
        boolean isEnded = false;
        // Checkers ends when one or fewer handlers remain; other types end only when none remain.
        // Observers count as handlers.
        if (gameType.equals(GameType.CHECKERS) && handlers.size() <= 1) {
            isEnded = true;
        } else if (handlers.size() == 0) {
            isEnded = true;
        }
        return isEnded;
	}

	/**
	 * @return the list of player names for the game
	 */
	public List<String> getPlayernames() {
		// Before setup the names come from every handler, observers included, in set order. After
		// setup this is the fixed turn order itself.
		List<String> playernames = this.playernames;
		if (playernames == null) {
			playernames = new ArrayList<String>();
			for (MessageHandler handler : handlers) {
                playernames.add(handler.getUsername());
            }
		}
		return playernames;
	}

	/**
	 * Returns the handler whose turn it is. With gotoNext it advances first, wrapping to 0. Names
	 * with no matching handler are skipped by moving on. Returns null when there is no order or it
	 * is empty.
	 */
	public MessageHandler getNextPlayer(boolean gotoNext) {
		if (playernames != null && playernames.size() > 0) {
			if (gotoNext) {
				currentPlayerIndex++;
				if (currentPlayerIndex >= playernames.size()) {
					currentPlayerIndex = 0;
				}
			}
			String nextPlayername = null;
			try {
				// With the index still at -1 this throws, and the retry advances to index 0.
				nextPlayername = playernames.get(currentPlayerIndex);
			} catch (IndexOutOfBoundsException e) {
				return getNextPlayer(true);
			}
			MessageHandler nextPlayer = null;
			// There is no break, so the last handler with a matching name wins.
			for (MessageHandler handler : handlers) {
				if (handler.getUsername().equals(nextPlayername)) {
					nextPlayer = handler;
				}
			}
			if (nextPlayer == null) {
	            return getNextPlayer(true);
	        }
			return nextPlayer;
		}
		return null;
	}

	/**
	 * @return the game type, or null if the game has started
	 */
	public GameType canJoin() {
		return playernames == null ? gameType : null;
	}

	/**
	 * @return whether the user is observing this game
	 */
	public boolean isObserving(MessageHandler handler) {
		return handlers.contains(handler);
	}

	/**
	 * @param time
	 *            the start time of the timer
	 * @param seconds
	 *            the total seconds for the timer
	 * @return the number of seconds left for the timer
	 */
	protected int getSecondsRemaining(long time, int seconds) {
		// Both times are cut to whole seconds before subtracting. For example, start 10,900 ms
		// with 4 s gives end 14; at 12,100 ms, 2 seconds remain. The result is negative once the
		// time has passed.
		long endTime = time / 1000 + seconds;
		return (int) (endTime - System.currentTimeMillis() / 1000);
	}

	/**
	 * Starts the timer, or does nothing if the timer has already started
	 */
	public synchronized void startTimer() {
		// startTime 0 means not started; endGame resets it to 0.
		if (startTime != 0) {
			return;
		}
		startTime = System.currentTimeMillis();
		startupThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
	                	// Checkers polls every 4 s until exactly two handlers are present; an
	                	// interrupt ends the wait early. Other types wait one period.
	                	if (gameType.equals(GameType.CHECKERS)) {
	                		while (handlers.size() != 2) {
	                			Thread.sleep(JOIN_GAME_SECONDS * 1000);
	                		}
	                	} else {
	                		Thread.sleep(JOIN_GAME_SECONDS * 1000);
	                	}
				} catch (InterruptedException e) {
					// Interrupt caught, start the game
				}

				// Setup errors are only logged, and the thread then ends.
				try {
					setupGame();
				} catch (Exception e) {
				    logger.info("Error setting up game: " + e.toString() + "\n" + e.getMessage());
				}
			}

		});
		startupThread.start();
	}

	/**
	 * @return the servers timer, with seconds remaining, or 0 if game has
	 *         started
	 */
	public TimerMessage getStartTimer() {
		// An unstarted timer (startTime 0) gives a large negative value and so reports 0.
		int seconds = getSecondsRemaining(startTime, JOIN_GAME_SECONDS);
		return seconds <= 0 ? new TimerMessage(0) : new TimerMessage(seconds);
	}

	/**
	 * Sends a message to all players except the message sender, excluding the
	 * one who sent the message
	 * 
	 * @param message
	 *            the message
	 */
	public synchronized void broadcast(Message message) {
		for (MessageHandler handler : handlers) {
            // Senders are matched by username, not by handler identity.
            if (handler.getUsername().equals(message.getUsername())) {
                // Don't send back to the user
                continue;
            }
            handler.sendMessage(message);
        }
	}

	/**
	 * Does not start the game if there are not enough players, else orders
	 * the players and delegates the starting of the game to the starting game
	 * state
	 */
	private synchronized void setupGame() {
		// Setting the order first closes the game to joining even when checkers lacks two players;
		// in that case the order stays empty and startGame is not called.
		playernames = new ArrayList<String>();
		broadcast(StatusMessage.getStartMessage(getGameType()));
		broadcast(new TimerMessage(0));
		int size = handlers.size();
		if (!gameType.equals(GameType.CHECKERS) || size == 2) {
			if (size <= 0) {
			    logger.info("No players left in game, closing");
			} else {
			    // Randomly choose an order for processing players
				String[] playerArray = new String[size];
				Random random = new Random();
				for (MessageHandler handler : handlers) {
					// Observers and handlers not playing this type are skipped. Their slots stay
					// null and are dropped below, so the order holds only the players.
					if (!handler.isPlaying(gameType)) {
                        continue;
                    }
					int index = random.nextInt(size);
					// Redraws until it finds a free slot. At most size handlers fill size slots,
					// so a free slot always exists.
					while (playerArray[index] != null) {
                        index = random.nextInt(size);
                    }
					playerArray[index] = handler.getUsername();
				}
				for (String playername : playerArray) {
                    if (playername != null) {
                        playernames.add(playername);
                    }
                }
                logger.info("Player order for " + getGameType() + " is:\n" + playernames.toString());
				startGame();
			}
		}
	}

	/**
	 * Handles any game messages specific to the game, these messages should
	 * belong to the game type of the game
	 * 
	 * @param message
	 *            the message to handle
	 * @param currentHandler
	 *            the handler that has requested to handle the message
	 */
	public abstract void handleGameMessage(GameMessage message, MessageHandler currentHandler);

	/**
	 * The starting game state, used to start the game depending on the game
	 * type
	 */
	protected abstract void startGame();

	/**
	 * Ends the game by removing all the references of this game from the other
	 * classes and reseting the state
	 */
	public void endGame() {
		// Resetting startTime lets startTimer run again.
		MessageHandler.removeGame(this);
		startTime = 0;
	}

	/**
	 * Default of 0 means no cap and no early start.
	 */
	public int initializeMaxPlayers() { return 0; }

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the class, matching equals.
		result = prime * result + getClass().hashCode();
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Any two games of the same runtime class are equal, so a hash set keeps only one per
		// class.
		return obj == null ? false : obj.getClass().equals(getClass());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getGameType() + " game";
	}

}
