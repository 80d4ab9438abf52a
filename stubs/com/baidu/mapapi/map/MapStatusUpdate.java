// Stand-in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map, old 3.x API): a move of the
// map, which a map that draws nothing ignores.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
