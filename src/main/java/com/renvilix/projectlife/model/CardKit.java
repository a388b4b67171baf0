/*
 * Gson-mapped description of a card kit. Its cards list can be searched either by orientation bit
 * mask plus size, or by exact name.
 */
package com.renvilix.projectlife.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CardKit {
	@SerializedName("name")
	public String name;

	@SerializedName("displayName")
	public String displayName;

	@SerializedName("overlays")
	public boolean overlays;

	@SerializedName("colors")
	public ArrayList<String> colors;

	@SerializedName("cards")
	public ArrayList<PageCard> cards;

	public List<PageCard> getAllCards() {
		return cards;
	}

	public List<PageCard> getAllCardsWithOrientationSize(int orientation, PageCard.CardSize size) {
		List<PageCard> result = new ArrayList<>();
		// A card matches when it shares at least one orientation bit with the argument and has the
		// same size. With orientation 3, cards with orientation 1 and cards with orientation 2
		// both pass.
		for (PageCard card : cards) {
			if ((card.getOrientation() & orientation) != 0)
				if (card.getCardSize() == size)
					result.add(card);
		}
		return result;
	}

	public PageCard getCardWithName(String name) {
		for (PageCard card : cards) {
			if (card.name.equals(name)) {
				return card;
			}
		}

		// When no card has that name, the result is null.
		return null;
	}
}
