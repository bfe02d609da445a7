/*
 * Gson model of one promotional campaign with a name, navigation count, start and exit flags,
 * start day, package, image and click link, all as strings.
 */
package app.prefs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignInfo {
	@Expose
	@SerializedName("cpname")
	public String cpName;
	@Expose
	@SerializedName("navigation_count")
	public String navigationCount;
	@Expose
	@SerializedName("is_start")
	public String isStart;
	@Expose
	@SerializedName("is_exit")
	public String isExit;
	@Expose
	@SerializedName("startday")
	public String startDay;
	@SerializedName("package_name")
	public String packageName;
	@Expose
	@SerializedName("camp_img")
	public String campImg;
	@Expose
	@SerializedName("camp_click_link")
	public String campClickLink;
}
