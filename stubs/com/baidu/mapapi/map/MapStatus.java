// Stand-in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map, old 3.x API): the map's centre and
// zoom, which a map that draws nothing does not keep.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public static class Builder {
		public Builder target(LatLng target) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
