/*
 * An adapter for AdapterViews: the items are FrameItem thumbnails, the ids are plain positions,
 * and setSelectedPosition marks one position for the highlight. The adapter sends no change
 * notification of its own, so the caller must refresh the list after changing the selection.
 */
package i3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerel.corner.january26photoframe.republicphotoframe.photoframe2020.apps.R;

import j3.FrameItem;

import java.util.ArrayList;

/** Shows each item's thumbnail in a list; the selected item stands on the highlight colour. */
public class FrameAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FrameItem> items;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = new ImageView(context);
        // A new 64 dp square ImageView is built on every call, so at density 3.0 each thumbnail is
        // 192 px; the 6 px padding does not scale.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setPadding(6, 6, 6, 6);
        image.setImageResource(items.get(position).getThumbRes());
        if (position == selectedPosition) {
            image.setBackgroundColor(context.getResources().getColor(R.color.selecter_color));
        }
        return image;
    }
}
