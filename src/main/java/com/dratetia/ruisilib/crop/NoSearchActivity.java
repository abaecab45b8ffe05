package com.dratetia.ruisilib.crop;

import com.dratetia.Ab.AbActivity;

/**
 * Implementation of Activity, with suppressed search.
 */
public class NoSearchActivity extends AbActivity {
    @Override
    public boolean onSearchRequested() {
        // Returning false reports the search request as not handled, so no search UI opens.
        return false;
    }
}
