/*
 * Implements every AKView callback as a no-op. Initialising, showing, removing and updating do
 * nothing; onTouch, isTouch and isShow return false for any input, so this view never places
 * anything in a layout.
 */
package com.ixdavo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.ixdavo.info.AddrInfo;

public class AKMapView extends AKView {

	@Override
	public void initItem(Context context, double wr, double hr) {

	}

	@Override
	public void updateContext(Context context) {

	}

	@Override
	public void showView(AbsoluteLayout layout) {

	}

	@Override
	public void removeView(AbsoluteLayout layout) {

	}

	@Override
	public void updateItem(AddrInfo addr, int index) {

	}
    

	@Override
	public boolean onTouch(MotionEvent v) {
		return false;
	}

	@Override
	public boolean isShow(int value) {
		return false;
	}

	@Override
	public boolean isTouch(int value) {
		return false;
	}

	@Override
	public void resetView(int type) {

	}

	@Override
	public void onTime() {
	}

}
