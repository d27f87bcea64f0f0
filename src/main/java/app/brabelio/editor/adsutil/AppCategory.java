package app.brabelio.editor.adsutil;

import java.util.ArrayList;

public class AppCategory {

	@h.c.d.v.a
	@h.c.d.v.c("category_name")
	private String name;

	@h.c.d.v.a
	@h.c.d.v.c("category_list")
	private ArrayList<AppInfo> apps;

	public ArrayList<AppInfo> getApps() {
		return apps;
	}

	/**
	 * The fragments compare this name with exact strings, so case and spelling must match.
	 */
	public String getName() {
		return name;
	}

}
