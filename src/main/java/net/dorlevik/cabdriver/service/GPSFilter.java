/*
 * Filters GPS fixes by turning rate, using a shared singleton history. Each fix is converted to x
 * and y offsets from the first fix received. Later fixes that turn too sharply compared with the
 * last two kept points are rejected. At most filterLength points are kept, and the oldest is
 * dropped first.
 */
package net.dorlevik.cabdriver.service;

import java.util.LinkedList;

import net.dorlevik.cabdriver.vo.Point2D;
import net.dorlevik.cabdriver.vo.PosPoint;

public class GPSFilter {
	
	Point2D.Double origin;
	/**
	 * Caps the history at 10 points, so the angle check only ever looks at the most recent kept
	 * points.
	 */
	private int filterLength = 10;
	LinkedList<PosPoint> filteredData = new LinkedList<PosPoint>();
	
	private static GPSFilter filter;
	
	public static GPSFilter getInstance() {
		if(filter == null){
			filter = new GPSFilter();
		}
		return filter;
	}

	//计算角速度
	public double getAngularSpeed(PosPoint prePoint,PosPoint nowPoint,PosPoint newPoint){
		Point2D.Double v1 = new Point2D.Double(nowPoint.x-prePoint.x, nowPoint.y-prePoint.y);
		Point2D.Double v2 = new Point2D.Double(newPoint.x-nowPoint.x, newPoint.y-nowPoint.y);
		
		double lv1 = Math.sqrt(v1.x*v1.x + v1.y*v1.y);
		double lv2 = Math.sqrt(v2.x*v2.x + v2.y*v2.y);
 
		double cosAngle = (v1.x*v2.x + v1.y * v2.y)/(lv1 * lv2);
		double result = Math.acos(cosAngle)*1000/(newPoint.time - nowPoint.time);
		return result;
	}
	
	/**
	 * Returns a new point with offsets filled in, or null when the fix is rejected, so callers
	 * must check for null. The first two fixes are always kept.
	 */
	public PosPoint gpsFilter(PosPoint pt){
		PosPoint p = new PosPoint(pt.lon, pt.lat, pt.time);
		int size = filteredData.size();
		if(size == 0){
			origin = new Point2D.Double(pt.lon, pt.lat);
			p.x = 0;
			p.y = 0;
		} else {
			// Offsets are measured from the first point, the origin, so every kept point stands in
			// one frame. Each axis is a separate distance, so x and y are never negative.
			double longt = origin.x;
			double lat = origin.y;
			p.x = distance(pt.lon, lat, longt, lat);
			p.y = distance(longt, pt.lat, longt, lat);
		}
		if(size < 2){
			p.angularAcc = 0;
			filteredData.add(p);
		} else {
			p.angularAcc = getAngularSpeed(filteredData.get(size - 2),
					filteredData.get(size - 1), p);
			// As an example, moving along (1,0) and then (0,1) gives an angle of π/2 ≈ 1.571 rad;
			// over 1000 ms that is 1.571, which is not below 1, so the point is dropped.
			if (p.angularAcc < 1) {
				filteredData.add(p);
				if(filteredData.size() > filterLength){
					filteredData.removeFirst();
				}
			} else {
				p = null;
			}
		}
		return p;
	}
	
	private double distance(double x1,double y1,double x2,double y2){
		return Math.sqrt(Math.pow((x2-x1), 2) + Math.pow((y2-y1), 2));
	}
}
