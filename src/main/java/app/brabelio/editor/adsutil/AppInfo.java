/*
 * Gson model of one store entry: link, icon link, name and description, each read from its
 * annotated JSON key.
 */
package app.brabelio.editor.adsutil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfo {

	@Expose
	@SerializedName("appURL")
	private String appUrl;
	@Expose
	@SerializedName("iconURL")
	private String iconUrl;
	@Expose
	@SerializedName("appName")
	private String appName;
	/**
	 * The key is read as spelled, "appDecription"; JSON that uses another spelling leaves this
	 * field null.
	 */
	@Expose
	@SerializedName("appDecription")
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
