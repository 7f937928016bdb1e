/*
 * Plays battleship over the shared server: first a full game of two players and an observer
 * through countdown, preparation, board placement and alternating attacks, then a lone player who
 * never places a board. BOARD's ships cover (0, 0) to (4, 0) and (0, 2) to (0, 5), so an attack at
 * (0, 0) hits and one at (9, 9) misses. Turn messages carry no username for the player whose turn
 * begins and that player's name for everyone else.
 */
package GameServer.game.battleship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import GameServer.TestClient;
import GameServer.game.GameType;
import GameServer.game.message.StatusMessage;
import GameServer.message.Message;
import GameServer.message.TimerMessage;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Battleship games are equal by class and the preparation thread of an ended
 * game still runs out, so these run one after the other, the full game first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class BattleshipGameTest {

    /** A ship along the top row from (0, 0) and one down the first column from (0, 2) */
    private static final Ship[] BOARD = { new Ship(0, 0, 5, true), new Ship(0, 2, 4, false) };

    /**
     * Type of the client's next message, failing if none arrives within 10 seconds.
     */
    private static Message.Type response(TestClient client) throws InterruptedException {
        return client.receive().getMessageType();
    }

    @Test
    @Order(1)
    public void fullGameOfTwoPlayersAndAnObserver() throws Exception {
        try (TestClient ann = new TestClient("battleship-ann"); TestClient bob = new TestClient("battleship-bob");
                TestClient cat = new TestClient("battleship-cat")) {
            TestClient.startTogether(GameType.BATTLESHIP, ann, bob);
            // cat skips ann's START_GAME to its first timer; bob's JOIN_GAME comes next.
            cat.waitFor(TimerMessage.class, 10);
            cat.receive(Message.Type.JOIN_GAME, "battleship-bob");
            cat.send(StatusMessage.getObserveMessage(GameType.BATTLESHIP));
            assertEquals(Message.Type.ACKNOWLEDGE, response(cat));
            ann.receive(Message.Type.OBSERVE_GAME, "battleship-cat");
            // A board sent during the countdown, before preparation, is denied.
            ann.send(new BoardMessage(BOARD));
            assertEquals(Message.Type.DENY, response(ann));

            // Once the countdown ends each client gets a PreparationMessage and then a timer of
            // PREPARE_SECONDS.
            for (TestClient client : new TestClient[] { ann, bob, cat }) {
                client.waitFor(PreparationMessage.class, 10);
                assertEquals(BattleshipGame.PREPARE_SECONDS, client.receive(TimerMessage.class).getSeconds());
            }
            ann.send(new BoardMessage(BOARD));
            assertEquals(Message.Type.ACKNOWLEDGE, response(ann));
            // These ships overlap at (1, 0): one covers (0..2, 0), the other (1, 0..2), so the
            // board is denied.
            bob.send(new BoardMessage(new Ship[] { new Ship(0, 0, 3, true), new Ship(1, 0, 3, false) }));
            assertEquals(Message.Type.DENY, response(bob));
            // Covers (8, 0), (9, 0) and (10, 0), and column 10 lies off the board.
            bob.send(new BoardMessage(new Ship[] { new Ship(8, 0, 3, true) }));
            assertEquals(Message.Type.DENY, response(bob));
            bob.send(new BoardMessage(BOARD));
            assertEquals(Message.Type.ACKNOWLEDGE, response(bob));
            // An attack before the first turn is denied even with both boards placed.
            ann.send(new AttackMessage(null, "battleship-bob", 0, 0));
            assertEquals(Message.Type.DENY, response(ann));

            // The first turn arrives when preparation runs out; a null username here means ann
            // goes first.
            AttackMessage annTurn = ann.waitFor(AttackMessage.class, BattleshipGame.PREPARE_SECONDS + 5);
            TestClient first = annTurn.getUsername() == null ? ann : bob;
            TestClient second = first == ann ? bob : ann;
            assertEquals(first == ann ? ann.getUsername() : null, bob.receive(AttackMessage.class).getUsername());
            assertEquals(first.getUsername(), cat.receive(AttackMessage.class).getUsername());

            // (0, 0) lies on BOARD's first ship, so the attacker's echo is a hit and the opponent
            // and observer see the attacker's name, that cell and the hit.
            first.send(new AttackMessage(null, second.getUsername(), 0, 0));
            assertTrue(first.receive(AttackMessage.class).isAHit());
            for (TestClient other : new TestClient[] { second, cat }) {
                AttackMessage seen = other.receive(AttackMessage.class);
                assertEquals(first.getUsername(), seen.getUsername());
                assertTrue(seen.getxCoordinate() == 0 && seen.getyCoordinate() == 0 && seen.isAHit());
            }
            // The turn then passes: the second player gets a turn message with no username, the
            // others get that player's name.
            assertNull(second.receive(AttackMessage.class).getUsername());
            assertEquals(second.getUsername(), first.receive(AttackMessage.class).getUsername());
            assertEquals(second.getUsername(), cat.receive(AttackMessage.class).getUsername());

            // BOARD covers nothing at (9, 9), so both attacker and attacked see a miss.
            second.send(new AttackMessage(null, first.getUsername(), 9, 9));
            assertFalse(second.receive(AttackMessage.class).isAHit());
            AttackMessage miss = first.receive(AttackMessage.class);
            assertTrue(miss.getxCoordinate() == 9 && miss.getyCoordinate() == 9 && !miss.isAHit());
            // The turn returns to the first player.
            assertNull(first.receive(AttackMessage.class).getUsername());

            // Column 10 is outside the board and the attack is denied.
            first.send(new AttackMessage(null, second.getUsername(), 10, 0));
            assertEquals(Message.Type.DENY, response(first));
            // A board message with an opponent's name and no ships asks for the attack board on
            // that opponent: true marks a hit, null a cell never attacked.
            first.send(new BoardMessage(second.getUsername(), null));
            Boolean[][] attacked = first.receive(BoardMessage.class).getAttackBoard();
            assertTrue(attacked[0][0]);
            assertNull(attacked[1][0]);
            ann.endGame(GameType.BATTLESHIP);
        }
    }

    @Test
    @Order(2)
    public void gameWithoutBoardsEndsAfterPreparationWithoutATurn() throws Exception {
        // A lone player starts a game and places no board.
        try (TestClient ann = new TestClient("battleship-dan")) {
            ann.start(GameType.BATTLESHIP);
            ann.waitFor(PreparationMessage.class, 10);
            ann.receive(TimerMessage.class);
            // Nothing arrives while preparation runs out and for 3 seconds after, so no turn
            // begins.
            ann.expectNothing((BattleshipGame.PREPARE_SECONDS + 3) * 1000);

            // A new start is acknowledged, so the earlier game is gone.
            ann.start(GameType.BATTLESHIP);
            assertEquals(Message.Type.ACKNOWLEDGE, response(ann));
            ann.endGame(GameType.BATTLESHIP);
        }
    }
}
