/*
 * Scale-in subclass of AnimationAdapter: both axes grow together from 0.5 to 1 about the view's
 * pivot point.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Scales each item in from half its size. */
public class ItemAnimationAdapter extends AnimationAdapter {

    public ItemAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, .5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, .5f, 1f);
        // Auto-cancel ends any running scale animators on the same view and property, so a view
        // rebound mid-animation starts cleanly again from half size.
        scaleX.setAutoCancel(true);
        scaleY.setAutoCancel(true);
        return new Animator[]{scaleX, scaleY};
    }
}
