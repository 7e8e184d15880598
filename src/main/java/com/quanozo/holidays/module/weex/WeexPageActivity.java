/*
 * Page activity with no members beyond WeexBaseActivity; WeexDialogActivity builds on it.
 */
package com.quanozo.holidays.module.weex;

import weex.page.WeexBaseActivity;

public class WeexPageActivity extends WeexBaseActivity {
}
