package GameServer.game;

import java.io.Serializable;

/**
 * A card to be used in card games
 * 
 *
 */
public abstract class Card implements Serializable {

    /** ID */
    private static final long serialVersionUID = 8122376230020615055L;

}
