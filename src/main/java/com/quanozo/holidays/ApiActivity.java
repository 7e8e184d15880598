package com.quanozo.holidays;

import base.ui.core.BaseActivity;

/**
 * Adds nothing of its own; all behaviour comes from BaseActivity.
 */
public final class ApiActivity extends BaseActivity {

}
