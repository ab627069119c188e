/*
 * Fixed pair of route and stop ids describing one arrivals lookup.
 */
package pl.galmetor.melbtram;

public class TramInfoRequest {
	public final int routeId;
	public final int stopId;
	public TramInfoRequest(int routeId, int stopId) {
		this.routeId = routeId;
		this.stopId = stopId;
	}
}
