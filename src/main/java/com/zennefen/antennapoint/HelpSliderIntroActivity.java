/*
 * Shows a seven-page help slideshow built on the AppIntro library, with the action bar hidden and
 * custom colors for the done text, separator, page indicators, next arrow and skip button.
 * Pressing done sets MainActivity's static mapConnectionChecker flag and closes this activity, so
 * MainActivity's onResume then selects the map tab.
 */
package com.zennefen.antennapoint;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

public class HelpSliderIntroActivity extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SampleSlide sampleSlide = new SampleSlide();

        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_one));
        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_two));
        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_three));
        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_four));
        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_five));
        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_six));
        addSlide(sampleSlide.newInstance(R.layout.custom_help_page_seven));

        setColorDoneText(Color.BLACK);
        setSeparatorColor(Color.LTGRAY);
        setIndicatorColor(Color.LTGRAY, Color.BLACK);
        setNextArrowColor(Color.BLUE);
        // The leading 00 alpha byte makes the skip button text fully transparent.
        setColorSkipButton(Color.parseColor("#00808080"));

    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        MainActivity.mapConnectionChecker = true;
        finish();
    }

}
