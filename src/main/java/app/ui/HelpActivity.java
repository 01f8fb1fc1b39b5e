/*
 * Shows a swipeable help walkthrough of eight HelpFragment pages in a SwipeViewPager, with a
 * PageIndicator and Skip and Done buttons that close the activity. onCreate connects the pager to
 * HelpPagerAdapter, links the indicator to the pager and registers the activity as the page-change
 * listener, so onPageSelected can swap Skip for Done on the last page. Back steps to the previous
 * page until the first page, then leaves. The static counters are shared by every instance and are
 * updated in these callbacks.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentActivity;
import com.velnefen.urbanabeta.R;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.screenslide.fragments.HelpFragment;

public class HelpActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private SwipeViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private PageIndicator mPageIndicator;
	private TextView mSkipButton;
	private TextView mDoneButton;

	// Call counters; the parity of each sum picks the branch taken
	private static int sFlowSeed = 1;
	private static int sFlowState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);


		mPager = (SwipeViewPager)findViewById(R.id.pager);
		// The pager's swipe-out callback finishes this activity through SwipeOutListener.
		mPager.setOnSwipeOutListener(new SwipeOutListener(this));
		mPagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);

		mPageIndicator = (PageIndicator) findViewById(R.id.indicator);
		mPageIndicator.setViewPager(mPager);
		// The listener is registered on the indicator rather than on the pager; onPageSelected
		// below toggles the buttons.
		mPageIndicator.setOnPageChangeListener(this);

		// ARGB colour with full alpha 0xFF.
		mPageIndicator.setFillColor(0xFF009DE6);
		mPageIndicator.setRadius(11);

		mDoneButton = (TextView) findViewById(R.id.done_button);

        // Captured so the anonymous click listeners can call finish() on the activity.
        final HelpActivity activity = this;

		mDoneButton.setOnClickListener(new View.OnClickListener() {

			private static int sClickSeed = 1;
            private static int sClickState = 0;

			@Override
			public final void onClick(View v) {
				int m = sClickState + 73;
				sClickSeed = m % 128;
				int modRes = m % 2;
				// Done closes the help screen.
				activity.finish();
				int m2 = sClickSeed + 121;
				sClickState = m2 % 128;
				int modRes2 = m2 % 2;
			}
		});
		mSkipButton = (TextView) findViewById(R.id.skip_button);
		mSkipButton.setOnClickListener(new View.OnClickListener() {

            private static int sClickSeed = 1;
            private static int sClickState = 0;

			@Override
			public final void onClick(View v) {
				int h = sClickSeed + 59;
				sClickState = h % 128;
				int modRes = h % 2;
				// Skip closes the screen the same way Done does, whatever page is showing.
				activity.finish();
				int h2 = sClickState + 57;
				sClickSeed = h2 % 128;
				int modRes2 = h2 % 2;
			}
		});
		int h3 = sFlowState + 53;
		sFlowSeed = h3 % 128;
		int modRes3 = h3 % 2;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		int h = sFlowState + 51;
		sFlowSeed = h % 128;
		int modRes = h % 2;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int h = sFlowState + 93;
		sFlowSeed = h % 128;
		int modRes = h % 2;
	}

	@Override
	public void onBackPressed() {
		int h = sFlowSeed + 27;
		sFlowState = h % 128;
		if ((h % 2 != 0 ? 6 : 66) != 66) {
			int i = mPager.getCurrentItem();
			int length = ((Object[]) null).length;
			if (i != 0) {
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				return;
			}
		} else if ((mPager.getCurrentItem() == 0 ? 61 : 64) == 64) {
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			return;
		}
		// On the first page the press falls through to the default behaviour, which finishes the
		// activity.
		super.onBackPressed();
		int h2 = sFlowSeed + 63;
		sFlowState = h2 % 128;
		int modRes2 = h2 % 2;
	}

	@Override
	public final void onPageSelected(int position) {
        int i = 8;
		// Position 7 is the last of the eight zero-based pages reported by getCount.
		if ((position == 7 ? 0 : 1) != 0) {
			int h = sFlowState + 77;
			sFlowSeed = h % 128;
			if ((h % 2 == 0)) {
				mSkipButton.setVisibility(View.VISIBLE);
				mDoneButton.setVisibility(123);
				return;
			}
			// On earlier pages Skip is shown and Done is hidden, because 8 is the value of
			// View.GONE.
			mSkipButton.setVisibility(View.VISIBLE);
			mDoneButton.setVisibility(i);
		} else {
			// On the last page Skip is removed from the layout and Done takes its place.
			mSkipButton.setVisibility(View.GONE);
			mDoneButton.setVisibility(View.VISIBLE);
			int h2 = sFlowState + 5;
			sFlowSeed = h2 % 128;
			if (h2 % 2 == 0) {
				int result = 3 / 0;
			}
		}
	}

	/**
	 * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
	 * so getItem can be called again for a position it has already served.
	 */
	final class HelpPagerAdapter extends FragmentStatePagerAdapter {

		private static int sAdapterState = 0;
        private static int sAdapterSeed = 1;

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			new HelpFragment();
			// newInstance receives the zero-based page index, 0 through 7.
			HelpFragment helpFragment = HelpFragment.newInstance(position);
			int s = sAdapterState + 47;
			sAdapterSeed = s % 128;
			if ((s % 2 == 0 ? 89 : 59) == 89) {
				int result = 91 / 0;
			}
			return helpFragment;
		}

		@Override
		public final int getCount() {
			int s = sAdapterSeed + 39;
			sAdapterState = s % 128;
			int modRes = s % 2;
			int s2 = sAdapterSeed + 123;
			sAdapterState = s2 % 128;
			int modRes2 = s2 % 2;
			// Fixed page count; it must stay in step with the position == 7 last-page check in
			// onPageSelected.
			return 8;
		}
	}
}
