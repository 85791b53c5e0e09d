package com.ixdavo.ui;

import android.app.Activity;

public class SettingActivity extends Activity {
}
