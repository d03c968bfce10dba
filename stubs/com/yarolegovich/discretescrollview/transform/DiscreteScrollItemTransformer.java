// Stand-in for the discrete-scrollview library: styles an item from its distance to the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /**
     * position is the item's distance from the view's centre in item widths: 0 when centred,
     * negative to the left, positive to the right.
     */
    void transformItem(View item, float position);
}
