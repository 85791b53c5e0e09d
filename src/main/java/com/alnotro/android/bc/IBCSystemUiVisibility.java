package com.alnotro.android.bc;

import android.view.View;

/**
 * System UI visibility calls that differ between platform versions
 */
interface IBCSystemUiVisibility {
	void HideSystemUI(View v);
}
