/*
 * Gson-mapped summary of a card kit that turns its hex color strings, art file name and card size
 * list into values Android can use. The color getters add a "#" prefix to each string and drop any
 * that Color.parseColor rejects. getAllColors and getBackgroundColors both join the kit colors and
 * a fixed default palette, and getAllColors also appends the app-wide text colors.
 */
package com.renvilix.projectlife.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CardKitSummary {
	@SerializedName("name")
	public String name;

	@SerializedName("dispname")
	public String dispname;

	@SerializedName("designer")
	public String designer;

	@SerializedName("productid")
	public String productid;

	@SerializedName("overlays")
	public boolean overlays = false;

	@SerializedName("colors")
	public ArrayList<String> colors;

	@SerializedName("cardsizes")
	public ArrayList<Integer> cardsizes;

	@SerializedName("artimage")
	public String artimage;

	@SerializedName("maincolor")
	public String maincolor;

	/**
	 * Fields with initializers keep those values when the JSON leaves the key out, because Gson
	 * builds the object through the no-arg constructor.
	 */
	@SerializedName("new")
	public boolean isNew = false;

	@SerializedName("removed")
	public boolean removed = false;

	@SerializedName("neworder")
	public int neworder = 0;

	public CardKitSummary() {

	}

	public Bitmap getThumb() {
		if (artimage != null) {
			// Art lives under the cardkitart assets folder. A missing file logs the IOException
			// and falls through to return null, and a null artimage returns null as well.
			final String path = "cardkitart" + File.separator + artimage;
			try (InputStream ims = PLApp.getAppContext().getAssets().open(path)) {
				return BitmapFactory.decodeStream(ims);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return null;
	}

	public List<Integer> getTextColors() {
		List<Integer> result = new ArrayList<>();

		for (String val : PLApp.getAppContext().getResources().getStringArray(R.array.general_text_colors)) {
			try {
				// Resource values are stored without the leading "#", so for example FF0000
				// becomes #FF0000 before parsing.
				result.add(Color.parseColor("#" + val));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public List<Integer> getColors() {
		List<Integer> result = new ArrayList<>();

		if (colors != null) {
			for (String val : colors) {
				try {
					result.add(Color.parseColor("#" + val));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public int getMainColor() {
		if (maincolor == null)
			return Color.BLACK;

		// Unlike in getColors, this parse is not guarded, so a malformed maincolor throws
		// IllegalArgumentException to the caller. A null maincolor falls back to black.
		return Color.parseColor("#" + maincolor);
	}

	public static List<Integer> getDefaultColors() {
		List<Integer> result = new ArrayList<>();

		result.add(Color.WHITE);
		result.add(Color.BLACK);

		result.add(Color.rgb(0x89, 0x89, 0x89));
		result.add(Color.rgb(0xC2, 0xC2, 0xC2));

		result.add(Color.rgb(0x60, 0x39, 0x13));
		result.add(Color.rgb(0x8C, 0x62, 0x39));
		result.add(Color.rgb(0xC6, 0x9C, 0x6D));

		return result;
	}

	public List<Integer> getAllColors() {
		List<Integer> result = new ArrayList<>();
		result.addAll(getColors());
		result.addAll(getDefaultColors());
		result.addAll(getTextColors());
		return result;
	}

	public List<Integer> getBackgroundColors() {
		List<Integer> result = new ArrayList<>();
		result.addAll(getColors());
		result.addAll(getDefaultColors());
		return result;
	}

	public boolean containsCardSize(PageCard.CardSize cardSize) {
		// Matches on the size's int value, so cardsizes must be non-null and hold those integers.
		// contains compares boxed Integers by equality, not identity.
		return cardsizes.contains(cardSize.getIntVal());
	}
}
