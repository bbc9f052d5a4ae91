// Small replacement for the support-v7 RecyclerView, which this build has no jar for: a LinearLayout
// with one child per adapter item, no scrolling or view recycling. Not the real library.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final State state = new State();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    /**
     * Unlike the library, which lays the children out again here, this stub only stores the
     * manager; its orientation applies at the next setAdapter or notifyDataSetChanged.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    /** One child per item, in the layout manager's orientation, spaced by the decorations' offsets. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        if (layoutManager instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layoutManager).getOrientation());
        }
        Rect offsets = new Rect();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The library creates holders with the view type from getItemViewType(position) and
            // reuses them, whereas this stub always passes 0 and creates a new holder for every
            // item.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
            int left = 0, top = 0, right = 0, bottom = 0;
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                left += offsets.left;
                top += offsets.top;
                right += offsets.right;
                bottom += offsets.bottom;
            }
            ((MarginLayoutParams) holder.itemView.getLayoutParams()).setMargins(left, top, right, bottom);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class LayoutManager {
    }
}
