/*
 * Splash screen that injects its layout through xUtils and at once hands over to MainActivity,
 * finishing itself so it leaves the back stack.
 */
package com.valletix.namiboxtool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valletix.namiboxtool.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends AppCompatActivity {

    /**
     * Empty override, so Back presses are ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        showMain();
    }

    private void showMain() {
        // The isFinishing check avoids starting MainActivity again if this activity is already
        // closing.
        if (!isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
