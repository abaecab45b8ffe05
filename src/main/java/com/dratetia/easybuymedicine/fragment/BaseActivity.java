package com.dratetia.easybuymedicine.fragment;

import com.dratetia.Ab.AbActivity;

/**
 * Base of the tab screens: the title bar and helpers of AbActivity.
 */
public abstract class BaseActivity extends AbActivity {
}
