/*
 * Converts density-independent pixels to pixels using the context's display metrics.
 */
package mobi.zendanix.sdk.android.util;

import android.content.Context;
import android.util.TypedValue;

public class MetricUtil {

    /**
     * 根据密度 ，将dip转换成px.
     */
    public static int getDip(Context context, float value) {
        // The cast truncates, so 3.5 dp at density 1.5 gives 5.25 and then 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

}
