/*
 * Keeps a list of items for a RecyclerView and builds rows for its subclasses. onCreateViewHolder
 * looks up the layout id from getLayoutName(), inflates it and passes the view to
 * createViewHolder. The row count comes from the list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated from the layout named by getLayoutName(). Row taps go to
 * recItemClick.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected List<T> data;
    protected RecyclerItemCallback recItemClick;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setRecItemClick(RecyclerItemCallback recItemClick) {
        this.recItemClick = recItemClick;
    }

    public void setData(List<T> data) {
        // Only the reference is stored and no refresh is signalled, so an adapter that is already
        // attached shows the new list only after a notify call.
        this.data = data;
    }

    public void addData(List<T> mData) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // A null mData makes ArrayList.addAll throw a NullPointerException.
        data.addAll(mData);
        notifyDataSetChanged();
    }

    public abstract VH createViewHolder(View itemView);

    public abstract String getLayoutName();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false uses the parent's layout params without attaching the view, since
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, getLayoutName()), parent, false);
        return createViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        return data == null ? 0 : data.size();
    }
}
