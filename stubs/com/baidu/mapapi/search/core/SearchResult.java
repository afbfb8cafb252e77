// Stand-in for the Baidu map SDK (no registry serves it): the outcome code every search result
// carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR}

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
