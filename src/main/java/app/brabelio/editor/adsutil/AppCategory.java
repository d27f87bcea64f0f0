/*
 * Gson model for one named category of the store listing, holding its apps under the
 * "category_list" key.
 */
package app.brabelio.editor.adsutil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppCategory {

	@Expose
	@SerializedName("category_name")
	private String name;

	@Expose
	@SerializedName("category_list")
	private ArrayList<AppInfo> apps;

	public ArrayList<AppInfo> getApps() {
		return apps;
	}

	public String getName() {
		return name;
	}

}
