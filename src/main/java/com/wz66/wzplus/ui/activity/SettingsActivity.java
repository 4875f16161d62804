/*
 * startSettingsActivity opens this screen with an explicit Intent from any Context; the class adds
 * nothing else to AppCompatActivity.
 */
package com.wz66.wzplus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The news settings screen (opened from the news page's settings button).
 */
public class SettingsActivity extends AppCompatActivity {

	public static void startSettingsActivity(Context context) {
		context.startActivity(new Intent(context, SettingsActivity.class));
	}
}
