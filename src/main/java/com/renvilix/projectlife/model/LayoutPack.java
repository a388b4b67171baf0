package com.renvilix.projectlife.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvilix.projectlife.PLApp;

import java.util.ArrayList;

/**
 * Groups the layouts of one set under a purchase sku. The layout list comes from PageBuilder at
 * construction, and the sku serves as a boolean key in the default SharedPreferences to record
 * ownership.
 */
public class LayoutPack {
	public int id;
	public String set;
	public String title;
	public String sku;
	public ArrayList<LayoutObj> layouts;
	public String group;

	public LayoutPack(int thisId, String thisSet, String thisTitle, String thisSku) {
		id = thisId;
		set = thisSet;
		title = thisTitle;
		sku = thisSku;
		layouts = PageBuilder.getInstance().getLayoutsInSet(set);
		group = set;
	}

	public void add() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
		SharedPreferences.Editor editor = prefs.edit();
       	// commit blocks until the flag is written to storage, unlike apply.
       	editor.putBoolean(sku, true);
        editor.commit();
	}

	public boolean owned() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
		// A sku that was never passed to add() reads as not owned.
		return prefs.getBoolean(sku, false);
	}

	public LayoutObj makeLayoutTitle() {
		LayoutObj left = new LayoutObj();

		left.name = PageBuilder.getInstance().getTitleForLayoutSku(sku);
		left.set = set;
		left.group = group;
		left.owned = false;
		// The result is a store placeholder: marked unowned, named with the title PageBuilder
		// gives for the sku, and with no pockets or image.
		left.placeholder = true;

		return left;
	}
}
