/*
 * Gson target for the login reply, adding isuId, compId, svrId, the car number, the driver and
 * company names and the driver level to the fields of HttpResponse.
 */
package net.dorlevik.cabdriver.http.bean.response;

public class Login extends HttpResponse {

	private String isuId;
	private String compId;
	private String svrId;
	private String carNo;
	private String driverName;
	private String compName;
	/**
	 * Boxed, so a field missing from the JSON stays null instead of becoming 0.
	 */
	private Integer driverLevel;

	public String getIsuId() {
		return isuId;
	}

	public void setIsuId(String isuId) {
		this.isuId = isuId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getSvrId() {
		return svrId;
	}

	public void setSvrId(String svrId) {
		this.svrId = svrId;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public Integer getDriverLevel() {
		return driverLevel;
	}

	public void setDriverLevel(Integer driverLevel) {
		this.driverLevel = driverLevel;
	}

}
