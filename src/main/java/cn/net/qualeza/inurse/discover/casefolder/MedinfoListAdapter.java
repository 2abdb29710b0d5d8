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

/**
 * Shows one MedicineEntity per row. In delete mode the row shows its overlay and the date buttons
 * get different click handlers.
 */
class MedinfoListAdapter extends BaseAdapter {
    final MedinfoViewActivity activity;
    Context context;
    ArrayList items;
    private LayoutInflater inflater;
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

    public Object getItem(int paramInt) {
        return items.get(paramInt);
    }

    /**
     * Row ids are plain positions, so an item's id changes once earlier items are removed.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View convertView, ViewGroup parent) {
        Log.e("", "getview");
        MedinfoViewHolder holder;
        // Only a new row is inflated and has its views looked up. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.casefolder_medinfo_listitem_layout, null);
            holder = new MedinfoViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.casefolder_med_listitem_date_tv);
            holder.startDateView =
                    (TextView) convertView.findViewById(R.id.casefolder_med_listitem_md_barcode_tv);
            holder.editButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_begindate_bt);
            holder.deleteButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_enddate_bt);
            holder.endDateView =
                    (TextView) convertView.findViewById(R.id.casefolder_med_listitem_md_firm_tv);
            holder.dosageView =
                    (TextView) convertView.findViewById(R.id.casefolder_med_listitem_md_name_tv);
            holder.saveButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_perfs_btn);
            holder.cancelButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_md_perpicec_btn);
            holder.rowLayout =
                    (LinearLayout) convertView.findViewById(R.id.casefolder_medlistitem_shade_layout);
            holder.moreButton =
                    (Button) convertView.findViewById(R.id.casefolder_med_listitem_del_btn);
            holder.detailLayout =
                    (LinearLayout) convertView.findViewById(R.id.casefolder_listitem_del_ly);

            convertView.setTag(holder);
        } else {
            holder = (MedinfoViewHolder) convertView.getTag();
        }

        // Holder fields show these entity fields: nameView the date, startDateView the barcode,
        // editButton beginDate, deleteButton endDate, endDateView firm, dosageView name,
        // saveButton perfs and cancelButton perpicec.
        holder.nameView.setText(((MedicineEntity) items.get(paramInt)).udDate);
        holder.startDateView.setText(((MedicineEntity) items.get(paramInt)).barcode);
        // Text and colour are set on both branches because a recycled row still carries the
        // previous item's values. Null and empty are treated alike.
        if ((((MedicineEntity) items.get(paramInt)).beginDate == null) ||
                (((MedicineEntity) items.get(paramInt)).beginDate.isEmpty())) {
            holder.editButton.setText("开始时间");
            holder.editButton.setTextColor(Color.LTGRAY);

        } else {
            holder.editButton.setText(((MedicineEntity) items.get(paramInt)).beginDate);
            holder.editButton.setTextColor(Color.BLACK);

        }

        if ((((MedicineEntity) items.get(paramInt)).endDate == null) ||
                (((MedicineEntity) items.get(paramInt)).endDate.isEmpty())) {


            holder.deleteButton.setText("结束时间");
            holder.deleteButton.setTextColor(Color.LTGRAY);

        } else {

            holder.deleteButton.setText(((MedicineEntity) items.get(paramInt)).endDate);
            holder.deleteButton.setTextColor(Color.BLACK);
        }

        // An empty firm is written as a single space so older text is overwritten.
        if ((((MedicineEntity) items.get(paramInt)).firm == null) ||
                (((MedicineEntity) items.get(paramInt)).firm.isEmpty()))
            holder.endDateView.setText(" ");
        else
            holder.endDateView.setText(((MedicineEntity) items.get(paramInt)).firm);

        if ((((MedicineEntity) items.get(paramInt)).name == null) ||
                (((MedicineEntity) items.get(paramInt)).name.isEmpty())) {

            holder.dosageView.setText("该药品数据尚无,iNurse会尽快补充");
            holder.dosageView.setTextColor(Color.LTGRAY);

        } else {

            holder.dosageView.setText(((MedicineEntity) items.get(paramInt)).name);
            holder.dosageView.setTextColor(Color.BLACK);
        }

        if ((((MedicineEntity) items.get(paramInt)).perfs == null) ||
                (((MedicineEntity) items.get(paramInt)).perfs.isEmpty())) {

            holder.saveButton.setText("每日   " + "  次");
            holder.saveButton.setTextColor(Color.LTGRAY);

        } else {

            holder.saveButton.setText("每日  " + ((MedicineEntity) items.get(paramInt)).perfs + "  次");
            holder.saveButton.setTextColor(Color.BLACK);

        }
        // Without perpicec the placeholder text is shown and unit is ignored.
        if (((MedicineEntity) items.get(paramInt)).perPiece == null|| (((MedicineEntity) items.get(paramInt)).perPiece.isEmpty())) {

            holder.cancelButton.setText("每次    单位");
            holder.cancelButton.setTextColor(Color.LTGRAY);

        } else {
            String unit = "单位";
            // A null or blank unit, even whitespace only, keeps "单位". Otherwise, perpicec "2" with
            // unit "片" gives "每次  2  片".
            if (((MedicineEntity) items.get(paramInt)).unit == null||(((MedicineEntity) items.get(paramInt)).unit.trim().isEmpty())) {


            }else {
                unit = ((MedicineEntity) items.get(paramInt)).unit;
            }
            holder.cancelButton.setText("每次  " + ((MedicineEntity) items.get(paramInt)).perPiece + "  " + unit);
            holder.cancelButton.setTextColor(Color.BLACK);

        }

        // The tags carry the row position that the click listeners read back as an Integer. They
        // are reset on every bind because rows are recycled.
        holder.saveButton.setTag(Integer.valueOf(paramInt));
        holder.cancelButton.setTag(Integer.valueOf(paramInt));
        holder.editButton.setTag(Integer.valueOf(paramInt));
        holder.deleteButton.setTag(Integer.valueOf(paramInt));
        holder.saveButton.setOnClickListener(new MedinfoPerfsClickListener(this));
        holder.cancelButton.setOnClickListener(new MedinfoPerpicecClickListener(this));

        // Delete mode shows the overlay and swaps the date button handlers. Normal mode uses
        // INVISIBLE, so the overlay keeps its space in the row.
        if (isDeleteMode()) {
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.detailLayout.setTag(new Integer(paramInt));
            holder.detailLayout.setOnClickListener(new DeleteClickListener(this));
            holder.editButton.setOnClickListener(new ToggleEditClickListener(this));
            holder.deleteButton.setOnClickListener(new ToggleEditClickListenerAlt(this));
        } else {
            holder.rowLayout.setVisibility(View.INVISIBLE);
            holder.editButton.setOnClickListener(new StartDateClickListener(this));
            holder.deleteButton.setOnClickListener(new EndDateClickListener(this));
        }

        return convertView;
    }




}
