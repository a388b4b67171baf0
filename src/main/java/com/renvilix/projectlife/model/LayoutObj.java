package com.renvilix.projectlife.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-mapped page layout whose defaults for size limit, aspect ratio and corner rounding apply
 * when the JSON leaves them out. Gson ignores the transient fields; they are set in code, for
 * example by LayoutPack when it builds a placeholder title entry.
 */
public class LayoutObj {
	@SerializedName("set")
	public String set;

	@SerializedName("group")
	public String group;

	@SerializedName("displayName")
	public String displayName;

	@SerializedName("name")
	public String name;

	@SerializedName("size")
	public String size;

	@SerializedName("maxsize")
	public int maxsize = 12;

	@SerializedName("aspect")
	public double aspect = 1.0;

	@SerializedName("image")
	public String imageName;

	@SerializedName("pockets")
	public ArrayList<PocketObj> pockets;

	@SerializedName("cardType")
	public String cardType;

	@SerializedName("roundcorners")
	public boolean roundedCorners = true;

	// for store stuff
	public transient boolean owned = true;
	public transient boolean placeholder = false;
	public transient String numbername = "";

	public LayoutObj() {

	}
}
