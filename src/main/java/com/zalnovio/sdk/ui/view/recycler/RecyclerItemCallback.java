package com.zalnovio.sdk.ui.view.recycler;

/**
 * Receives a tap on a list row: its position, its item, a tag and the row's view holder.
 */
public abstract class RecyclerItemCallback {

    public abstract void onItemClick(int position, Object data, int tag, Object holder);
}
