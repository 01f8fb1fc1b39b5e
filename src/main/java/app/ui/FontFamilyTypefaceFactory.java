/*
 * Creates a Typeface through a reflective call to the framework's createFromFamiliesWithDefault,
 * looked up with a FontFamily array, a String and two int parameters. The superclass does the
 * lookup through the first method and keeps the result, and the second method invokes it to turn
 * one font family into a Typeface.
 */
package app.ui;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi26Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FontFamilyTypefaceFactory extends TypefaceCompatApi26Impl {


    @Override
    protected Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> fontFamily)
            throws NoSuchMethodException {

        final Method createFromFamiliesWithDefault = Typeface.class
                .getDeclaredMethod("createFromFamiliesWithDefault", Array
                        .newInstance(fontFamily, 1).getClass(), String.class, int.class,
                        int.class);
        // getDeclaredMethod can return a non-public method, and setAccessible lets the later
        // invoke call it.
        createFromFamiliesWithDefault.setAccessible(true);
        return createFromFamiliesWithDefault;
    }

    @Override
    protected Typeface createFromFamiliesWithDefault(Object fontFamily) {
        try {
            // The target is static, so the receiver is null, and the single family is wrapped in a
            // one-element array of the reflected FontFamily class.
            final Object familyArray = Array.newInstance(mFontFamily, 1);
            Array.set(familyArray, 0, fontFamily);
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familyArray,
                    "sans-serif", -1, -1);
        } catch (IllegalAccessException e) {
            // Reflection failures are rethrown unchecked, so a failing framework call reaches the
            // caller as a RuntimeException.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

}
