/*
 * Parameters of a version check: type, OS and version codes, boxed so any left unset stays null.
 */
package net.dorlevik.cabdriver.http.bean.request;

public class CheckVersionRequest extends HttpRequest {

	private Integer type;
	private Integer os;
	private Integer version;

	public void setType(Integer type) {
		this.type = type;
	}

	public void setOs(Integer os) {
		this.os = os;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

}
