/*
 * Button that keeps a boolean selection state and shows one of two drawable backgrounds for it.
 * The drawable ids come from custom XML attributes, with packaged toggle drawables as defaults,
 * and a SelectOnClickListener toggles the state on each click through toggleSelected. setSelected
 * stores the flag and applies the matching background. The selection methods and onMeasure also
 * advance two static counters shared by all instances.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.velnefen.urbanabeta.R;

public class ToggleBackgroundView extends CustomFontButton {
	
    static int sTempIndex;

    static int sSeedIndex = 1;

	/**
	 * Public so toggleSelected can read it directly; isSelected returns this value.
	 */
	public boolean selected = false;

    public int unselectedBackgroundRes;
	public int selectedBackgroundRes;
	
	public ToggleBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Read from the app's res-auto namespace; when an attribute is absent, the given default
        // drawable id is used.
        unselectedBackgroundRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "resourceBackgroundNotSelected", R.drawable.toggle_unselected);
		selectedBackgroundRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "resourceBackgroundSelected", R.drawable.toggle_selected);
        setOnClickListener(new SelectOnClickListener(this));
	}
	
	@Override
	public boolean isSelected() {
        int i = sSeedIndex + 117;
        sTempIndex = i % 128;
        if (i % 2 != 0) {
        }
        boolean result = selected;
        int i2 = sSeedIndex + 15;
        sTempIndex = i2 % 128;
		return result;
	}
	
	@Override
	public void setSelected(boolean on) {
        int i = sSeedIndex + 3;
        sTempIndex = i % 128;
        if (i % 2 != 0) {
        }
        // The base setSelected is never called, so View's own selected drawable state stays
        // unchanged; only the background is swapped.
        selected = on;
        if (on) {
            int i2 = sTempIndex + 19;
            sSeedIndex = i2 % 128;
            if (i2 % 2 != 0) {
                setBackgroundResource(selectedBackgroundRes);
            } else {
                setBackgroundResource(selectedBackgroundRes);
                ((ToggleBackgroundView) null).superHashCode();
            }
            int i3 = sTempIndex + 55;
            sSeedIndex = i3 % 128;
            if (i3 % 2 != 0) {
            } else {
                Object[] objArr = null;
                int length = objArr.length;
                return;
            }
            return;
        }
        setBackgroundResource(unselectedBackgroundRes);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i = sSeedIndex + 107;
        sTempIndex = i % 128;
        if (i % 2 == 0) {
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reapplies the background for the current flag, so a background set elsewhere is replaced
        // on the next measure pass.
        setSelected(selected);
        int i2 = sTempIndex + 109;
        sSeedIndex = i2 % 128;
        if (i2 % 2 != 0) {
        } else {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    // Flips the selection state and applies the matching background.
    static void toggleSelected(ToggleBackgroundView view) {
        int i = sSeedIndex + 107;
        sTempIndex = i % 128;
        if (i % 2 != 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        // setSelected already applies the new background; the setBackgroundResource calls below
        // set the same id again.
        view.setSelected(!view.selected);
        if (view.selected) {
            int i2 = sTempIndex + 11;
            sSeedIndex = i2 % 128;
            view.setBackgroundResource(view.selectedBackgroundRes);
            if (i2 % 2 == 0) {
                Object[] objArr = null;
                int length = objArr.length;
            }
            return;
        }
        view.setBackgroundResource(view.unselectedBackgroundRes);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
