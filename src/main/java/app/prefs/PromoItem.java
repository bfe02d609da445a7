/*
 * Gson model of one promo entry, with every field a string.
 */
package app.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoItem {
	@Expose
	@SerializedName("title")
	public String title;

	@Expose
	@SerializedName("sub_title")
	public String subTitle;

	@Expose
	@SerializedName("icon")
	public String icon;

	/**
	 * The JSON key is a capitalized "Link", and a lowercase "link" would not match it.
	 */
	@Expose
	@SerializedName("Link")
	public String link;

	@Expose
	@SerializedName("show_status")
	public String showStatus;
}
