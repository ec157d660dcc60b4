// Stand-in for the AppIntro library's slider activity (not served for androidx): shows the added slides
// one at a time with Skip, Next and Done, a separator and a page indicator, in the colours that the app
// sets. Next goes to the next slide; Done, on the last slide, and Skip call onDonePressed.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private View separator;
    private LinearLayout indicator;
    private int selectedIndicatorColor = Color.BLACK;
    private int unselectedIndicatorColor = Color.LTGRAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage();
            }
        });
        // In this stub, Skip calls onDonePressed with the current slide. In the AppIntro library,
        // Skip calls onSkipPressed instead, so an app that overrides only onSkipPressed gets no
        // Skip handling here.
        skipButton = button("Skip", v -> onDonePressed(slides.get(pager.getCurrentItem())));
        nextButton = button("Next", v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        doneButton = button("Done", v -> onDonePressed(slides.get(pager.getCurrentItem())));
        indicator = new LinearLayout(this);
        indicator.setGravity(Gravity.CENTER);
        separator = new View(this);

        LinearLayout bar = new LinearLayout(this);
        bar.addView(skipButton);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(nextButton);
        bar.addView(doneButton);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        root.addView(bar);
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void showPage() {
        int current = pager.getCurrentItem();
        boolean last = current == slides.size() - 1;
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        indicator.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundColor(i == current ? selectedIndicatorColor : unselectedIndicatorColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 0, 6, 0);
            indicator.addView(dot, params);
        }
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        showPage();
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void setColorDoneText(int color) {
        doneButton.setTextColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void setIndicatorColor(int selectedIndicatorColor, int unselectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.unselectedIndicatorColor = unselectedIndicatorColor;
        showPage();
    }

    /**
     * This stub's Next control is a text button, so only its label text takes the colour. In the
     * library, Next is an arrow image button, and this call tints that arrow.
     */
    public void setNextArrowColor(int color) {
        nextButton.setTextColor(color);
    }

    public void setColorSkipButton(int color) {
        skipButton.setTextColor(color);
    }
}
