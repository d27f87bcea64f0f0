package app.brabelio.editor.adsutil;

import java.util.List;

public class AppListResponse {
	/**
	 * Null until filled; getCategories returns it as is, with no empty-list default.
	 */
	@h.c.d.v.a
	@h.c.d.v.c("data")
	private List<AppCategory> categories = null;

	public List<AppCategory> getCategories() {
		return categories;
	}
}
