/*
 * Fade-in subclass of AnimationAdapter: each animated bind takes the item view's alpha from 0 to
 * 1.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Fades each item in; wrapped around another AnimationAdapter, the two animations combine. */
public class AnimationWrapperAdapter extends AnimationAdapter {

    public AnimationWrapperAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        // Auto-cancel stops an earlier alpha animator on the same view when this one starts, so a
        // view rebound quickly does not run two fades at once.
        alpha.setAutoCancel(true);
        return new Animator[]{alpha};
    }
}
