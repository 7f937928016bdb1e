/*
 * Exercises the server end to end through TestClient connections: sign-in, chat, whispers, whois,
 * the life of a game and disconnection. Every test runs against the one server that TestClient
 * starts for the whole run, so its users and games outlive each test. For that reason each test
 * uses usernames of its own and ends any game it starts with endGame, which returns only after a
 * whois reply, so a later test can start the same game type. Each client queues what it receives
 * on its own reader thread, and assertions read that queue in arrival order, with waitFor and
 * whois skipping anything earlier.
 */
package GameServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GameServer.game.GameInfo;
import GameServer.game.GameType;
import GameServer.game.Player;
import GameServer.game.blackjack.BlackjackMessage;
import GameServer.game.message.StatusMessage;
import GameServer.message.ChatMessage;
import GameServer.message.Message;
import GameServer.message.ResponseMessage;
import GameServer.message.TimerMessage;
import GameServer.message.WhisperMessage;
import GameServer.message.WhoisMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ServerTest {

	@Test
	public void signInAcceptsNewNamesAndDeniesConnectedOnes() throws Exception {
		// The second client with an already connected name gets DENY and no reader thread; closing
		// in reverse order closes it first.
		try (TestClient first = new TestClient("signin-ann");
				TestClient again = new TestClient("signin-ann")) {
			assertEquals(Message.Type.ACKNOWLEDGE, first.getSignInResponse());
			assertEquals(Message.Type.DENY, again.getSignInResponse());
		}
	}

	@Test
	public void chatReturnsToSenderAndReachesOthersWithName() throws Exception {
		try (TestClient ann = new TestClient("chat-ann"); TestClient bob = new TestClient("chat-bob")) {
			ann.send(new ChatMessage("hello"));
			ChatMessage back = ann.receive(ChatMessage.class);
			assertEquals("hello", back.getText());
			// The sender's own copy comes back with no username, while every other user gets the
			// sender's name.
			assertNull(back.getUsername());
			ChatMessage heard = bob.receive(ChatMessage.class);
			assertEquals("hello", heard.getText());
			assertEquals("chat-ann", heard.getUsername());
		}
	}

	@Test
	public void whisperReachesOnlyTheAddressee() throws Exception {
		try (TestClient ann = new TestClient("whisper-ann"); TestClient bob = new TestClient("whisper-bob");
				TestClient cat = new TestClient("whisper-cat")) {
			ann.send(new WhisperMessage("psst", "whisper-bob"));
			WhisperMessage heard = bob.receive(WhisperMessage.class);
			assertEquals("psst", heard.getText());
			assertEquals("whisper-ann", heard.getUsername());
			// The sender gets its whisper back, still naming the addressee.
			assertEquals("whisper-bob", ann.receive(WhisperMessage.class).getToUsername());
			// A third user hears nothing within 300 milliseconds.
			cat.expectNothing(300);

			// A whisper to a name nobody is signed in with is answered with DENY.
			ann.send(new WhisperMessage("psst", "whisper-nobody"));
			assertEquals(Message.Type.DENY, ann.receive().getMessageType());
		}
	}

	@Test
	public void whoisListsUsersAndTheGameInItsCountdown() throws Exception {
		try (TestClient ann = new TestClient("whois-ann"); TestClient bob = new TestClient("whois-bob")) {
			ann.start(GameType.BLACKJACK);
			// Other users learn of the start by a START_GAME naming the starter, followed by a
			// countdown timer.
			bob.receive(Message.Type.START_GAME, "whois-ann");
			bob.receive(TimerMessage.class);
			bob.send(StatusMessage.getObserveMessage(GameType.BLACKJACK));
			assertEquals(Message.Type.ACKNOWLEDGE, bob.receive().getMessageType());

			// whois drops everything ann received before the reply, such as her acknowledgement
			// and timers.
			WhoisMessage whois = ann.whois();
			assertTrue(whois.getConnectedUsers().containsAll(java.util.List.of("whois-ann", "whois-bob")));
			GameInfo info = whois.getGames().get(GameType.BLACKJACK);
			Map<String, Boolean> playing = new HashMap<>();
			for (Player player : info.getPlayers()) {
				playing.put(player.getUsername(), player.isPlaying());
			}
			// The starter is listed as playing and the observer as not playing.
			assertEquals(Map.of("whois-ann", true, "whois-bob", false), playing);
			// The game is still in its countdown, with a time to start above 0 and at most 4.
			assertTrue(info.getTimeToStart() > 0 && info.getTimeToStart() <= 4);
			// Ending the game before the clients close lets later tests start blackjack again on
			// the shared server.
			ann.endGame(GameType.BLACKJACK);
		}
	}

	@Test
	public void startIsAnnouncedAndASecondGameOfTheTypeIsDenied() throws Exception {
		try (TestClient ann = new TestClient("start-ann"); TestClient bob = new TestClient("start-bob")) {
			ann.start(GameType.BLACKJACK);
			// The starter gets ACKNOWLEDGE and then a timer with a positive number of seconds.
			assertEquals(Message.Type.ACKNOWLEDGE, ann.receive().getMessageType());
			assertTrue(ann.receive(TimerMessage.class).getSeconds() > 0);
			StatusMessage started = (StatusMessage) bob.receive(Message.Type.START_GAME, "start-ann");
			assertEquals(GameType.BLACKJACK, started.getGameType());
			bob.receive(TimerMessage.class);

			// While one blackjack game exists, a second start of that type is denied.
			bob.start(GameType.BLACKJACK);
			assertEquals(Message.Type.DENY, bob.receive().getMessageType());
			ann.endGame(GameType.BLACKJACK);
		}
	}

	@Test
	public void joinDuringCountdownOnlyOnceAndOnlyAnOpenGame() throws Exception {
		try (TestClient ann = new TestClient("join-ann"); TestClient bob = new TestClient("join-bob");
				TestClient cat = new TestClient("join-cat")) {
			TestClient.startTogether(GameType.BLACKJACK, ann, bob);
			// cat skips the START_GAME announcement up to its first timer; the message after it is
			// bob's join.
			cat.waitFor(TimerMessage.class, 10);
			cat.receive(Message.Type.JOIN_GAME, "join-bob");
			// Joining a type with no running game is denied.
			cat.send(StatusMessage.getJoinMessage(GameType.DOMINION));
			assertEquals(Message.Type.DENY, cat.receive().getMessageType());
			// A player already in the game is denied a second join.
			bob.send(StatusMessage.getJoinMessage(GameType.BLACKJACK));
			assertEquals(Message.Type.DENY, bob.receive().getMessageType());
			ann.endGame(GameType.BLACKJACK);
		}
	}

	@Test
	public void observeIsAcknowledgedAndAnnounced() throws Exception {
		try (TestClient ann = new TestClient("observe-ann"); TestClient bob = new TestClient("observe-bob")) {
			ann.start(GameType.BLACKJACK);
			// waitFor skips the starter's acknowledgement and the other user's START_GAME.
			ann.waitFor(TimerMessage.class, 10);
			bob.waitFor(TimerMessage.class, 10);

			bob.send(StatusMessage.getObserveMessage(GameType.BLACKJACK));
			// The observer gets ACKNOWLEDGE and a timer, and the player gets an OBSERVE_GAME
			// naming the observer.
			assertEquals(Message.Type.ACKNOWLEDGE, bob.receive().getMessageType());
			bob.receive(TimerMessage.class);
			ann.receive(Message.Type.OBSERVE_GAME, "observe-bob");
			ann.endGame(GameType.BLACKJACK);
		}
	}

	@Test
	public void endIsAnnouncedAndTheTypeCanBeStartedAgain() throws Exception {
		try (TestClient ann = new TestClient("end-ann"); TestClient bob = new TestClient("end-bob")) {
			ann.start(GameType.BLACKJACK);
			bob.waitFor(TimerMessage.class, 10);

			ann.endGame(GameType.BLACKJACK);
			// Other users get END_GAME naming the user who ended it, after which the type can be
			// started anew.
			bob.receive(Message.Type.END_GAME, "end-ann");
			bob.start(GameType.BLACKJACK);
			assertEquals(Message.Type.ACKNOWLEDGE, bob.receive().getMessageType());
			bob.endGame(GameType.BLACKJACK);
		}
	}

	@Test
	public void gameMessageOutsideAGameIsDenied() throws Exception {
		try (TestClient ann = new TestClient("nogame-ann")) {
			// A game action from a user in no game is denied.
			ann.send(new BlackjackMessage(BlackjackMessage.BlackjackAction.HIT));
			assertEquals(Message.Type.DENY, ann.receive().getMessageType());
		}
	}

	@Test
	public void disconnectedUserLeavesWhoisAndTheEmptyGameIsGone() throws Exception {
		try (TestClient bob = new TestClient("leave-bob")) {
			// ann stays outside the try so she can be closed mid-test; close returns only after
			// the server has let her go, so the whois below already reflects it.
			TestClient ann = new TestClient("leave-ann");
			ann.start(GameType.BLACKJACK);
			bob.waitFor(TimerMessage.class, 10);
			ann.close();

			WhoisMessage whois = bob.whois();
			assertFalse(whois.getConnectedUsers().contains("leave-ann"));
			// With its only player gone, the blackjack game no longer appears in whois.
			assertFalse(whois.getGames().containsKey(GameType.BLACKJACK));
		}
	}

	@Test
	public void aMessageTheServerCannotHandleDisconnectsTheUser() throws Exception {
		try (TestClient ann = new TestClient("failing-ann"); TestClient bob = new TestClient("failing-bob")) {
			// Sending the server an acknowledgement gets no reply within 500 milliseconds and
			// removes the sender from the connected users.
			ann.send(ResponseMessage.getAcknowledgeMessage());
			ann.expectNothing(500);
			assertFalse(bob.whois().getConnectedUsers().contains("failing-ann"));
		}
	}
}
