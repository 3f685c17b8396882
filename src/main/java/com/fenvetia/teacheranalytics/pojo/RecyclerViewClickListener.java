/*
 * Defines a callback that receives the clicked row's View and its position.
 */
package com.fenvetia.teacheranalytics.pojo;

import android.view.View;

public interface RecyclerViewClickListener {
    public void recyclerViewListClicked(View v, int position);
}
