/*
 * Plays part of a blackjack round between two players over the shared server, checking that a hit
 * deals a visible card to the player and a blank one to the other, and that staying is
 * acknowledged and announced.
 */
package GameServer.game.blackjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import GameServer.TestClient;
import GameServer.game.GameType;
import GameServer.message.Message;
import GameServer.message.TimerMessage;

import org.junit.jupiter.api.Test;

public class BlackjackGameTest {

	/**
	 * Sends HIT for player and returns the card dealt; the other player gets a card message naming
	 * the player whose card has no value, so hands stay hidden.
	 */
	private static BlackjackCard hit(TestClient player, TestClient other) throws Exception {
		player.send(new BlackjackMessage(BlackjackMessage.BlackjackAction.HIT));
		BlackjackCard card = player.receive(CardMessage.class).getCard();
		assertNotNull(card.getSuite());
		assertNotNull(card.getValue());
		CardMessage blank = other.receive(CardMessage.class);
		assertEquals(player.getUsername(), blank.getUsername());
		assertNull(blank.getCard().getValue());
		return card;
	}

	@Test
	public void hitDealsFromTheDeckAndStayIsAnnounced() throws Exception {
		try (TestClient ann = new TestClient("blackjack-ann"); TestClient bob = new TestClient("blackjack-bob")) {
			TestClient.startTogether(GameType.BLACKJACK, ann, bob);
			for (TestClient client : new TestClient[] { ann, bob }) {
				// When the countdown ends both players get a START_GAME with no username, then a
				// timer.
				client.receive(Message.Type.START_GAME, null);
				client.receive(TimerMessage.class);
			}

			// Two hits in a row deal different cards.
			assertNotEquals(hit(ann, bob).toString(), hit(ann, bob).toString());
			ann.send(new BlackjackMessage(BlackjackMessage.BlackjackAction.STAY));
			assertEquals(Message.Type.ACKNOWLEDGE, ann.receive().getMessageType());
			// The other player learns of the stay as a GAME message from the staying player.
			BlackjackMessage stay = (BlackjackMessage) bob.receive(Message.Type.GAME, "blackjack-ann");
			assertEquals(BlackjackMessage.BlackjackAction.STAY, stay.getAction());
			ann.endGame(GameType.BLACKJACK);
		}
	}
}
