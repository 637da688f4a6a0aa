/*
 * A decorator adapter: creating views, counting items and view types go straight to the wrapped
 * adapter. Only binding adds work, and it first lets the inner adapter fill the view, then starts
 * the subclass's animators on it. Duration, interpolator and firstOnly are read at each bind, so
 * changing them affects only later binds.
 */
package animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

/**
 * Wraps another adapter, hands it all the work and animates each item view as it is bound: every
 * bind, or with firstOnly only the first time each position shows. Wrappers can be stacked, so
 * their animations combine.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Positions already animated; the set only grows, so with firstOnly a position animates once
     * for the life of this adapter, even if its content changes.
     */
    private final HashSet<Integer> shownPositions = new HashSet<>();
    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean firstOnly = true;

    @SuppressWarnings("unchecked")
    public AnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The wildcard type is cast to the plain ViewHolder type so that holders from the inner
        // adapter can be passed back into its own onBindViewHolder.
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    /** The animators that bring the item view from its start state to fully shown. */
    protected abstract Animator[] getAnimators(View view);

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // With firstOnly, add returns false for a position already in the set, so a view scrolled
        // back into sight is bound but not animated again.
        if (!firstOnly || shownPositions.add(position)) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }
}
