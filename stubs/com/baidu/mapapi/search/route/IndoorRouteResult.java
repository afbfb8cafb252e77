// Stand-in for the Baidu map SDK (no registry serves it): a route result kind the code receives but
// never reads.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
