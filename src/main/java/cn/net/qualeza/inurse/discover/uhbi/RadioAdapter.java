/*
 * Feeds a list of option codes to a ListView; each row shows the label that the given map holds
 * for the code at that position. Row count and order come from the code list, and getItem returns
 * the raw code, not its label.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;

import java.util.ArrayList;
import java.util.Map;

public class RadioAdapter extends BaseAdapter {
    final UhbiListRadioButtonActivity activity;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList items;
    private Map labels;
    private RadioButton selectedButton;

    public RadioAdapter(UhbiListRadioButtonActivity activity,Context context,  ArrayList items, Map labels) {
        super();
        this.activity=activity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        this.labels = labels;
        selectedButton = null;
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
        // The position doubles as the row id, so ids move with the codes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated once and their label TextView is cached in a ViewHolder stored as
        // the view's tag. Recycled rows take the holder back and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder( this);
            convertView = inflater.inflate(R.layout.uhbi_listview_radiogroup_layout_radiobutton, null);
            holder.label = (TextView) convertView.findViewById(R.id.uhbi_listview_radiogroup_listview_radiobutton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //显示该项编码对应的名称
        holder.label.setText((CharSequence) labels.get(items.get(position)));
        Log.e("","pos "+position);
        return convertView;
    }
}
