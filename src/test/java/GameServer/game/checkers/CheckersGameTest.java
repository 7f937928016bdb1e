/*
 * Plays checkers over the shared server with two players and an observer, checking that a move is
 * relayed and that a player's disconnection ends the game for those left. startGame brings every
 * client past the countdown and the observer's entry, so the next message each client reads is the
 * one the test checks.
 */
package GameServer.game.checkers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import GameServer.TestClient;
import GameServer.game.GamePieceMove;
import GameServer.game.GameType;
import GameServer.game.message.StatusMessage;
import GameServer.message.Message;
import GameServer.message.TimerMessage;

import org.junit.jupiter.api.Test;

public class CheckersGameTest {

	/** Starts a checkers game of the two players and lets the observer in once it has begun. */
	private static void startGame(TestClient ann, TestClient bob, TestClient observer) throws Exception {
		TestClient.startTogether(GameType.CHECKERS, ann, bob);
		// START_GAME with no username tells the players the countdown is over.
		for (TestClient player : new TestClient[] { ann, bob }) {
			player.receive(Message.Type.START_GAME, null);
			player.receive(TimerMessage.class);
		}
		// The observer skips ann's START_GAME to its first timer; bob's join follows it.
		observer.waitFor(TimerMessage.class, 10);
		observer.receive(Message.Type.JOIN_GAME, bob.getUsername());
		observer.send(StatusMessage.getObserveMessage(GameType.CHECKERS));
		assertEquals(Message.Type.ACKNOWLEDGE, observer.receive().getMessageType());
		observer.receive(TimerMessage.class);
		ann.receive(Message.Type.OBSERVE_GAME, observer.getUsername());
		bob.receive(Message.Type.OBSERVE_GAME, observer.getUsername());
	}

	@Test
	public void moveReachesOpponentAndObserver() throws Exception {
		try (TestClient ann = new TestClient("checkers-ann"); TestClient bob = new TestClient("checkers-bob");
				TestClient cat = new TestClient("checkers-cat")) {
			startGame(ann, bob, cat);
			// Piece 3 moves to B4, which toString joins as "3B4".
			ann.send(new CheckersMessage(new GamePieceMove(3, "B4")));
			assertEquals(Message.Type.ACKNOWLEDGE, ann.receive().getMessageType());
			for (TestClient other : new TestClient[] { bob, cat }) {
				CheckersMessage move = (CheckersMessage) other.receive(Message.Type.GAME, "checkers-ann");
				assertEquals("3B4", move.getChecker().toString());
			}
			ann.endGame(GameType.CHECKERS);
		}
	}

	@Test
	public void playerDisconnectEndsTheGameForEveryone() throws Exception {
		try (TestClient ann = new TestClient("checkers-dan"); TestClient cat = new TestClient("checkers-eve");
				TestClient dealer = new TestClient("checkers-fay")) {
			// bob stays outside the try because he is closed mid-test.
			TestClient bob = new TestClient("checkers-gus");
			startGame(ann, bob, cat);
			// Another user's blackjack game runs alongside; the waits drain its announcement and
			// timer from ann and cat, so their next message is the disconnect notice.
			dealer.start(GameType.BLACKJACK);
			ann.waitFor(TimerMessage.class, 10);
			cat.waitFor(TimerMessage.class, 10);

			bob.close();
			// Both remaining users get END_GAME_DISCONNECT naming the user who left.
			ann.receive(Message.Type.END_GAME_DISCONNECT, "checkers-gus");
			cat.receive(Message.Type.END_GAME_DISCONNECT, "checkers-gus");
			// A new checkers start is acknowledged, so the old game is gone.
			ann.start(GameType.CHECKERS);
			assertEquals(Message.Type.ACKNOWLEDGE, ann.receive().getMessageType());
			ann.endGame(GameType.CHECKERS);
			// The blackjack game is ended as well, so later tests can start that type.
			dealer.endGame(GameType.BLACKJACK);
		}
	}
}
