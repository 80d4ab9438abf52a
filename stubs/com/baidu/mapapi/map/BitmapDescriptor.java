// Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map, old 3.x API): a marker icon, never drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
