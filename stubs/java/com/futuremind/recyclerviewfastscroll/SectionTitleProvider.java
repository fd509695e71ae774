// Stand-in for the futuremind RecyclerView fast scroller (not served by any registry): an adapter
// that names the section of a position; FastScroller shows that title in its bubble.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
