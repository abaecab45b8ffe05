package com.dratetia.easybuymedicine.fragment.drugdetails;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.easybuymedicine.view.PinnedHeaderExpandableListView;

/**
 * The package (规格) list of a drug: a PinnedHeaderExpandableListView, whose header adapter is
 * NormExpandableAdapter.
 */
public class NormExpandableListView extends PinnedHeaderExpandableListView {

	public interface HeaderAdapter extends PinnedHeaderExpandableListView.HeaderAdapter {
	}

	public NormExpandableListView(Context context) {
		super(context);
	}

	public NormExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
