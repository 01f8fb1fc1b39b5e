/*
 * A ConstraintLayout helper that wraps a solver Barrier. init builds the Barrier, reads the
 * barrierDirection and barrierAllowsGoneWidgets attributes into it, then hands it to the
 * superclass as the helper widget. setType turns the requested type into the one the Barrier uses,
 * mapping types 5 and 6 by layout direction, and setAllowsGoneWidget forwards straight to the
 * Barrier. Both setters need init to have run first.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.solver.widgets.Barrier;
import androidx.constraintlayout.widget.ConstraintHelper;

import com.velnefen.urbanabeta.R;

/**
 * Every constructor hides the view, so it takes no space on screen.
 */
public final class BarrierView extends ConstraintHelper {
    /**
     * Raw type as requested; resolvedType holds what the Barrier actually receives.
     */
    int type;
    private int resolvedType;
    private Barrier barrier;

    public BarrierView(Context context) {
        super(context);
        super.setVisibility(GONE);
    }

    public BarrierView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        super.setVisibility(GONE);
    }

    public BarrierView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        super.setVisibility(GONE);
    }

    public final void setType(int type) {
        // Values other than 5 and 6 pass through unchanged. For example, setType(5) gives
        // resolvedType 0 on a left-to-right screen or below API 17, and gives 1 when the
        // configuration's layout direction is 1 (right-to-left); 6 gives the opposite.
        this.resolvedType = this.type = type;
        // Types 5 and 6 resolve to 0 or 1 depending on the layout direction
        if (Build.VERSION.SDK_INT < 17) {
            if (this.type == 5) {
                this.resolvedType = 0;
            } else if (this.type == 6) {
                this.resolvedType = 1;
            }
        } else if ((1 == getResources().getConfiguration().getLayoutDirection() ? 1 : 0) != 0) {
            if (this.type == 5) {
                this.resolvedType = 1;
            } else if (this.type == 6) {
                this.resolvedType = 0;
            }
        } else if (this.type == 5) {
            this.resolvedType = 0;
        } else if (this.type == 6) {
            this.resolvedType = 1;
        }
        // Requires barrier, which init creates.
        this.barrier.setBarrierType(this.resolvedType);
    }

    @Override
    protected final void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        this.barrier = new Barrier();
        if (attributeSet != null) {
            // Only indices present in the XML are visited, so an absent attribute leaves the
            // Barrier's own setting untouched.
            TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ConstraintLayout_Layout);
            int indexCount = attributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = attributes.getIndex(i);
                if (index == R.styleable.ConstraintLayout_Layout_barrierDirection) {
                    setType(attributes.getInt(index, 0));
                } else if (index == R.styleable.ConstraintLayout_Layout_barrierAllowsGoneWidgets) {
                    this.barrier.setAllowsGoneWidget(attributes.getBoolean(index, true));
                }
            }
        }
        // Assigned after parsing, so validateParams sees the parsed type and flag.
        super.mHelperWidget = this.barrier;
        super.validateParams();
    }

    public final void setAllowsGoneWidget(boolean allowsGoneWidget) {
        this.barrier.setAllowsGoneWidget(allowsGoneWidget);
    }
}
