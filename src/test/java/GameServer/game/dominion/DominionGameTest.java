/*
 * Plays two turns of a two-player dominion game over the shared server and checks the state each
 * player is sent after every step. After each change the acting player gets a GameState with its
 * hand and the other player a copy without one. Turn messages carry no username for the player
 * whose turn begins and that player's name for the other, which is how the test learns who goes
 * first.
 */
package GameServer.game.dominion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import GameServer.TestClient;
import GameServer.game.GameType;
import GameServer.message.Message;

import java.util.List;

import org.junit.jupiter.api.Test;

public class DominionGameTest {

	private static final DominionCard COPPER = DominionCard.getCard("Copper");

	/** The state the player gets, after the copy without the hand that the other player gets. */
	private static GameState state(TestClient player, TestClient other) throws InterruptedException {
		// Each client has its own queue, so reading the other's copy first does not matter; only
		// the order within one client does.
		assertNull(other.receive(GameStateMessage.class).getGameState().getHand());
		return player.receive(GameStateMessage.class).getGameState();
	}

	@Test
	public void turnsOfTwoPlayers() throws Exception {
		try (TestClient ann = new TestClient("dominion-ann"); TestClient bob = new TestClient("dominion-bob")) {
			TestClient.startTogether(GameType.DOMINION, ann, bob);

			TurnMessage annTurn = ann.waitFor(TurnMessage.class, 10);
			// A null username on ann's turn message means ann goes first.
			TestClient first = annTurn.getUsername() == null ? ann : bob;
			TestClient second = first == ann ? bob : ann;
			assertEquals(first == ann ? ann.getUsername() : null, bob.waitFor(TurnMessage.class, 10).getUsername());
			GameState state = state(first, second);
			// The opening hand has five cards and nothing is played yet.
			assertEquals(5, state.getHand().size());
			assertEquals(List.of(), state.getPlayedCards());

			// Each copper played adds 1 gold and moves a card from hand to the play area: 1 gold
			// and 4 cards, then 2 gold and 3.
			first.send(new CardMessage(COPPER, CardMessage.CardAction.PLAY, null));
			state = state(first, second);
			assertEquals(1, state.getTurnState().getGoldRemaining());
			assertEquals(4, state.getHand().size());
			assertEquals(List.of(COPPER), state.getPlayedCards());
			first.send(new CardMessage(COPPER, CardMessage.CardAction.PLAY, null));
			state = state(first, second);
			assertEquals(2, state.getTurnState().getGoldRemaining());
			assertEquals(3, state.getHand().size());
			assertEquals(List.of(COPPER, COPPER), state.getPlayedCards());

			// Village is denied once a copper has been played.
			first.send(new CardMessage(DominionCard.getCard("Village"), CardMessage.CardAction.PLAY, null));
			assertEquals(Message.Type.DENY, first.receive().getMessageType());
			// Gaining a copper uses the only buy, puts it on the discard pile and leaves 7 in its
			// buy stack.
			first.send(new CardMessage(COPPER, CardMessage.CardAction.GAIN, null));
			state = state(first, second);
			assertEquals(0, state.getTurnState().getBuysRemaining());
			assertEquals(COPPER, state.getLastDiscard());
			assertEquals(7, state.getBuyStack().get(COPPER));

			// Ending the turn gives second a turn message with no username and first one naming
			// second.
			first.send(TurnMessage.getEndTurn());
			assertNull(second.receive(TurnMessage.class).getUsername());
			assertEquals(second.getUsername(), first.receive(TurnMessage.class).getUsername());
			assertEquals(5, state(second, first).getHand().size());
			second.send(TurnMessage.getEndTurn());
			assertNull(first.receive(TurnMessage.class).getUsername());
			// Drains the turn message naming first.
			second.receive(TurnMessage.class);
			// first's new turn starts with a fresh hand of five, an empty play area and the action
			// phase.
			state = state(first, second);
			assertEquals(5, state.getHand().size());
			assertEquals(List.of(), state.getPlayedCards());
			assertEquals(DominionPlayer.Phase.ACTION, state.getTurnState().getPhase());
			ann.endGame(GameType.DOMINION);
		}
	}
}
