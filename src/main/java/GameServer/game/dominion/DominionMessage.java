/*
 * Abstract base for Dominion messages. It tags each message with a DominionType and rejects a null
 * type; DominionGame switches on that tag before casting to the concrete message class.
 */
package GameServer.game.dominion;

import GameServer.game.GameMessage;
import GameServer.game.GameType;

public abstract class DominionMessage extends GameMessage {
  private static final long serialVersionUID = 6925264102816186589L;

  public static enum DominionType {
    GAME_STATE,
    CARD,
    START_TURN,
    END_TURN
  }
  
  private DominionType type;

  protected DominionMessage(DominionType type, String username) {
    super(GameType.DOMINION, username);
    if (type == null) 
      throw new IllegalStateException("No dominion message type found");
    this.type = type;
  }
  
  public DominionType getType() {
    return this.type;
  }
}
