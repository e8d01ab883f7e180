/*
 * Stand-in (stubs/) for the Baidu map search service, which is not rebuilt here: the answer of a forward geocode.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
