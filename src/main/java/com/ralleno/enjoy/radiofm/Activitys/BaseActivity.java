package com.ralleno.enjoy.radiofm.Activitys;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that set their own Toolbar as the action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
