/*
 * Drives HelpActivity under Robolectric, idling the main looper after each step so posted work has
 * run before views are read. It checks the first row of the info list and that the skip button
 * shows. It then moves the pager to index 7 and checks that skip is gone and done is shown there.
 * Finally it checks that tapping done finishes the activity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velnefen.urbanabeta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void pagesShowTheirTextAndDoneClosesOnTheLastPage() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.info_list_view);
        // getView with a null convertView builds a new row for position 0, so the text comes from
        // the adapter's own binding rather than from a laid-out child.
        assertEquals("Mestna kartica v telefonu", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skip_button).getVisibility());

        ViewPager pager = activity.findViewById(R.id.pager);
        // The test treats index 7 as the last page. The looper is idled before visibility is read,
        // so work posted by the page change has run.
        pager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.skip_button).getVisibility());
        View done = activity.findViewById(R.id.done_button);
        assertEquals(View.VISIBLE, done.getVisibility());

        done.performClick();
        assertTrue(activity.isFinishing());
    }
}
