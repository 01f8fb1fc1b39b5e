package com.velnefen.urbanabeta.fragments;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

// Continues loading the page despite the SSL error.
final class FragmentLegal$1$3
    implements DialogInterface.OnClickListener
{

    /**
     * Keeps the handler of one SSL error so the dialog button can answer it.
     */
    FragmentLegal$1$3(SslErrorHandler sslerrorhandler)
    {
        sslHandler = sslerrorhandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // proceed is called first in either branch, so the click always releases the paused load.
        int j = toggleState + 1;
        toggleSeed = j % 128;
        boolean flag;
        if (j % 2 != 0)
        {
            flag = false;
        } else
        {
            flag = true;
        }
        if (flag)
        {
            sslHandler.proceed();
        } else
        {
            sslHandler.proceed();
            int k = 48 / 0;
        }
    }

    private static int toggleState = 1;
    private static int toggleSeed = 0;
    private SslErrorHandler sslHandler;
}
