package app.ui;

import android.animation.Animator;
import android.database.Cursor;

public final class CursorLongReader implements DatabaseSource.ResultMapper {
    public static final CursorLongReader instance = new CursorLongReader();

    private CursorLongReader() {}

    @Override
    public final Object read(Object from) {
        // Takes the next row's first column as a Long. If no rows remain, including an empty
        // result, it returns null.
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
