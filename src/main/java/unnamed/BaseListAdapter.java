package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a plain list where every row is inflated from one layout; subclasses
 * only bind a row in convert.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListHolder> {
    private final int mLayoutResId;
    protected List mData;

    public BaseListAdapter(int layoutResId, List data) {
        mLayoutResId = layoutResId;
        // A null list shows no rows
        mData = data == null ? new ArrayList() : data;
    }

    protected BaseListHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseListHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    protected abstract void convert(BaseListHolder helper, Object item);

    @Override
    public BaseListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseListHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
