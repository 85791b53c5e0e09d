/*
 * Supplies a system-UI hiding hook whose body is empty, leaving the view unchanged.
 */
package com.alnotro.android.bc;

import android.view.View;

class BCSystemUiVisibility19 implements IBCSystemUiVisibility {
	@Override
	public void HideSystemUI(View v) {
	}
}
