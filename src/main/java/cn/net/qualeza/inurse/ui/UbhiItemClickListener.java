/*
 * Turns a tap on a row of UbhiActivity's list into the editor for that row's field. It first
 * stores the tapped position, the row's field key and its shown value on the activity. It then
 * compares the key with a fixed set of "ub_" keys in turn. A match logs the key's label from
 * HealthCodes.labels and opens one of four kinds of editor through the activity: a choice screen
 * (startAbobtEdit), a number wheel (startWheelPicker), a text input (startTextEdit), or an
 * activity started directly for a result. Some keys only log, and a key that matches nothing
 * leaves the tap with no effect beyond the stored fields.
 */
package cn.net.qualeza.inurse.ui;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.net.qualeza.inurse.dailyinfo.UhbiViewHolder;
import cn.net.qualeza.inurse.discover.uhbi.HealthCodes;
import cn.net.qualeza.inurse.discover.uhbi.UhbiListRadioButtonActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelDateActivity;

/**
 * Holds no click state of its own; everything it learns from a tap is written into the bound
 * activity's fields.
 */
class UbhiItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * The activity whose itemPosition, currentField and currentValue are set on each tap, and
     * whose launch methods open the editors. It is fixed at construction.
     */
    final UbhiActivity activity;

    UbhiItemClickListener( UbhiActivity ubhiactivity )
    {
        super();
        activity = ubhiactivity;
    }

    /**
     * The three activity fields are set before any branch runs, so they are updated even for rows
     * that open no editor. The parent and id arguments are not read.
     */
    @Override
    public void onItemClick( AdapterView parent, View view, int position, long id )
    {
        activity.itemPosition = position;
        // The row view's tag must be a UhbiViewHolder and its detail view's text must be a String,
        // or these casts throw ClassCastException.
        UhbiViewHolder dailyinfoitem = (UhbiViewHolder)view.getTag();
        // The holder's getText() supplies the field key, such as "ub_age". That key is compared
        // below and also used as the key into HealthCodes.labels.
        activity.currentField = dailyinfoitem.getText();
        // The row's displayed value is stored as-is. No branch in this method reads it.
        activity.currentValue = (String)dailyinfoitem.getDetailView().getText();
        // The first six keys use an else-if chain; from ub_password on, each branch returns early
        // instead. Either way, at most one branch runs per tap.
        if(activity.currentField.equals("ub_abobt"))
        {
            // In every branch the label lookup feeds only the log line; it does not change which
            // editor opens.
            String label = (String)HealthCodes.labels.get(activity.currentField);
            Log.e("ubhiactivity", label);
            // startAbobtEdit takes a title, the field key and a request code, here 101. The other
            // choice fields follow the same pattern with their own codes, such as 107 for ub_sex
            // and 109 for ub_nationality.
            activity.startAbobtEdit("\u9009\u62E9\u8840\u578B", activity.currentField, 101);
        } else
        if(activity.currentField.equals("ub_id"))
        {
            // ub_id, ub_date, ub_account and ub_nickname only log their label, so tapping these
            // rows opens no editor.
            String label = (String)HealthCodes.labels.get(activity.currentField);
            Log.e("ubhiactivity", label);
        } else
        if(activity.currentField.equals("ub_date"))
        {
            String label = (String)HealthCodes.labels.get(activity.currentField);
            Log.e("ubhiactivity", label);
        } else
        if(activity.currentField.equals("ub_account"))
        {
            String label = (String)HealthCodes.labels.get(activity.currentField);
            Log.e("ubhiactivity", label);
        } else
        if(activity.currentField.equals("ub_nickname"))
        {
            String label = (String)HealthCodes.labels.get(activity.currentField);
            Log.e("ubhiactivity", label);
        } else
        {
            // Inside this block each matched key returns at once. A key not listed here reaches
            // the end of the method and nothing opens.
            if(activity.currentField.equals("ub_password"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                // ub_password is only logged; no editor is started for it.
                Log.e("ubhiactivity", label);
                return;
            }
            if(activity.currentField.equals("ub_sex"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u9009\u62E9\u6027\u522B", activity.currentField, 107);
                return;
            }
            if(activity.currentField.equals("ub_age"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // startWheelPicker takes the field key, a request code (100 here), a title looked
                // up again from HealthCodes.labels, a unit string and a final number. That number
                // is 20 here and for the smoke and drink start and end fields, and 1, 5 or 1000
                // for the others.
                activity.startWheelPicker(activity.currentField, 100, (String)HealthCodes.labels.get(activity.currentField), "\u5C81", 20);
                return;
            }
            if(activity.currentField.equals("ub_birthday"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Birthday bypasses the activity's helpers. It builds an explicit Intent to
                // WheelDateActivity with a "title" extra and starts it for a result with code 108,
                // so the chosen value comes back through the activity's onActivityResult under
                // that code.
                Intent intent = new Intent();
                intent.putExtra("title", "\u51FA\u751F\u65E5\u671F");
                intent.setClass(activity, WheelDateActivity.class);
                activity.startActivityForResult(intent, 108);
                return;
            }
            if(activity.currentField.equals("ub_nationality"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u9009\u62E9\u56FD\u7C4D", activity.currentField, 109);
                return;
            }
            if(activity.currentField.equals("ub_nation"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // An explicit Intent to UhbiListRadioButtonActivity. Code 110 is passed both as
                // the startActivityForResult request code and as the "requestCode" extra,
                // alongside a "title" extra.
                Intent intent = new Intent();
                intent.setClass(activity, UhbiListRadioButtonActivity.class);
                intent.putExtra("requestCode", 110);
                intent.putExtra("title", "\u9009\u62E9\u6C11\u65CF");
                activity.startActivityForResult(intent, 110);
                return;
            }
            if(activity.currentField.equals("ub_area"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // ub_area only logs and returns without opening an editor.
                return;
            }
            if(activity.currentField.equals("ub_marriage"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u5A5A\u59FB\u72B6\u51B5 ", activity.currentField, 112);
                return;
            }
            if(activity.currentField.equals("ub_profession_gb"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Like ub_area, both profession keys are only logged.
                return;
            }
            if(activity.currentField.equals("ub_profession_id"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                return;
            }
            if(activity.currentField.equals("ub_telphone"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Text editors take a request code, a title, an input type and a maximum length: 13
                // here, 50 for email, and 100 for the free-text history and remark fields.
                activity.startTextEdit(115, "\u8054\u7CFB\u7535\u8BDD", InputType.TYPE_CLASS_PHONE, 13);
                return;
            }
            if(activity.currentField.equals("ub_email"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startTextEdit(116, "\u7535\u5B50\u90AE\u7BB1 ", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 50);
                return;
            }
            if(activity.currentField.equals("ub_rhbt"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // A choice editor under code 117, the same kind of call as the blood-group field
                // at the top.
                activity.startAbobtEdit("\u9009\u62E9RH\u8840\u578B ", activity.currentField, 117);
                return;
            }
            if(activity.currentField.equals("ub_fgh"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // The input type ORs TYPE_CLASS_TEXT with the multi-line flag; the allergy,
                // history and remark text fields below pass the same combination.
                activity.startTextEdit(118, "\u5BB6\u65CF\u9057\u4F20\u75C5\u53F2", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 100);
                return;
            }
            if(activity.currentField.equals("ub_allergies"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startTextEdit(119, "\u8FC7\u654F\u53F2", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 100);
                return;
            }
            if(activity.currentField.equals("ub_allergysymptoms"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startTextEdit(120, "\u8FC7\u654F\u75C7\u72B6", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 100);
                return;
            }
            if(activity.currentField.equals("ub_allergen"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Unlike its neighbouring allergy fields, which are free text, ub_allergen opens a
                // choice editor with code 121.
                activity.startAbobtEdit("\u9009\u62E9\u8FC7\u654F\u6E90", activity.currentField, 121);
                return;
            }
            if(activity.currentField.equals("ub_pasthistory"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startTextEdit(122, "\u65E2\u5F80\u75C5\u53F2", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 100);
                return;
            }
            if(activity.currentField.equals("ub_presenthistory"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startTextEdit(123, "\u73B0\u75C5\u53F2", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 100);
                return;
            }
            if(activity.currentField.equals("ub_smokesps"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Smoking frequency is a choice screen (124), while the smoking start, end and
                // per-day fields that follow use number wheels.
                activity.startAbobtEdit("\u5438\u70DF \u9891\u7387", activity.currentField, 124);
                return;
            }
            if(activity.currentField.equals("ub_smokestartdate"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startWheelPicker(activity.currentField, 125, (String)HealthCodes.labels.get(activity.currentField), "\u5C81", 20);
                return;
            }
            if(activity.currentField.equals("ub_smokesday"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Cigarettes per day passes 1 as the final wheel number instead of the 20 used by
                // the start and end fields, with request code 126.
                activity.startWheelPicker(activity.currentField, 126, (String)HealthCodes.labels.get(activity.currentField), "\u652F/\u6BCF\u5929", 1);
                return;
            }
            if(activity.currentField.equals("ub_smoketype"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u5438\u98DF\u70DF\u8349\u79CD\u7C7B", activity.currentField, 127);
                return;
            }
            if(activity.currentField.equals("ub_smokeenddate"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startWheelPicker(activity.currentField, 128, (String)HealthCodes.labels.get(activity.currentField), "\u5C81", 20);
                return;
            }
            if(activity.currentField.equals("ub_drinksps"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u996E\u9152\u9891\u7387", activity.currentField, 129);
                return;
            }
            if(activity.currentField.equals("ub_drinkstartdate"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startWheelPicker(activity.currentField, 128, (String)HealthCodes.labels.get(activity.currentField), "\u5C81", 20);
                return;
            }
            if(activity.currentField.equals("ub_drinktype"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u996E\u9152\u79CD\u7C7B", activity.currentField, 131);
                return;
            }
            if(activity.currentField.equals("ub_drinkenddate"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startWheelPicker(activity.currentField, 132, (String)HealthCodes.labels.get(activity.currentField), "\u5C81", 20);
                return;
            }
            if(activity.currentField.equals("ub_activitytype"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u6D3B\u52A8\u7C7B\u522B", activity.currentField, 133);
                return;
            }
            if(activity.currentField.equals("ub_activityintensity"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u6D3B\u52A8\u5F3A\u5EA6", activity.currentField, 134);
                return;
            }
            if(activity.currentField.equals("ub_activitysps"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u6D3B\u52A8\u9891\u7387", activity.currentField, 135);
                return;
            }
            if(activity.currentField.equals("ub_sportssps"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u8FD0\u52A8\u9891\u7387", activity.currentField, 136);
                return;
            }
            if(activity.currentField.equals("ub_sportstims"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Minutes per session uses 5 as the final wheel number, with code 137;
                // ub_sportlength and ub_sportweektimes below pass 1.
                activity.startWheelPicker(activity.currentField, 137, (String)HealthCodes.labels.get(activity.currentField), "\u5206\u949F/\u6BCF\u6B21", 5);
                return;
            }
            if(activity.currentField.equals("ub_sportlength"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startWheelPicker(activity.currentField, 138, (String)HealthCodes.labels.get(activity.currentField), "\u5E74", 1);
                return;
            }
            if(activity.currentField.equals("ub_sportweektimes"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startWheelPicker(activity.currentField, 139, (String)HealthCodes.labels.get(activity.currentField), "\u6B21/\u6BCF\u5468", 1);
                return;
            }
            if(activity.currentField.equals("ub_diethabit"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u996E\u98DF\u4E60\u60EF", activity.currentField, 140);
                return;
            }
            if(activity.currentField.equals("ub_diettype"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                activity.startAbobtEdit("\u996E\u98DF\u79CD\u7C7B", activity.currentField, 141);
                return;
            }
            if(activity.currentField.equals("ub_dietdaystaple"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // Daily staple intake passes 1000 as the final wheel number, the largest value any
                // wheel branch uses.
                activity.startWheelPicker(activity.currentField, 142, (String)HealthCodes.labels.get(activity.currentField), "\u514B/\u6BCF\u5929", 1000);
                return;
            }
            if(activity.currentField.equals("ub_integration"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // ub_integration is logged only, like ub_area and the profession keys.
                return;
            }
            if(activity.currentField.equals("ub_remark"))
            {
                String label = (String)HealthCodes.labels.get(activity.currentField);
                Log.e("ubhiactivity", label);
                // ub_remark is the last key checked, with code 144. Any key beyond it falls off
                // the end of the method without opening anything.
                activity.startTextEdit(144, "\u5907\u6CE8\u5185\u5BB9", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 100);
                return;
            }
        }
    }
}
