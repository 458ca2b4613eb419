// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the load states of a data page.
package com.huahan.hhbaseutils.model;

public enum HHLoadState {
    /** data is being fetched: the loading view shows */
    LOADING,
    /** the fetch worked but found nothing: the no-data view shows */
    NODATA,
    /** the fetch failed: the failed view shows, a tap retries */
    FAILED,
    /** the page's own content shows */
    SUCCESS
}
