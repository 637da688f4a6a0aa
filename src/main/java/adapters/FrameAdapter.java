/*
 * Turns a list of FrameItem objects into fixed-height image cells for a RecyclerView and sends
 * taps back out by position. onCreateViewHolder builds a bare ImageView, onBindViewHolder loads
 * the thumbnail and wires the click, and the caller's listener decides what a position means.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import j3.FrameItem;

import java.util.ArrayList;

/**
 * The frame grid's cells: each shows its frame's image, and a tap hands the cell's position to the
 * FrameClickListener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

    public interface FrameClickListener {
        void onFrameClick(int position);
    }

    private final Context context;
    private final FrameClickListener listener;
    /**
     * The caller's list is held by reference, so the caller's changes to it show only after the
     * adapter is notified.
     */
    private final ArrayList<FrameItem> frames;

    public FrameAdapter(Context context, FrameClickListener listener, ArrayList<FrameItem> frames) {
        this.context = context;
        this.listener = listener;
        this.frames = frames;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The height is 60 dp turned into pixels, so at density 2.0 a cell is 120 px tall; the
        // padding on the next line is in raw pixels and does not scale.
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setPadding(4, 4, 4, 4);
        return new FrameHolder(image);
    }

    @Override
    public void onBindViewHolder(final FrameHolder holder, int position) {
        holder.image.setImageResource(frames.get(position).getThumbRes());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than at bind time, so it stays
                // right after items above it are inserted or removed.
                listener.onFrameClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        FrameHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
