/*
 * Full-screen page that loads a URL in a WebView under a custom navigation bar showing a title.
 * The static show starts it with the title and URL as intent extras, which onCreate reads back.
 * The back button simply finishes the activity.
 */
package com.welbedex.sdk.ui.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbedex.sdk.R;
import com.welbedex.sdk.ui.BaseActivity;

public class WebActivity extends BaseActivity {

    private static final String TITLE_KEY = "title";
    private static final String URL_KEY = "url";

    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window decor is colored with the primary color before the layout is set.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.cx_primary));

        setContentView(R.layout.cx_activity_web);

        FrameLayout navigationBar = findViewById(R.id.navigation_bar);
        // Top padding is the status bar height plus 5 px, so the bar's content sits below the
        // status bar. The bottom gets 5 px.
        navigationBar.setPadding(0, getStatusBarHeight(this) + 5, 0, 5);

        Button back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            WebActivity.this.finish();
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE_KEY);
        String url = intent.getStringExtra(URL_KEY);
        TextView webTitle = findViewById(R.id.web_title);
        webTitle.setText(title);

        Log.d("WebActivity", "onCreate: url-->" + url);

        WebView wb = findViewById(R.id.content_wb);
        // WebView settings stay at their defaults here. Unlike in the billboard dialog, JavaScript
        // is not switched on.
        wb.loadUrl(url);
    }
}
