// Stand-in for the futuremind RecyclerView fast scroller (not served by any registry): supplies
// the handle and the bubble of a FastScroller in place of its plain ones. FastScroller moves and
// colours both and writes the section title into the bubble; their visibility is the provider's.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class ScrollerViewProvider {

    public abstract View provideHandleView(ViewGroup container);

    public abstract TextView provideBubbleTextView(ViewGroup container);
}
