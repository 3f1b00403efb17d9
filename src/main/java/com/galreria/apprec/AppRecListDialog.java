/*
 * Shows recommended apps in a dialog as a vertical list of icon-and-text rows, with a cancel
 * button. The adapter wraps the dialog's own items list, so setItems changes that list in place
 * and notifies the adapter instead of building a new one. The ListView reuses ListItemView rows
 * and binds each one again per position. Taps go to AppRecItemClickListener, which reads the
 * adapter field to find the tapped item.
 */
package com.galreria.apprec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.BitmapUtil;
import com.galreria.util.ResourceUtil;
import com.galreria.util.SystemUtil;
import com.galreria.widget.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class AppRecListDialog extends BaseDialog {
    private ListView listView;
    /**
     * Package-visible so AppRecItemClickListener can look up the tapped item by position.
     */
    AppRecAdapter adapter;
    /**
     * The same list object the adapter wraps. It must only be changed in place, as setItems does,
     * or the adapter would keep showing the old contents.
     */
    private ArrayList<AppRecItem> items = new ArrayList<AppRecItem>();

    public AppRecListDialog(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        setDialogTitle(ResourceUtil.getString(R.string.more_apps));
        initListView();

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 makes the list take all the vertical space the container has
        // left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        container.addView(listView, params);
        setDialogContent(container);
        addButton(144471, ResourceUtil.getString(R.string.cancel));
    }

    private void initListView() {

        // Created before the ListView so that setAdapter below has it.
        adapter = new AppRecAdapter(getContext(), items);

        listView = new ListView(getContext());
        listView.setScrollingCacheEnabled(false);
        listView.setDivider(new ColorDrawable(ResourceUtil.getColor(R.color.divider_color)));
        listView.setSelector(ResourceUtil.getDrawable(R.drawable.default_listview_seletor));
        listView.setDividerHeight(ResourceUtil.getDimen(R.dimen.divider_height));
        listView.setFadingEdgeLength(0);
        listView.setFocusable(true);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        SystemUtil.applyListStyle(listView);
        listView.setOnItemClickListener(new AppRecItemClickListener(this));
    }

    /**
     * Replaces the contents of the backing list and redraws the rows. A null argument throws at
     * addAll after the list has already been cleared.
     */
    public void setItems(ArrayList<AppRecItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The zero resource ids are never used, because getView builds its own rows instead of
     * inflating a layout.
     */
    class AppRecAdapter extends ArrayAdapter<AppRecItem> {

        public AppRecAdapter(Context context, List<AppRecItem> objects) {
            super(context, 0, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView itemView;
            // A recycled row is reused when the list offers one. The cast holds because this
            // adapter only ever returns ListItemView rows.
            if (convertView == null) {
                itemView = new ListItemView(getContext());
                convertView = itemView;
            } else {
                itemView = (ListItemView)convertView;
            }
            // Bound on every call, because a recycled row still shows the item it last displayed.
            itemView.bind(getItem(position));
            return convertView;
        }
    }

    private static class ListItemView extends LinearLayout {
        private AppRecItem item;
        private ImageView icon;
        private TextView titleView;

        public ListItemView(Context context) {
            super(context);
            initViews();
        }

        private void initViews() {

            setOrientation(LinearLayout.HORIZONTAL);
            // icon
            icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = ResourceUtil.getDimen(R.dimen.share_list_item_icon_size);
            LinearLayout.LayoutParams params = new LayoutParams(size, size);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(icon, params);
            // text
            titleView = new TextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.share_list_item_textsize));
            titleView.setTextColor(ResourceUtil.getColor(R.color.share_list_item_text_color));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = ResourceUtil.getDimen(R.dimen.share_list_item_text_marginLeft);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(titleView, params);

            setMinimumHeight(ResourceUtil.getDimen(R.dimen.share_list_item_minHeight));
        }

        /**
         * A null item leaves the row showing what it last displayed. The icon is decoded on every
         * bind, including each time a recycled row is bound again while scrolling.
         */
        public void bind(AppRecItem item) {
            this.item = item;
            if (this.item != null) {
                Bitmap bitmap = BitmapUtil.decode(item.iconPath);
                icon.setImageBitmap(bitmap);
                String text = AppRecUtil.getDisplayText(getContext(), item, true);
                titleView.setText(text);
            }
        }
    }
}
