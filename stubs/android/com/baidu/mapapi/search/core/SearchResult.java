/*
 * Stand-in (stubs/) for the Baidu map search service, which is not rebuilt here: a search answer and its error.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
