/*
 * Overrides only measurement: the height spec is replaced, so the list lays out every row instead
 * of scrolling inside its parent.
 */
package cn.ellavo.muser.httpdate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a ScrollView, measured to its full height so that every row shows. */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the huge size clear of the spec's two top mode bits, so AT_MOST
        // with it sets no real cap.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
