package com.mivivex.wallpaperhd.redrosedulalwallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The countdown before an ad. Shows the "returned" text and, after "affects" seconds, answers
 * RESULT_OK so that AdManager.handleActivityResult shows the waiting ad. Back answers cancelled.
 */
public class cumshots extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("returned"));
        setContentView(text);

        handler.postDelayed(() -> {
            if (!isFinishing()) {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("affects", 0) * 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
