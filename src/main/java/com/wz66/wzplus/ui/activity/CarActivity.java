/*
 * Screen with two entries that open traffic lookup pages in WebViewActivity. Tapping car_query or
 * driver_info passes a localized title and the matching fixed URL. The screen is launched through
 * startActivity(Context). The toolbar's home button only finishes it and builds no parent stack.
 */
package com.wz66.wzplus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.wz66.wzplus.R;

public class CarActivity extends AppCompatActivity {
    private static final String URL_CAR_QUERY = "http://traffic.example/carQuery";
    private static final String URL_DRIVER_QUERY = "http://traffic.example/driverQuery";

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an Activity.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_car);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.car);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Each button hands WebViewActivity a title from resources and one of the two fixed URLs.
        // This screen stays underneath, so Back returns here.
        findViewById(R.id.car_query).setOnClickListener(v -> WebViewActivity
                .startActivity(v.getContext(), getString(R.string.car_query), URL_CAR_QUERY));
        findViewById(R.id.driver_info).setOnClickListener(v -> WebViewActivity
                .startActivity(v.getContext(), getString(R.string.driver_query), URL_DRIVER_QUERY));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Up closes this screen and consumes the event; other items fall through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
