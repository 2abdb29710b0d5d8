/*
 * Lists the messages of one user, each with a time, a title and an image read from a configured
 * folder. Building the adapter also resets that user's unread count to zero through
 * MessageUserDao. This clears the badge MessageAdapter shows once that adapter reloads.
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
import cn.net.qualeza.inurse.db.MessageInfoDao;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.entity.BannerEntity;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.utilities.AppMetaData;

import java.util.List;

public class MessageInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;

	public String imageDir;
	private MessageUserDao messageDao;
	private MessageInfoDao recordDao;

	public MessageInfoAdapter(Context context, int uid) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;
		this.load(uid);
		// The folder is read by AppMetaData under the key mimgpath. getView joins it directly to
		// each imgName without adding a separator, so the value must end with one.
		imageDir = AppMetaData.getMetaData(context, "mimgpath");
	}

	private void load(int uid) {
		recordDao = new MessageInfoDao(context);
		items = recordDao.queryMessagesByUser(-1, uid, false);

		// 更新用户的提示数目
		messageDao = new MessageUserDao(context);
		// The unread count is reset on every construction, even when the message list is empty.
		CaseInfoEntity cfe = new CaseInfoEntity();
		cfe.setMuiId(uid);
		cfe.setNewCount(0);
		messageDao.updateNewCount(cfe);

	}

	/**
	 * These return the stored image name and link of the row at position, for use outside the
	 * list's own drawing.
	 */
	public String getFileName(int position) {
		return ((BannerEntity) items.get(position)).imgName;
	}

	public String getUrl(int position) {
		return ((BannerEntity) items.get(position)).url;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.milistitem, null);
		}

		((TextView) convertView.findViewById(R.id.rtime)).setText(((BannerEntity) items.get(position)).dateTime);

		((TextView) convertView.findViewById(R.id.mi_title)).setText(((BannerEntity) items.get(position)).title);

		((TextView) convertView.findViewById(R.id.mi_content)).setText(((BannerEntity) items.get(position)).title);

		((TextView) convertView.findViewById(R.id.mi_date)).setText(((BannerEntity) items.get(position)).dateTime);
		TextView mi_detail = ((TextView) convertView.findViewById(R.id.mi_detail));

		((ImageView) convertView.findViewById(R.id.mi_img)).setImageBitmap(BitmapFactory.decodeFile(imageDir+((BannerEntity) items.get(position)).imgName));

		return convertView;
	}
}
