/*
 * Inflates the onboarding layout and looks up its skip button and ViewPager2 pager. The button is
 * held only in a local variable, while the pager is kept in a field.
 */
package com.talsavo.shepherdshield.views.onboarding;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.talsavo.shepherdshield.R;

public class OnBoardingActivity extends AppCompatActivity {

    private ViewPager2 viewPager2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.activity_on_boarding);

        Button btnSkip = findViewById(R.id.btn_skip);
        viewPager2 = findViewById(R.id.pager_onboarding);
    }
}
