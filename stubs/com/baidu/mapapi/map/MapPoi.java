// Stand-in for the Baidu Map SDK's MapPoi (com.baidu.mapapi.map, old 3.x API): the stand-in map has no POIs.
package com.baidu.mapapi.map;

public class MapPoi {
}
