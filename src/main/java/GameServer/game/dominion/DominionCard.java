/*
 * Defines the Dominion card kinds as fixed values in a static registry keyed by name. The
 * constructor is private, so new cards are made only in the registry setup, and callers look them
 * up through getCard. Each card records its cost, victory points, its type, and the extra actions,
 * buys, coins and cards it grants when played. Equality and hashing depend only on the name, so a
 * card received from elsewhere matches the registry entry and any map key with the same name.
 */
package GameServer.game.dominion;

import GameServer.game.Card;

import java.util.HashMap;
import java.util.Map;

public class DominionCard extends Card {
	private static final long serialVersionUID = 6013431331006423253L;

	public static enum CardType {
		ACTION,
		TREASURE,
		VICTORY
	}

	private static final Map<String, DominionCard> cards = new HashMap<String, DominionCard>(); 
	static {
		// Arguments run name, cost, victory points, extra actions, extra buys, extra coins, extra
		// cards, type; Village, for example, costs 3 and grants one action and two cards.
		cards.put("Village", new DominionCard("Village", 3, 0, 1, 0, 0, 2, CardType.ACTION));
		cards.put("Copper", new DominionCard("Copper", 0, 0, 0, 0, 1, 0, CardType.TREASURE));
		cards.put("Estate", new DominionCard("Estate", 3, 2, 0, 0, 0, 0, CardType.VICTORY));
	}
	/**
	 * Returns null for any name that is not registered, such as a misspelt one.
	 */
	public static DominionCard getCard(String cardName) {
		return cards.get(cardName);
	}
	
	private String name;
	private int cost;
	private int victoryPoints;
	private int extraActions;
	private int extraBuys;
	private int extraCoins;
	private int extraCards;
	private CardType cardType;

	private DominionCard(String name, int cost, int victoryPoints, int extraActions, int extraBuys, int extraCoins, int extraCards,
			CardType cardType) {
		super();
		this.name = name;
		this.cost = cost;
		this.victoryPoints = victoryPoints;
		this.extraActions = extraActions;
		this.extraBuys = extraBuys;
		this.extraCoins = extraCoins;
		this.extraCards = extraCards;
		this.cardType = cardType;
	}


	public String getName() {
		return name;
	}
	public int getCost() {
		return cost;
	}
	public int getVictoryPoints() {
		return victoryPoints;
	}
	public int getExtraActions() {
		return extraActions;
	}
	public int getExtraBuys() {
		return extraBuys;
	}
	public int getExtraCoins() {
		return extraCoins;
	}
	public int getExtraCards() {
		return extraCards;
	}
	public CardType getCardType() {
		return cardType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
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
		DominionCard other = (DominionCard) obj;
		// Names are compared after trimming, so "Copper " and "Copper" count as equal.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.trim().equals(other.name.trim()))
			return false;
		return true;
	}
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("Card - " + name);
		ret.append("\n");
		ret.append("cost: " + cost);
		ret.append("\n");
		ret.append("Victory Points: " + victoryPoints);
		ret.append("\n");
		ret.append("+ Actions: " + extraActions);
		ret.append("\n");
		ret.append("+ Buys: " + extraBuys);
		ret.append("\n");
		ret.append("+ Coins: " + extraCoins);
		ret.append("\n");
		ret.append("+ Cards: " + extraCards);
		ret.append("\n");

		return ret.toString(); 
	}
}
