package com.velnefen.urbanabeta.fragments;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

// Cancels loading the page after an SSL error.
final class FragmentLegal$1$2
    implements DialogInterface.OnClickListener
{

    /**
     * Keeps the handler of one SSL error so the dialog button can answer it.
     */
    FragmentLegal$1$2(SslErrorHandler sslerrorhandler)
    {
        sslHandler = sslerrorhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // cancel is reached in either branch, so the click always ends the paused load.
        int j = toggleState + 91;
        toggleSeed = j % 128;
        if (j % 2 != 0)
        {
            sslHandler.cancel();
        } else
        {
            sslHandler.cancel();
            ((FragmentLegal$1$2) null).hashCode();
        }
    }

    private static int toggleState = 0;
    private static int toggleSeed = 1;
    private SslErrorHandler sslHandler;
}
