/*
 * Converts a size in sp to whole pixels, scaling by the Context's display scaledDensity and
 * rounding half away from zero.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class SizeUtils {
    public SizeUtils() {
    }

    public static final int spToPx(Context $this$sp2px, float sp) {
        Intrinsics.checkParameterIsNotNull($this$sp2px, "$this$sp2px");
        Resources resources = $this$sp2px.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "this.resources");
        // For example, sp 10.3 at scaledDensity 2 gives 20.6 + 0.5, which truncates to 21; -10.3
        // gives -21.
        return (int) (sp * resources.getDisplayMetrics().scaledDensity + ((float) (sp >= ((float) 0) ? 1 : -1)) * 0.5f);
    }
}
