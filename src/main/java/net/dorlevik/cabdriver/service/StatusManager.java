package net.dorlevik.cabdriver.service;

/**
 * 车辆状态：空车灯 (the vacant lamp is on while no passenger is aboard)
 */
public class StatusManager {

	private static StatusManager instance;
	private boolean idleLampOn = true;

	private StatusManager() {
	}

	public static StatusManager getInstance() {
		if (instance == null) {
			instance = new StatusManager();
		}
		return instance;
	}

	public boolean getIdleLampOn() {
		return idleLampOn;
	}

	public void setIdleLampOn(boolean idleLampOn) {
		this.idleLampOn = idleLampOn;
	}
}
