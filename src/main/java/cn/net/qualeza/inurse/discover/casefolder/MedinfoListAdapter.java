/*
 * Supplies the rows of the medicine list in a MedinfoViewActivity from a list of MedicineEntity
 * records. Each row is inflated once, and its views are cached in a MedinfoViewHolder stored as
 * the row's tag. Every getView refills the row: empty fields show grey placeholder text, and
 * filled ones show black values. The buttons carry their row position as a tag, which their click
 * listeners read to set the activity's selectedPosition. deleteMode switches between a shaded row,
 * whose clicks go to DeleteClickListener and ToggleEditClickListener, and a normal row, whose date
 * buttons get StartDateClickListener and EndDateClickListener.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.entity.MedicineEntity;

import java.util.ArrayList;

class MedinfoListAdapter extends BaseAdapter {
    final MedinfoViewActivity activity;
    Context context;
    /**
     * The list of MedicineEntity is held by reference, not copied, and getItems returns the same
     * object. Outside changes therefore show up once the list view refreshes after
     * notifyDataSetChanged.
     */
    ArrayList items;
    private LayoutInflater inflater;
    /**
     * Read on every getView call, so a change takes effect only when the rows are bound again.
     */
    private boolean deleteMode = false;

    public MedinfoListAdapter(MedinfoViewActivity medinfoViewActivity, Context context, ArrayList items) {
        activity = medinfoViewActivity;
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        deleteMode = false;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is the position itself, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("", "getview");
        MedinfoViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The new holder is stored as
        // the row's tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.casefolder_medinfo_listitem_layout, null);
            holder = new MedinfoViewHolder(this);

            holder.dateView = (TextView) convertView.findViewById(R.id.casefolder_med_listitem_date_tv);
            holder.barcodeView =
                    (TextView) convertView.findViewById(R.id.casefolder_med_listitem_md_barcode_tv);
            holder.beginDateButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_begindate_bt);
            holder.endDateButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_enddate_bt);
            holder.firmView =
                    (TextView) convertView.findViewById(R.id.casefolder_med_listitem_md_firm_tv);
            holder.nameView =
                    (TextView) convertView.findViewById(R.id.casefolder_med_listitem_md_name_tv);
            holder.perfsButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_perfs_btn);
            holder.perPieceButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_perpicec_btn);
            holder.shadeLayout =
                    (LinearLayout) convertView.findViewById(R.id.casefolder_medlistitem_shade_layout);
            holder.deleteButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_del_btn);
            holder.deleteLayout =
                    (LinearLayout) convertView.findViewById(R.id.casefolder_listitem_del_ly);

            convertView.setTag(holder);
        } else {
            holder = (MedinfoViewHolder) convertView.getTag();
        }

        // Every view is set on every call, placeholders included, because a recycled row still
        // shows the previous item's values.
        holder.dateView.setText(((MedicineEntity) items.get(position)).udDate);
        holder.barcodeView.setText(((MedicineEntity) items.get(position)).barcode);
        // null and empty are treated alike. The date shows as light-grey "start time" or "end
        // time" placeholder text, or as the stored date in black.
        if ((((MedicineEntity) items.get(position)).beginDate == null) ||
                (((MedicineEntity) items.get(position)).beginDate.isEmpty())) {
            holder.beginDateButton.setText("开始时间");
            holder.beginDateButton.setTextColor(Color.LTGRAY);

        } else {
            holder.beginDateButton.setText(((MedicineEntity) items.get(position)).beginDate);
            holder.beginDateButton.setTextColor(Color.BLACK);

        }

        if ((((MedicineEntity) items.get(position)).endDate == null) ||
                (((MedicineEntity) items.get(position)).endDate.isEmpty())) {


            holder.endDateButton.setText("结束时间");
            holder.endDateButton.setTextColor(Color.LTGRAY);

        } else {

            holder.endDateButton.setText(((MedicineEntity) items.get(position)).endDate);
            holder.endDateButton.setTextColor(Color.BLACK);
        }

        if ((((MedicineEntity) items.get(position)).firm == null) ||
                (((MedicineEntity) items.get(position)).firm.isEmpty()))
            holder.firmView.setText(" ");
        else
            holder.firmView.setText(((MedicineEntity) items.get(position)).firm);

        if ((((MedicineEntity) items.get(position)).name == null) ||
                (((MedicineEntity) items.get(position)).name.isEmpty())) {

            // A missing name shows a grey notice that the data is not yet available, in place of
            // the name.
            holder.nameView.setText("该药品数据尚无,iNurse会尽快补充");
            holder.nameView.setTextColor(Color.LTGRAY);

        } else {

            holder.nameView.setText(((MedicineEntity) items.get(position)).name);
            holder.nameView.setTextColor(Color.BLACK);
        }

        if ((((MedicineEntity) items.get(position)).perfs == null) ||
                (((MedicineEntity) items.get(position)).perfs.isEmpty())) {

            // With perfs "3", the text reads "每日  3  次" (3 times daily). Without a value, the
            // number slot is left as blanks.
            holder.perfsButton.setText("每日   " + "  次");
            holder.perfsButton.setTextColor(Color.LTGRAY);

        } else {

            holder.perfsButton.setText("每日  " + ((MedicineEntity) items.get(position)).perfs + "  次");
            holder.perfsButton.setTextColor(Color.BLACK);

        }
        if (((MedicineEntity) items.get(position)).perPiece == null|| (((MedicineEntity) items.get(position)).perPiece.isEmpty())) {

            holder.perPieceButton.setText("每次    单位");
            holder.perPieceButton.setTextColor(Color.LTGRAY);

        } else {
            // The unit falls back to the generic word for "unit" when it is null or only
            // whitespace. With perPiece "2" and unit "片", the text is "每次  2  片".
            String unit = "单位";
            if (((MedicineEntity) items.get(position)).unit == null||(((MedicineEntity) items.get(position)).unit.trim().isEmpty())) {


            }else {
                unit = ((MedicineEntity) items.get(position)).unit;
            }
            holder.perPieceButton.setText("每次  " + ((MedicineEntity) items.get(position)).perPiece + "  " + unit);
            holder.perPieceButton.setTextColor(Color.BLACK);

        }

        // Tags are set again on every bind so that a recycled button reports its current row; new
        // listeners are also created on every call.
        holder.perfsButton.setTag(Integer.valueOf(position));
        holder.perPieceButton.setTag(Integer.valueOf(position));
        holder.beginDateButton.setTag(Integer.valueOf(position));
        holder.endDateButton.setTag(Integer.valueOf(position));
        holder.perfsButton.setOnClickListener(new MedinfoPerfsClickListener(this));
        holder.perPieceButton.setOnClickListener(new MedinfoPerpicecClickListener(this));

        // In delete mode the shade is shown and the delete layout is tagged with the row position.
        // The date buttons' listeners are replaced in both branches, so each mode overrides the
        // other's.
        if (isDeleteMode()) {
            holder.shadeLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setTag(new Integer(position));
            holder.deleteLayout.setOnClickListener(new DeleteClickListener(this));
            holder.beginDateButton.setOnClickListener(new ToggleEditClickListener(this));
            holder.endDateButton.setOnClickListener(new ToggleEditClickListener(this));
        } else {
            // INVISIBLE hides the shade but keeps its space in the layout.
            holder.shadeLayout.setVisibility(View.INVISIBLE);
            holder.beginDateButton.setOnClickListener(new StartDateClickListener(this));
            holder.endDateButton.setOnClickListener(new EndDateClickListener(this));
        }

        return convertView;
    }




}
