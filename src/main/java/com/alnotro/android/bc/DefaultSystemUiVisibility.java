package com.alnotro.android.bc;

import android.view.View;

/**
 * Fallback system-UI hook that leaves the given view unchanged when asked to hide.
 */
class DefaultSystemUiVisibility implements IBCSystemUiVisibility {
	@Override
	public void HideSystemUI(View v) {
		// Do nothing
	}

}
