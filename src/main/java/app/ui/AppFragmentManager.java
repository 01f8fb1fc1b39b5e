/*
 * Declares the fragment-manager contract that concrete subclasses implement: fragment lookup,
 * back-stack access, state saving and dumping, all abstract. The one concrete piece is the
 * back-press dispatcher, which is resolved lazily and falls back to a single static instance.
 * BackCallback keeps an enabled flag and a list of cancel handles, and remove() cancels every
 * handle in that list. TagProvider is the type returned for back-stack entries, so callers can
 * read each entry's tag by index up to getBackStackCount().
 */
package app.ui;

import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AppFragmentManager {
    /**
     * One dispatcher shared by every manager that never gets its own, so callbacks added through
     * one such manager are seen by all of them.
     */
    static final OnBackPressedDispatcher defaultBackStack = new OnBackPressedDispatcher();
    
    /*
     * Set to defaultBackStack by getBackStack() when still null.
     */
    public OnBackPressedDispatcher backStack = null;
    
    /**
     * Because backStack is public, a caller can assign another dispatcher before the first call to
     * use it; assigning null later makes the next call fall back to the shared default again.
     */
    public OnBackPressedDispatcher getBackStack() {
        if (backStack == null) {
            backStack = defaultBackStack;
        }
        return backStack;
    }
    
    public static abstract class BackCallback {
        private boolean mEnabled;
        
        /**
         * Iteration runs over a snapshot, so handles added or removed while remove() is looping do
         * not disturb the loop.
         */
        private CopyOnWriteArrayList<CancelHandle> mCancellables;
        
        /**
         * Starts disabled, with an empty list of cancellables.
         */
        public BackCallback() {
            this(false);
        }
        
        public BackCallback(boolean enabled) {
            mCancellables = new CopyOnWriteArrayList<>();
            mEnabled = enabled;
        }
        
        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }
        
        public boolean isEnabled() {
            return mEnabled;
        }
        
        /**
         * Cancels every handle registered through {@link #addCancellable}.
         */
        public void remove() {
            // Handles stay in the list after being cancelled, so calling remove() twice cancels
            // each of them twice.
            for (CancelHandle cancellable : mCancellables) {
                cancellable.cancel();
            }
        }
        
        public abstract void handleOnBackPressed();
        
        /**
         * Duplicates are kept; removeCancellable drops only the first matching entry, so a handle
         * added twice needs two removals.
         */
        public void addCancellable(CancelHandle cancellable) {
            mCancellables.add(cancellable);
        }
        
        public void removeCancellable(CancelHandle cancellable) {
            mCancellables.remove(cancellable);
        }
    }
    
    public abstract Fragment instantiateFragment(Bundle classLoader, String className);
    
    public abstract List<Fragment> getFragments();
    
    public abstract Fragment findFragmentById(int id);
    
    public abstract Fragment findFragmentByTag(String tag);
    
    public abstract boolean isStateSaved();
    
    public abstract FragmentTransaction getFragmentFactory();
    
    public abstract int getBackStackCount();
    
    public abstract TagProvider getBackStackEntryAt(int index);
    
    public abstract void popBackStackImmediate(int flags);
    
    public abstract void execPendingTransactions();
    
    public abstract Fragment.SavedState getSavedFragmentState(Fragment fragment);
    
    public abstract void putFragment(Bundle bundle, String key, Fragment fragment);
    
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
    
    public interface TagProvider {
        public String getTag();
    }
}
