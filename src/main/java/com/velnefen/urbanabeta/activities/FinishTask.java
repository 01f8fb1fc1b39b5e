/*
 * Runnable that finishes the given splash screen, posted with a 2000 ms delay.
 */
package com.velnefen.urbanabeta.activities;

final class FinishTask implements Runnable {
    private ActivitySplashScreen screen;

    FinishTask(ActivitySplashScreen screen_p)
    {
        this.screen = screen_p;
    }

    public final void run()
    {this.screen.finish();
    }
}
