package app.ui;

import android.os.Build;
import android.view.ViewGroup;

import androidx.core.R;
import androidx.core.view.ViewCompat;

/**
 * Detection helper for ViewGroups that act as transition groups. On API 21+
 * asks the platform; on older platforms checks the transition-group tag, a
 * non-null background, or a non-null
 * {@link ViewCompat#getTransitionName} value.
 */
public final class TransitionGroupUtils {


  /**
   * Returns true when {@code view} should be treated as a transition group.
   */
  public static boolean isTransitionGroup(ViewGroup view) {
    if (Build.VERSION.SDK_INT >= 21) {
      return view.isTransitionGroup();
    } else {
      // Any one of the three conditions makes the view a group; a tag set to false does not
      // override a background or a padding state.
      Boolean value = (Boolean) view.getTag(R.id.tag_transition_group);
      return (value != null && value) || view.getBackground() != null
          || ViewCompat.getTransitionName(view) != null;
    }
  }
}
