package com.ixdavo.ui;

import android.app.Activity;

public class VIDEOActivity extends Activity {
}
