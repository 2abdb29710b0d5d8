/*
 * Presents a single-choice list of coded health options and returns the chosen code to the caller.
 * onCreate picks a code list from HealthCodes by the launching intent's requestCode and adds one
 * RadioButton per code, labelled through HealthCodes.optionsByField under the "reqtype" extra. It
 * pre-checks the button whose label equals the "currentValue" extra and records each button's id
 * against its code in valueById. confirm later maps the checked button's id back through valueById
 * and returns that code as the "result" extra with result code 1.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;

import java.util.ArrayList;
import java.util.Map;

public class UhbiABOBTActivity extends Activity {
    private RadioGroup radioGroup;
    private TextView titleView;
    private int requestCode;
    /**
     * Maps each RadioButton id to the code string that button stands for; onCreate fills it and
     * confirm reads it.
     */
    private SparseArray valueById;
    private ArrayList items;

    public void confirm(View v) {
        Intent data = new Intent();
        // getCheckedRadioButtonId gives -1 when no button is checked; SparseArray.get then returns
        // null, so "result" is put as null in that case.
        int id = radioGroup.getCheckedRadioButtonId();
        data.putExtra("result", (String) valueById.get(id));
        // Result code 1 equals Activity.RESULT_FIRST_USER, so the caller must test for 1 rather
        // than RESULT_OK.
        setResult(1, data);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhbi_abobt_layout);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        // Each known request code selects one list from HealthCodes, and 129 and 135 share
        // activityFrequencyCodes. Any other code returns before the title, radio group and
        // valueById are set up, which leaves only the bare layout on screen.
        switch (requestCode) {
            case 101:
                items = HealthCodes.bloodTypeCodes;
                break;
            case 107:
                items = HealthCodes.sexCodes;
                break;
            case 109:
                items = HealthCodes.nationalityCodes;
                break;
            case 112:
                items = HealthCodes.marriageCodes;
                break;
            case 117:
                items = HealthCodes.rhCodes;
                break;
            case 121:
                items = HealthCodes.allergenCodes;
                break;
            case 124:
                items = HealthCodes.smokeFrequencyCodes;
                break;
            case 127:
                items = HealthCodes.smokeTypeCodes;
                break;
            case 129:
                items = HealthCodes.activityFrequencyCodes;
                break;
            case 131:
                items = HealthCodes.drinkTypeCodes;
                break;
            case 133:
                items = HealthCodes.activityTypeCodes;
                break;
            case 134:
                items = HealthCodes.activityIntensityCodes;
                break;
            case 135:
                items = HealthCodes.activityFrequencyCodes;
                break;
            case 136:
                items = HealthCodes.sportsFrequencyCodes;
                break;
            case 140:
                items = HealthCodes.dietHabitCodes;
                break;
            case 141:
                items = HealthCodes.dietTypeCodes;
                break;
            default:
                return;
        }
        valueById = new SparseArray();
        titleView = (TextView) findViewById(R.id.uhbi_abobt_activity_title);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);

        String reqType = getIntent().getStringExtra("reqtype");
        String currentValue = getIntent().getStringExtra("currentValue");
        radioGroup = (RadioGroup) findViewById(R.id.uhbi_abobt_list_radiogroup);
        // params is shared by every RadioButton added below, so each button spans the group's full
        // width.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < items.size(); ++i) {
            Log.e("UhbiABOBTActivity", ".........");
            RadioButton rb = new RadioButton(this);
            rb.setLayoutParams(params);
            rb.setTextAppearance(this, R.style.style_uhbi_childUi_radioPb);
            // The label comes from the map that optionsByField holds for reqType, looked up by the
            // code itself, so reqType must name a map that covers every code in items.
            rb.setText((CharSequence) ((Map) HealthCodes.optionsByField.get(reqType)).get(items.get(i)));
            // The button must be added before its id is read: when a RadioButton without an id
            // joins a RadioGroup, the group gives it a generated id, and the put below stores that
            // id.
            radioGroup.addView(rb, i);
            Log.e("UhbiABOBTActivity", "rs " + reqType);
            Log.e("UhbiABOBTActivity", "ds " + currentValue);
            Log.e("UhbiABOBTActivity", "mlist i " + items.get(i));
            Log.e("UhbiABOBTActivity", "nation" + ((Map) HealthCodes.optionsByField.get(reqType)).get(items.get(i)));
            // The match is made on the displayed label, not on the code. If currentValue equals
            // the label mapped from items.get(i), that button starts checked, while confirm still
            // returns the code.
            if (currentValue != null && ((Map) HealthCodes.optionsByField.get(reqType)).get(items.get(i)).equals(currentValue)) {
                rb.setChecked(true);
            }
            valueById.put(rb.getId(), (String) items.get(i));
            Log.e("UhbiABOBTActivity", ".........");
        }
    }
}
