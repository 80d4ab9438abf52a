// Stand-in for the Baidu Map SDK's SearchResult (com.baidu.mapapi.search.core, old 3.x API).
package com.baidu.mapapi.search.core;

/**
 * Base of the search results; error tells whether the search found anything.
 */
public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		/**
		 * Only two codes here; the SDK's ERRORNO has many more.
		 */
		NO_ERROR, RESULT_NOT_FOUND
	}
}
