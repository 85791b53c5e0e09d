package com.ixdavo.ui;

import android.app.Activity;

public class RegisterActivity extends Activity {
}
