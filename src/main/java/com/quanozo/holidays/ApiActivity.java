/*
 * Declares an Activity that adds nothing to BaseActivity, so all its behavior comes from that base
 * class.
 */
package com.quanozo.holidays;

import core.app.base.ui.BaseActivity;

public final class ApiActivity extends BaseActivity {

}
