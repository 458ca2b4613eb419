// Stand-in for the Baidu map SDK's PoiDetailSearchResult search answer (not on any registry): only the error status.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {

    public PoiDetailSearchResult(ERRORNO error) {
        super(error);
    }
}
