/*
 * Minimal point or vector type whose nested Double subclass holds a mutable public x and y.
 */
package net.dorlevik.cabdriver.vo;

/**
 * 平面上的点或向量 (Android has no java.awt.geom)
 */
public abstract class Point2D {

	public static class Double extends Point2D {
		public double x;
		public double y;

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
