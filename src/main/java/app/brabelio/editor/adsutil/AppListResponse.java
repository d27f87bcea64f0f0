/*
 * Top-level Gson model of the store response; its "data" array becomes the list of categories.
 */
package app.brabelio.editor.adsutil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListResponse {
	@Expose
	@SerializedName("data")
	private List<AppCategory> categories = null;

	public List<AppCategory> getCategories() {
		return categories;
	}
}
