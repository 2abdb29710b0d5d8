/*
 * Turns a question reply into a dialog that cannot be cancelled, with a new text field for the
 * answer. The field name and the answer input are stored on the activity, so the confirm and
 * cancel listeners, which both receive this handler, can reach them through its activity field.
 */
package cn.net.qualeza.inurse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import cn.net.qualeza.inurse.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ShakeProblemResponseHandler extends HttpResponseHandler {
	
	final ShakeActivity activity;
	
	ShakeProblemResponseHandler(ShakeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onObjectResult(JSONObject json) {
		super.onObjectResult(json);
		
		try {
			String problem = json.getString("problem");
			// A missing integrationadd key throws here, so no dialog is shown.
			String integration = json.getString("integrationadd");
			activity.questionField = json.getString("field");
			activity.answerInput = new EditText(activity);
			
			AlertDialog dialog = new AlertDialog.Builder(activity)
			.setTitle("问题摇一摇")
			.setCancelable(false)
			.setMessage(problem + activity.questionField)
			.setView(activity.answerInput)
			.setPositiveButton("确认", new ShakeAnswerConfirmListener(this))
			.setNegativeButton("取消", new ShakeAnswerCancelListener(this))
			.create();
			
			dialog.show();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
