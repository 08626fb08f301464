/*
 * Shows seven image slides in order, with skip and done buttons labelled in Chinese, a transparent
 * separator and a progress indicator; either button simply finishes the activity.
 */
package com.valletix.namiboxtool.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.valletix.namiboxtool.R;

public class IntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        // Slides appear in the order they are added, each an IntroFragment holding one drawable.
        addSlide(IntroFragment.newInstance(R.drawable.intro_1));
        addSlide(IntroFragment.newInstance(R.drawable.intro_2));
        addSlide(IntroFragment.newInstance(R.drawable.intro_3));
        addSlide(IntroFragment.newInstance(R.drawable.intro_4));
        addSlide(IntroFragment.newInstance(R.drawable.intro_5));
        addSlide(IntroFragment.newInstance(R.drawable.intro_6));
        addSlide(IntroFragment.newInstance(R.drawable.intro_7));

        showSkipButton(true);
        showDoneButton(true);
        setSkipText("跳过");
        setDoneText("完成");
        setSeparatorColor(Color.TRANSPARENT);
        setProgressIndicator();
    }

    /**
     * Skip and done behave alike: the activity ends and control returns to whatever started it.
     */
    @Override
    public void onSkipPressed() {
        finish();
    }

    @Override
    public void onDonePressed() {
        finish();
    }
}
