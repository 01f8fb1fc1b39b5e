/*
 * Reads one long value per call: it moves a Cursor to its next row and returns column 0 as a Long,
 * or null once no rows remain. The class keeps no state, so one shared instance serves every
 * caller.
 */
package app.ui;

import android.animation.Animator;
import android.database.Cursor;

import androidx.arch.core.util.Function;

public final class CursorLongReader implements Function {
    public static final CursorLongReader instance = new CursorLongReader();

    private CursorLongReader() {}

    @Override
    public final Object apply(Object from) {
        Cursor cursor = (Cursor) from;
        if (!cursor.moveToNext()) {
            return null;
        }
        return cursor.getLong(0);
    }

    interface PauseListener {
        void onAnimationPause(Animator animator);

        void onAnimationResume(Animator animator);
    }
}
