/*
 * Shows a six-page pager of HelpFragmentGear pages, each built from its position 0 to 5, with a
 * PageIndicator row of dots under it. The skip and done buttons share one listener that finishes
 * the activity, and the done button is made visible from the start.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.screenslide.fragments.HelpFragmentGear;

/**
 * The watch's help: its pages (HelpFragmentGear) in a pager; skip or done closes it.
 */
public class PaymentActivity extends FragmentActivity {
    private static final int PAGES = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        SwipeViewPager pager = findViewById(R.id.pager);
        // FragmentStatePagerAdapter creates pages on demand, so getItem may run again for a page
        // that was swiped away and destroyed.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return HelpFragmentGear.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGES;
            }
        });
        ((PageIndicator) findViewById(R.id.indicator)).setViewPager(pager);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.skip_button).setOnClickListener(close);
        findViewById(R.id.done_button).setOnClickListener(close);
        findViewById(R.id.done_button).setVisibility(View.VISIBLE);
    }
}
