package app.brabelio.editor.adsutil;

/**
 * No setters; each field stays null until filled from outside, and the getters return it
 * unchanged.
 */
public class AppInfo {

	@h.c.d.v.a
	@h.c.d.v.c("appURL")
	private String appUrl;
	@h.c.d.v.a
	@h.c.d.v.c("iconURL")
	private String iconUrl;
	@h.c.d.v.a
	@h.c.d.v.c("appName")
	private String appName;
	@h.c.d.v.a
	@h.c.d.v.c("appDecription")
	private String appDescription;

	public String getDescription() {
		return appDescription;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}


}
