package com.ixdavo.ui;

import android.app.Activity;

public class AKAboutActivity extends Activity {
}
