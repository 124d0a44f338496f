package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.solver.widgets.Barrier;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.R;

/**
 * Virtual barrier widget.
 *
 * <p> The view itself stays GONE; its type and its handling of gone
 * widgets are read from the layout attributes and passed on to the
 * layout helper.
 */
public class ConstraintBarrier extends ConstraintHelper {
    /**
     * Created in init. setType and setAllowsGoneWidget dereference it, so neither may be called
     * before init has run.
     */
    private Barrier helper;
    private int type;
    /**
     * type keeps the value as given, including 5 and 6, for getType. resolvedType is what the
     * helper receives, with 5 and 6 already mapped to 0 or 1.
     */
    private int resolvedType;

    public ConstraintBarrier(Context context) {
        super(context);
        super.setVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        helper = new Barrier();
        if (attrs != null) {
            // Only the type and allowsGoneWidget entries are read, and every other attribute is
            // ignored. Their index constants are positions in R.styleable.ConstraintLayout_Layout,
            // the array passed here.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_barrierDirection) {
                    setType(a.getInt(attr, 0));
                }
                else if (attr == R.styleable.ConstraintLayout_Layout_barrierAllowsGoneWidgets) {
                    helper.setAllowsGoneWidget(a.getBoolean(attr, true));
                }
            }
        }
        // The helper is fully configured from the attributes before it is stored in mHelperWidget
        // and validateParams is called.
        mHelperWidget = helper;
        validateParams();
    }

    /**
     * Get the type of barrier
     *
     * @return the type as it was set
     */
    public int getType() {
        return type;
    }

    /**
     * Indicate if the barrier will take into accounts widgets which visibility is set to gone
     *
     * @param allowsGoneWidget Defines whether the barrier will take into account GONE widgets
     */
    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        helper.setAllowsGoneWidget(allowsGoneWidget);
    }

    /**
     * Set the type of helper
     *
     * @param type the barrier type; 5 and 6 are resolved to 0 or 1 by layout direction
     */
    public void setType(int type) {
        this.type = type;
        resolvedType = type;
        // A layout direction of 1 is right-to-left. Example: type 5 resolves to 0 left-to-right
        // and to 1 right-to-left, and 6 does the reverse. Other values pass through unchanged. The
        // direction is read once, at the time of the call.
        boolean isRtl = 1 == getResources().getConfiguration().getLayoutDirection();
        if (isRtl) {
            if (this.type == 5) {
                resolvedType = 1;
            }
            else if (this.type == 6) {
                resolvedType = 0;
            }
        }
        else {
            if (this.type == 5) {
                resolvedType = 0;
            }
            else if (this.type == 6) {
                resolvedType = 1;
            }
        }
        helper.setBarrierType(resolvedType);
    }
}
