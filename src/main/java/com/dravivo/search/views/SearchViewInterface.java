/*
 * Callback contract through which a view reports which hot-search term was tapped.
 */
package com.dravivo.search.views;

public interface SearchViewInterface {
    void onHotSearchClicked(String hotsearch);
}
