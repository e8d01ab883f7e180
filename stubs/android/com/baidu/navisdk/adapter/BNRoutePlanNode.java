/*
 * Stand-in (stubs/) for the Baidu navigation engine, which is not rebuilt here: a point of a route.
 */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum CoordinateType {
		BD09LL
	}

	private final String name;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description,
			CoordinateType coordinateType) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
