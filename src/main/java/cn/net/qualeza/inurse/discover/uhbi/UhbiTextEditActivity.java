/*
 * Lets the user type one free-text value and returns it to the caller. onCreate sets up the
 * EditText from the "inputtype" and "maxlength" extras. confirm trims the text, hides the soft
 * keyboard and returns the text as the "result" extra with result code 1.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;

public class UhbiTextEditActivity extends Activity {
    private int requestCode;
    private TextView titleView;
    EditText editText;

    public void confirm(View v) {
        Intent data = new Intent();
        // trim drops leading and trailing whitespace, so input made only of spaces comes back as
        // an empty string, not null.
        String result = editText.getText().toString().trim();
        Log.e("UhbiTextEditActivity", "result " + result);
        data.putExtra("result", result);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed through the EditText's window token before finish, while that
        // window still exists.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setResult(1, data);
        this.finish();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uhbi_textedit_layout);
        requestCode = getIntent().getIntExtra("requsetCode", 0);
        titleView = (TextView) findViewById(R.id.uhbi_textedit_activity_title);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        editText = (EditText) findViewById(R.id.uhbi_textedit_textview);
        // Without an "inputtype" extra the field takes multi-line plain text; a caller can pass
        // any InputType flags, for example TYPE_CLASS_NUMBER for digits only.
        int inputType = getIntent().getIntExtra("inputtype", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_NORMAL);
        editText.setInputType(inputType);
        int maxlength = getIntent().getIntExtra("maxlength", 1000);
        // LengthFilter refuses input past maxlength characters, 1000 unless the caller sets
        // "maxlength"; setFilters replaces any filters set in the layout.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxlength)
        });
        editText.setOnTouchListener(new TouchHandler(this));
    }
}
