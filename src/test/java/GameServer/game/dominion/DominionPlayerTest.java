/*
 * Drives a DominionPlayer directly through one turn, from playing and buying to clean-up, with a
 * deck whose five cards all become the opening hand.
 */
package GameServer.game.dominion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GameServer.game.Deck;

import java.util.List;

import org.junit.jupiter.api.Test;

public class DominionPlayerTest {

    private static final DominionCard COPPER = DominionCard.getCard("Copper");

    private static final DominionCard VILLAGE = DominionCard.getCard("Village");

    @Test
    public void playingBuyingAndCleaningUp() {
        // A deck of five cards: the whole deck is the opening hand
        DominionPlayer player = new DominionPlayer("player", new Deck(List.of(COPPER, VILLAGE, VILLAGE, VILLAGE, VILLAGE)));
        // Before startTurn no action is available, so Village is refused.
        assertFalse(player.playCard(VILLAGE), "no action left before the turn starts");

        player.startTurn();
        // Playing a treasure moves the turn to the buy phase, where action cards are refused.
        assertTrue(player.playCard(COPPER));
        assertEquals(DominionPlayer.Phase.BUY, player.getGameState().getTurnState().getPhase());
        assertFalse(player.playCard(VILLAGE), "no action card in the buy phase");
        // Copper gave 1 gold, short of Village's cost of 3.
        assertFalse(player.acquireCard(VILLAGE), "costs 3 with 1 gold");
        // The copper bought uses the single buy and goes to the discard pile; the deck is already
        // empty because all five cards were drawn.
        assertTrue(player.acquireCard(COPPER));
        assertEquals(0, player.getBuysRemaining());
        assertEquals(COPPER, player.getGameState().getLastDiscard());
        assertTrue(player.getGameState().isDeckEmpty());

        // hand, play area and the gained copper are discarded, and the empty deck is refilled from them
        player.cleanUp();
        GameState state = player.getGameState();
        // Four cards left in hand, the played copper and the gained one make 6; 5 are drawn, 1
        // stays in the deck and the discard pile is empty again.
        assertEquals(5, state.getHand().size());
        assertEquals(List.of(), state.getPlayedCards());
        assertNull(state.getLastDiscard());
        assertFalse(state.isDeckEmpty());
    }
}
