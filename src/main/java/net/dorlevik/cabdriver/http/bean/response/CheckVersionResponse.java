/*
 * Version-check reply that adds a minimum version, a current version and a URL to the error
 * fields; it has getters only.
 */
package net.dorlevik.cabdriver.http.bean.response;

public class CheckVersionResponse extends HttpResponse {

	private int minVersion;
	private int curVersion;
	private String url;

	public int getMinVersion() {
		return minVersion;
	}

	public int getCurVersion() {
		return curVersion;
	}

	public String getUrl() {
		return url;
	}
}
