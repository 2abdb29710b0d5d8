/*
 * Shows one row per message contact, with the name, a shortened last message, the time, an avatar
 * and a red unread badge. The constructor loads the contacts from MessageUserDao at once.
 * loadMessages reloads them, but the list redraws only when the caller notifies it. Each bind
 * looks every view up again instead of keeping a holder.
 */
package cn.net.qualeza.inurse.dailyinfo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List messages;
	private Context context;
	private MessageUserDao messageDao;

	public String imageDir = "/sdcard/hq/muimg/";

	public MessageAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.init();
	}

	private void init() {
		loadMessages();
	}

	public int getMessageId(int pos) {
		return ((CaseInfoEntity) messages.get(pos)).muiId;
	}

	/**
	 * Cuts the string to the given width, counting a wide character as two.
	 */
	public String truncate(String str, int len) throws UnsupportedEncodingException {
		// With the Unicode charset, Java writes UTF-16 big-endian after a two-byte byte order
		// mark. Each character is therefore a high byte at an even index followed by a low byte at
		// an odd index.
		byte[] by = str.getBytes("Unicode");
		int n = 0;

		// skip the byte order mark
		int i = 2;

		// An ASCII character has a zero high byte and adds 1, while a character with a nonzero
		// high byte adds 2. For "ab中" with len 3, the loop stops at i = 7 after the high byte of 中
		// brings n to 3. Rounding i up to 8 keeps the whole character, so the result can run one
		// unit past len.
		while (i < by.length && n < len) {

			if (i % 2 == 1) {
				n++;
			} else {
				if (by[i] != 0) {
					n++;
				}
			}
			++i;
		}

		// do not split a character
		if (i % 2 == 1) {
			i = i + 1;
		}

		return new String(by, 0, i, "Unicode");
	}

	public void loadMessages() {
		messageDao = new MessageUserDao(context);
		messages = messageDao.listMessageUsers();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int pos) {
		return messages.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.muilistitem, null);
		}

		((TextView) convertView.findViewById(R.id.msgacc_title)).setText(((CaseInfoEntity) messages.get(pos)).name);

		TextView tv = (TextView) convertView.findViewById(R.id.msgacc_content);

		// The cut is decided by byte length in the platform charset, but truncate then measures
		// width, not bytes.
		if (((CaseInfoEntity) messages.get(pos)).title.getBytes().length > 24) {

			try {
				tv.setText(truncate(((CaseInfoEntity) messages.get(pos)).title, 24) + "...");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			tv.setText(((CaseInfoEntity) messages.get(pos)).title);

		}

		((TextView) convertView.findViewById(R.id.msgacc_time)).setText(((CaseInfoEntity) messages.get(pos)).lastDateTime);
		((ImageView) convertView.findViewById(R.id.head)).setImageBitmap(BitmapFactory.decodeFile(((CaseInfoEntity) messages.get(pos)).img));

		ImageView imgSign = (ImageView) convertView.findViewById(R.id.reddian);
		TextView txtSignNum = (TextView) convertView.findViewById(R.id.rednum);
		if (((CaseInfoEntity) messages.get(pos)).newCount > 0) {

			// Counts of 100 or more show an ellipsis in place of the number.
			String strNum = ((CaseInfoEntity) messages.get(pos)).newCount >= 100 ? "..." : String.valueOf(((CaseInfoEntity) messages.get(pos)).newCount);

			imgSign.setVisibility(View.VISIBLE);
			txtSignNum.setText(strNum);
			txtSignNum.setVisibility(View.VISIBLE);

		} else {

			imgSign.setVisibility(View.GONE);
			txtSignNum.setVisibility(View.GONE);

		}

		return convertView;
	}
}
