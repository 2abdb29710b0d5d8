/*
 * Main tabbed screen: a four-page pager (messages, calendar, discovery, user center) with tab
 * views wired to TabClickListener, plus a month calendar whose day summary sits in a sliding
 * panel. onCreate loads the first stored user into the application object, sets up push
 * notifications, banners, the message list and the calendar. It must run before any calendar
 * method, since those use the adapter, grid and flipper it creates. Each month change builds a
 * fresh GridView and CalendarAdapter from the shared month and year offsets and swaps it into the
 * ViewFlipper. Selecting a day refreshes the summary list and lunar title, and tapping the
 * selected day again opens the record editor. onStart and onStop start and stop a periodic refresh
 * task, and onResume runs a one-time message sync.
 */
package cn.net.qualeza.inurse;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.net.qualeza.inurse.dailyinfo.CalendarAdapter;
import cn.net.qualeza.inurse.dailyinfo.DailyInfoSummaryAdapter;
import cn.net.qualeza.inurse.dailyinfo.MessageAdapter;
import cn.net.qualeza.inurse.borderText.BorderText;
import cn.net.qualeza.inurse.control.SlidingUpPanelLayout;
import cn.net.qualeza.inurse.db.MessageInfoDao;
import cn.net.qualeza.inurse.db.MessageUserDao;
import cn.net.qualeza.inurse.db.UserDailyInfoDao;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.entity.BannerEntity;
import cn.net.qualeza.inurse.db.entity.CaseInfoEntity;
import cn.net.qualeza.inurse.db.entity.UserBasicInfoEntity;
import cn.net.qualeza.inurse.discover.casefolder.CaseFolderActivity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.scan.CaptureActivity;
import cn.net.qualeza.inurse.ui.AddDailyInfoActivity;
import cn.net.qualeza.inurse.ui.DataCloudSyncActivity;
import cn.net.qualeza.inurse.ui.Exit;
import cn.net.qualeza.inurse.ui.FamilyAccountListActivity;
import cn.net.qualeza.inurse.ui.FeedBackActivity;
import cn.net.qualeza.inurse.ui.NewUserInfo;
import cn.net.qualeza.inurse.ui.PicPreviewActivity;
import cn.net.qualeza.inurse.ui.RegisterActivity;
import cn.net.qualeza.inurse.ui.ShakeActivity;
import cn.net.qualeza.inurse.ui.UbhiActivity;
import cn.net.qualeza.inurse.utilities.AppMetaData;
import cn.net.qualeza.inurse.utilities.CaseConfig;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the gesture listener whose onFling changes months, and as a popup-menu listener; the
 * static instance field gives other classes the live activity.
 */
public class MainINurse extends FragmentActivity implements GestureDetector.OnGestureListener,PopupMenu.OnMenuItemClickListener {
	/**
	 * Defaults to false, so onTouchEvent reports activity-level touches as unhandled unless it is
	 * set to true.
	 */
	private boolean touchEnabled;
	/**
	 * Set to the activity in onCreate and null until then.
	 */
	public static MainINurse instance=null;
	private ImageView addFriendButton;
    ListView suggestionList;
	LinearLayout suggestionContainer;
	RelativeLayout loginTopLayout;
	/**
	 * Display size in pixels, read in onCreate; screenWidth is passed to each CalendarAdapter.
	 */
	int screenWidth;
	int screenHeight;
	int gridHeight;
	int bottomBarHeight;
	int titleBarHeight;
	/**
	 * Minimum height that resizeListToContent gives the summary container; it stays 0 until the
	 * end of onCreate computes it.
	 */
	int panelContentHeight;
	SlidingUpPanelLayout slidingPanel;
	private UserInfoDao userInfoDao;
	private UserDailyInfoDao dailyInfoDao;
	INurseApp app;
	private DailyInfoSummaryAdapter supplementAdapter;
	/**
	 * Stored account name; null when no user exists. A null or empty value means unregistered.
	 */
	private String account;
	private String lunarTitle;
    ViewPager bannerPager;
    List<View> bannerViews;
	/**
	 * One URL per banner in banner order; stays null when there are no stored banners.
	 */
	private String[] bannerUrls;
	private MessageInfoDao bannerDao;
	/**
	 * Created anew in each onStart and shut down in onStop.
	 */
	private ScheduledExecutorService scheduler;
	private ListView messageList;
	MessageAdapter accountAdapter;
    private View messageView;

    private ViewGroup messageTabLayout;
    private ViewGroup calendarTabLayout;
	private ViewGroup findingTabLayout;
    private ViewGroup settingsTabLayout;
	private TextView messageTabText;
	private TextView calendarTabText;
	private TextView findingTabText;
    private TextView settingsTabText;
    private TextView lunarTitleText;
	private ImageView prevMonthButton;
	private ImageView nextMonthButton;
	private Button addRecordButton;
	private TextView todayText;
	public TextView accountText;
	public TextView nicknameText;
	public ImageView registerButton;
	CustomViewPager tabPager;
	List banners;
	ImageView nowTabImage;
    ImageView messageTabImage;
	ImageView calendarTabImage;
	ImageView findingTabImage;
    ImageView settingsTabImage;
	ImageView accountAvatar;
	ImageView discoverAvatar;
	int tabEdge1;
	int tabEdge2;
	int tabEdge3;
	int pageScrollOffset = 0;
	int currentPage = 0;
	int bannerIndex = 0;
	private boolean initialized = false;
	/**
	 * While true, the next onResume runs syncMessages and clears it; it starts true so the first
	 * resume syncs.
	 */
	public boolean needsSyncOnResume = true;
	public boolean backPressed = false;
	public boolean refreshing = false;

	public MessageAdapter getAccountAdapter() {
		return accountAdapter;
	}

	/**
	 * Highlights one tab label and greys the other three. The index here counts from 1: 1 is
	 * message, 2 calendar, 3 finding, and any other value, such as 0 or 4, highlights settings.
	 */
	public void updateTabColors(int tabIndex)
    {
		if (tabIndex == 1) {
			messageTabText.setTextColor(Color.rgb(242, 149, 82));
			findingTabText.setTextColor(Color.rgb(214,215,215));
			calendarTabText.setTextColor(Color.rgb(214,215,215));
            settingsTabText.setTextColor(Color.rgb(214, 215, 215));
		} else if (tabIndex == 3) {
			messageTabText.setTextColor(Color.rgb(214,215,215));
			findingTabText.setTextColor(Color.rgb(242,149,82));
			calendarTabText.setTextColor(Color.rgb(214,215,215));
            settingsTabText.setTextColor(Color.rgb(214, 215, 215));
		} else if (tabIndex == 2) {
			messageTabText.setTextColor(Color.rgb(214,215,215));
			findingTabText.setTextColor(Color.rgb(214,215,215));
			calendarTabText.setTextColor(Color.rgb(242,149,82));
            settingsTabText.setTextColor(Color.rgb(214, 215, 215));
		} else {
			messageTabText.setTextColor(Color.rgb(214,215,215));
			findingTabText.setTextColor(Color.rgb(214,215,215));
			calendarTabText.setTextColor(Color.rgb(214,215,215));
            settingsTabText.setTextColor(Color.rgb(242,149,82));
		}
}
	
	/**
	 * Sizes the container to fit every list row but never below panelContentHeight. Each row is
	 * built through the adapter and measured with unspecified specs, e.g. three rows of 80 px give
	 * 240, which is raised to a panelContentHeight of 600. A null adapter leaves the container
	 * untouched. The container's layout params must be MarginLayoutParams, or the cast throws.
	 */
	public void resizeListToContent(ListView list, LinearLayout container)
	{
		ListAdapter adapter = list.getAdapter();  
		if(adapter != null) {  
		int totalHeight = 0;  
		for(int i=0; i<adapter.getCount(); i++) {  
		    View listItem = adapter.getView(i, null, list);  
		    listItem.measure(0, 0);  
		    totalHeight += listItem.getMeasuredHeight();  
		}
		if(totalHeight<panelContentHeight)
			totalHeight = panelContentHeight;
		ViewGroup.LayoutParams params = container.getLayoutParams();
		params.height = totalHeight;
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		container.setLayoutParams(params);
		}
	}
	/**
	 * Writes the shown year and month of calendarAdapter as "<year>年<month>月", so call it only
	 * after the adapter for the new month is in place.
	 */
	public void updateMonthTitle(TextView topText)
	{
		StringBuffer textDate = new StringBuffer();
		//获取当前年份、月份
		topDayDrawable = getResources().getDrawable(R.drawable.top_day);

		textDate.append(calendarAdapter.getShowYear()).append("年").append(calendarAdapter.getShowMonth()).append("月");
		topText.setText(textDate);		
	}
	/**
	 * Builds a new seven-column grid and stores it in calendarGrid, replacing the old reference.
	 * Callers then attach an adapter and add the grid to the flipper. Touches go to TouchListener
	 * and taps to ItemClickListener.
	 */
	private void setupGridView()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        calendarGrid = new GridView(this);
        calendarGrid.setNumColumns(7);
        calendarGrid.setColumnWidth(96);
        calendarGrid.setGravity(Gravity.CENTER_VERTICAL);
        calendarGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        calendarGrid.setVerticalSpacing(1);
        calendarGrid.setHorizontalSpacing(1);
        calendarGrid.setBackgroundResource(R.drawable.gridview_bk);
		
        calendarGrid.setOnTouchListener(new TouchListener(this));
        calendarGrid.setOnItemClickListener(new ItemClickListener(this));
        calendarGrid.setLayoutParams(params);
	}

	// Jumps back to today, rebuilding the month grid if another month is shown
	public void goToToday()
	{
		// Already on the current month: if today's cell is already selected, onDayClicked treats
		// this as a second tap and opens the record editor; otherwise it just selects today.
		if(monthOffset == 0 && yearOffset == 0)
		{
			onDayClicked(calendarAdapter.getStartPosition() + curDay - 1);
		}else{
			setupGridView();
			// Read before the offsets are reset. Returning from a future month uses the push_right
			// animation pair, and any other case uses the push_left pair.
			boolean fromFuture = monthOffset > 0;
			monthOffset = 0;
			yearOffset = 0;
			calendarAdapter = new CalendarAdapter(this, getResources(), monthOffset, yearOffset, 
					curYear, curMonth, curDay, screenWidth, dailyInfoDao, app.getSubUid());
			// Selects today's cell as a tap does, e.g. startPosition 3 and curDay 15 give 17.
			onDayClicked(calendarAdapter.getStartPosition() + curDay - 1);
			Log.i("calendar",String.valueOf(calendarAdapter.selectedPosition));
			calendarGrid.setAdapter(calendarAdapter);
			updateMonthTitle(monthTitleView);
			// Adds the new grid after the current one, shows it, then removes the old grid at
			// index 0, so the flipper keeps a single grid.
			calendarFlipper.addView(calendarGrid,1);
			if(fromFuture)
			{
				calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(
	                this, R.anim.push_right_in));
				calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(
	                this, R.anim.push_right_out));
			}else{
				calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(
	                this, R.anim.push_left_in));
				calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(
	                this, R.anim.push_left_out));
			}
			calendarFlipper.showNext();
			calendarFlipper.removeViewAt(0);
		}
	}
	
	/**
	 * Handles a tap on grid position pos. Only positions from getStartPosition to getEndPosition
	 * react. A tap on the already selected cell opens AddDailyInfoActivity under request code 1001
	 * unless the day is in the future; a tap on any other cell selects it.
	 */
	public void onDayClicked(int pos)
	{
		
		int startPos = calendarAdapter.getStartPosition();
        int endPos = calendarAdapter.getEndPosition();
        Rect rect = new Rect();     // 获取Rect对象，用于存放Window相关数据
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The status bar height is only printed; the result does not depend on it.
        int StatusBarHeight = rect.top;
        System.out.println("StatusBarHeight:"+StatusBarHeight);             // 状态栏高度
        
        if((startPos <= pos) && (pos <= endPos))
        {
        	// Cell text is split on dots, e.g. "15.x" gives a day of "15".
        	String scheduleDay = calendarAdapter.getDateByPosition(pos).split("\\.")[0];      //这一天的阳历
            String scheduleLunarDay = calendarAdapter.getDateByPosition(pos).split("\\.")[1];    //这一天的阴历
            String scheduleYear = calendarAdapter.getShowYear();
            String scheduleMonth = calendarAdapter.getShowMonth();
            // Pads to two digits so the date fits yyyy-MM-dd, e.g. day 5 becomes "05" while month
            // 11 stays "11".
            if(Integer.parseInt(scheduleDay)<10){
        	   scheduleDay = "0"+scheduleDay;
            }
            if(Integer.parseInt(scheduleMonth)<10){
        	   scheduleMonth = "0"+scheduleMonth;
            }
    	    if(pos == calendarAdapter.selectedPosition)
            {
	    	 
           	   // Records can be added only when neither offset points ahead. In the current month
           	   // (monthOffset 0), a cell after todayPosition shows the future-date toast instead.
           	   if(monthOffset<=0 && yearOffset<=0)
           	   {
           		   	if(monthOffset == 0 && pos > (calendarAdapter.todayPosition))
           			{
           		   		Toast.makeText(getApplicationContext(), "您不能在未来添加记录！", Toast.LENGTH_SHORT).show();	
           			}else{
           				// Passes the zero-padded date parts and the active sub-user id; the result
           				// returns to onActivityResult under 1001.
           				Intent intent = new Intent();
           				intent.putExtra("year", scheduleYear);
           				intent.putExtra("month", scheduleMonth);
           				intent.putExtra("day", scheduleDay);
           				intent.putExtra("uid", app.getSubUid());
           			
           				intent.setClass(MainINurse.this, AddDailyInfoActivity.class);
           				startActivityForResult(intent,1001); 
           			}
           	   } else {
           		 Toast.makeText(getApplicationContext(), "您不能在未来添加记录！", Toast.LENGTH_SHORT).show();	
           	   }   
            }else{	            
        	    // Builds the yyyy-MM-dd key shared by the summary adapter and s_day, which
        	    // resetCalendar and the 1001 result reuse.
        	    String scheduleDate = scheduleYear+"-"+scheduleMonth+"-"+scheduleDay;
        	    supplementAdapter.refresh(app.getSubUid(), scheduleDate);
				resizeListToContent(suggestionList, suggestionContainer);
	        	this.s_day = scheduleDate;
	            calendarAdapter.selectedPosition = pos;
	            // Day of month of the new selection; it is kept across month changes so the same
	            // day is selected in the next grid.
	            this.itemSelected = Integer.valueOf(scheduleDay);
	            Log.i("calendar",String.valueOf(calendarAdapter.selectedPosition));
				// Recomputes the position from the day number, e.g. start position 3 and day 15
				// give 17, which equals pos for a cell inside the shown range.
				calendarAdapter.selectedPosition = calendarAdapter.getStartPosition() + this.itemSelected - 1;
				Log.i("calendar",String.valueOf(calendarAdapter.selectedPosition));
				
				calendarAdapter.getLunarDayByPosition(pos);
				// Joins the adapter's lunar-calendar values (cyclical year, animal year, lunar
				// month) with the lunar day of this cell.
				lunarTitle = "农历"+calendarAdapter.lunarCalendar.getCyclicalYear(calendarAdapter.lunarCalendar.getLunarYear())+"（"+calendarAdapter.lunarCalendar.getAnimalYear(calendarAdapter.lunarCalendar.getLunarYear())+"）年"+calendarAdapter.lunarCalendar.getLunarMonth()+calendarAdapter.getLunarDayByPosition(pos);
				lunarTitleText.setText(lunarTitle);
				// Redraws the grid so the new selection shows.
				calendarAdapter.notifyDataSetChanged();						
	        						
			}
          
        }
	}
	
	/**
	 * These handlers have the public single-View signature that layout onClick attributes require;
	 * each starts one activity.
	 */
	public void btn_casefolder(View v) {
		Intent intent = new Intent(this, CaseFolderActivity.class);
		startActivity(intent);
	}
	
	public void btn_familyacc(View v) {
		Intent intent = new Intent(this, FamilyAccountListActivity.class);
		startActivity(intent);
	}
	
	public void btn_fb(View v) {	
		Intent intent = new Intent(this, FeedBackActivity.class);
		startActivity(intent);
	}
	
	public void btn_register(View v) {
		// Does nothing once the app is registered.
		if(!app.isRegistered()) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
	}
	
	public void btn_scan(View v) {
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		// Request code 0 falls to the default branch of onActivityResult, so the scan result is
		// not used here.
		startActivityForResult(intent, 0);
	}
	
	public void btn_shake(View v) {
		Intent intent = new Intent(this, ShakeActivity.class);
		startActivity(intent);
	}
	
	public void btn_systemsetting(View v) {
		Intent intent = new Intent(this, android.settings.SystemSettingActivity.class);
		startActivity(intent);
	}

	public void btn_exit(View v) {
		Intent intent = new Intent(this, Exit.class);
		startActivity(intent);
	}
	
	public void btn_takepic(View v) {
		Intent intent = new Intent();
		// Passes today's date, not the selected day; request code 1007 makes onActivityResult
		// rebuild the calendar.
		intent.putExtra("date", todayDate);
		intent.setClass(this, PicPreviewActivity.class);
		startActivityForResult(intent, 1007);
	}
	
	public void btn_uhbi(View v) {
		Intent intent = new Intent(this, UbhiActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Rebuilds the grid for the current offsets after a role switch, sync or new picture. It keeps
	 * the selected day number and re-reads the summary for s_day.
	 */
	public void resetCalendar() {
		setupGridView();
		calendarAdapter = new CalendarAdapter(this, getResources(), monthOffset, yearOffset, 
				curYear, curMonth, curDay, screenWidth, dailyInfoDao, app.getSubUid());		
		// Position of the kept day in the new grid, capped at dayOfWeek + daysOfMonth + 6, e.g.
		// dayOfWeek 2 and daysOfMonth 30 cap it at 38.
		int pos = calendarAdapter.getStartPosition() + itemSelected - 1;
		if(pos > (calendarAdapter.dayOfWeek+calendarAdapter.daysOfMonth+7-1)){
			pos = calendarAdapter.dayOfWeek+calendarAdapter.daysOfMonth+7-1;
		}
		// Goes through the same path as a tap, updating s_day, the summary and the lunar title.
		// selectedPosition is then forced to pos.
		MainINurse.this.onDayClicked(pos);
		calendarAdapter.selectedPosition = pos;
		Log.i("calendar",String.valueOf(calendarAdapter.selectedPosition));
		calendarGrid.setAdapter(calendarAdapter);
		
		updateMonthTitle(monthTitleView);
		calendarFlipper.addView(calendarGrid,1);		
		calendarFlipper.showNext();
		calendarFlipper.removeViewAt(0);
		
		// Refreshes the summary again with s_day, which onDayClicked may have just changed.
		supplementAdapter.refresh(app.getSubUid(), s_day);
	}
	
	/**
	 * Steps back one month by decrementing the shared monthOffset, which CalendarAdapter takes
	 * together with the current date. It keeps the selected day number, capped as in
	 * resetCalendar, and slides the new grid in with the push_right animations and showPrevious.
	 */
	public void cal_lastmonth()
	{
		
		setupGridView();
		
		monthOffset--;
		calendarAdapter = new CalendarAdapter(this, getResources(), monthOffset, yearOffset, 
				curYear, curMonth, curDay, screenWidth, dailyInfoDao, app.getSubUid());		
		int pos = calendarAdapter.getStartPosition() + itemSelected - 1;
		if(pos > (calendarAdapter.dayOfWeek+calendarAdapter.daysOfMonth+7-1)){
			pos = calendarAdapter.dayOfWeek+calendarAdapter.daysOfMonth+7-1;
		}
		MainINurse.this.onDayClicked(pos);
		calendarAdapter.selectedPosition = pos;
		Log.i("calendar","last month"+String.valueOf(calendarAdapter.selectedPosition));
		Log.i("calendar","last month star"+String.valueOf(calendarAdapter.getStartPosition()));
		Log.i("calendar","last month selday"+String.valueOf(itemSelected));
		calendarGrid.setAdapter(calendarAdapter);		
		updateMonthTitle(monthTitleView);
		calendarFlipper.addView(calendarGrid,1);
		
		calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(
                this, R.anim.push_right_in));
		calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                this, R.anim.push_right_out));
		calendarFlipper.showPrevious();
		calendarFlipper.removeViewAt(0);
		
		
	}
	
	/**
	 * Mirror of cal_lastmonth: increments monthOffset and uses the push_left animations with
	 * showNext.
	 */
	public void cal_nextmonth()
	{
		
		setupGridView();
		
		monthOffset++;
		calendarAdapter = new CalendarAdapter(this, getResources(), monthOffset, yearOffset, 
				curYear, curMonth, curDay, screenWidth, dailyInfoDao, app.getSubUid());		
		int pos = calendarAdapter.getStartPosition() + itemSelected - 1;
		if(pos > (calendarAdapter.dayOfWeek+calendarAdapter.daysOfMonth+7-1)){
			pos = calendarAdapter.dayOfWeek+calendarAdapter.daysOfMonth+7-1;
		}
		MainINurse.this.onDayClicked(pos);
		calendarAdapter.selectedPosition = pos;	
		Log.i("calendar",String.valueOf(calendarAdapter.selectedPosition));
		calendarGrid.setAdapter(calendarAdapter);
		
		
		updateMonthTitle(monthTitleView);
		calendarFlipper.addView(calendarGrid,1);
		
		calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(
                this, R.anim.push_left_in));
		calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(
                this, R.anim.push_left_out));
		calendarFlipper.showNext();
		calendarFlipper.removeViewAt(0);
		
	}
	
/**
 * Asks the server for the new messages of every stored message channel through
 * messageSyncListener. expectArray is set before each request. An empty list sends nothing.
 */
public void syncMessages() {
		
		MessageUserDao msgUserDao = new MessageUserDao(this);
		List<CaseInfoEntity> users = msgUserDao.listMessageUsers();
		// Every request goes through the same listener object, so responses for all channels reach
		// one handler.
		for(int i = 0; i < users.size(); i++) {
			CaseInfoEntity user = users.get(i);
			messageSyncListener.expectArray = true;
			ApiRequest.sendMessageSync(messageSyncListener, user);
		}
	}
	
	/**
	 * Request code 1006 rebuilds the calendar on return, whatever the result code.
	 */
	public void datasync(View view){
		Intent intent = new Intent(this, DataCloudSyncActivity.class);		
		startActivityForResult(intent,1006);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
	    // Request codes: 1001 record editor, 1002 role switch, 1006 cloud sync, 1007 picture
	    // preview. Any other code is ignored, including 0 from the new-user and scan screens.
	    switch (requestCode) {
	    case 1001://add record
	    	// Result code 1 means a record was saved; the summary is refreshed for s_day and the
	    	// selected cell's text is rewritten.
	    	if(resultCode == 1)
	    	{	
	    		supplementAdapter.refresh(app.getSubUid(), s_day);
				resizeListToContent(suggestionList, suggestionContainer);
	    		int upType = intent.getIntExtra("uptype", 0);
	    		StringBuffer scheduleInfo = new StringBuffer();
				// Keeps the first two dot-separated parts and sets the third to the returned
				// uptype, or 0 if absent. For example, "15.x" with uptype 2 becomes "15.x.2", so
				// the cell redraws with the new type.
				scheduleInfo.append(calendarAdapter.dayInfos[calendarAdapter.selectedPosition].split("\\.")[0]).append(".")
				            .append(calendarAdapter.dayInfos[calendarAdapter.selectedPosition].split("\\.")[1]).append(".").append(upType);
				calendarAdapter.dayInfos[calendarAdapter.selectedPosition] = scheduleInfo.toString();
				calendarAdapter.notifyDataSetChanged();
	    	}
	    	break;
	    case 1002://switch user role
	    	if(resultCode==1)
	    	{
				// Both avatars take the image id, and the app takes the role type, from the result
				// extras before the calendar is rebuilt.
				accountAvatar.setImageResource(intent.getExtras().getInt("imgid"));
				discoverAvatar.setImageResource(intent.getExtras().getInt("imgid"));
				app.setRoleType(intent.getExtras().getInt("roletype"));
				resetCalendar();
	    	}
	    	break;
	    case 1006://sync done
	    	resetCalendar();
	    	break;
	    case 1007://picture added 
	    	resetCalendar();
	    	break;
	    default:
	    	break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		Log.e("Alex Doe","maininurse onCeate!!");
		
		INurseApp application = (INurseApp)getApplication();
		
		// When the application asks for a restart, this relaunches the launcher activity with
		// CLEAR_TOP and exits the process, so nothing below runs.
		if(application.isRestartNeeded())
		{
			Intent i = getPackageManager().getLaunchIntentForPackage( getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}
		
		
		application.setMainActivity(this);
		
        // Starts the push service with the api_key meta-data value, then registers a custom
        // notification style under builder id 1.
        PushManager.startWork(getApplicationContext(),
                0,
                AppMetaData.getMetaData(this,"api_key"));

        // custom notification style for push messages
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
            this.getApplicationContext(), resource.getIdentifier(
                "tab_message", "layout", pkgName), resource
                .getIdentifier("notification_icon", "id", pkgName), resource
                .getIdentifier("notification_title", "id", pkgName), resource
                .getIdentifier("notification_text", "id", pkgName));	
        // Notifications clear when tapped and use the default sound and vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon); 
        cBuilder.setLayoutDrawable(resource.getIdentifier("inurse",
                "drawable", pkgName));	
        PushManager.setNotificationBuilder(this, 1, cBuilder);
        
        userInfoDao = new UserInfoDao(this);
        app = application;
        
        // No stored user: opens NewUserInfo under request code 0 and skips user setup. account
        // stays null, so the user center shows the unregistered state.
        if(userInfoDao.countUsers()==0){
        	Intent intent = new Intent();
			intent.setClass(this, NewUserInfo.class);
			this.startActivityForResult(intent, 0);
        }else{
        	
        	UserBasicInfoEntity ub = userInfoDao.getFirstUser();
        	
        	// A null or empty ub_sex becomes "0". "0" gives role type 3; any other value gives 2.
        	if(ub.ub_sex==null) ub.ub_sex = "";
        	if(ub.ub_sex!=null && ub.ub_sex.equals(""))
        	{
        		ub.ub_sex = "0";
        	}
        	
        	if(ub.ub_sex.equals("0")){
        		app.setRoleType(3);
        	} else {
        		app.setRoleType(2);
        	}
       	
        	// Main uid and sub uid both start as the first user's id; calendar and summary queries
        	// use the sub uid.
        	app.setUid(ub.ub_id);
        	app.setSubUid(ub.ub_id);
        	app.setSex(ub.ub_sex);
        	
        	account = userInfoDao.getUserAccount();
        	
	    	// An empty or missing account counts as unregistered; btn_register acts only in that
	    	// state.
	    	if(account == null || account.equals(""))
	    	{
	    		app.setRegistered(false);    		
	    	}else{
	    		app.setRegistered(true);    		
	    	}
        }
        
        
        dailyInfoDao = new UserDailyInfoDao(this);
		
		setContentView(R.layout.main_inurse);
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.main_bottom);
		// Reads the height set in the bar's layout params, since nothing has been measured yet.
		bottomBarHeight = ll.getLayoutParams().height;
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		instance = this;
		tabPager = (CustomViewPager)findViewById(R.id.tabpager);
		// The custom pager is told not to scroll, so pages change through the tab listeners.
		tabPager.setOnPageChangeListener(new PageChangeListener(this));
        tabPager.setScrollable(false);
        
        messageTabLayout = (ViewGroup)findViewById(R.id.layout1);
		calendarTabLayout = (ViewGroup)findViewById(R.id.layout2);
		findingTabLayout = (ViewGroup)findViewById(R.id.layout3);
        settingsTabLayout = (ViewGroup)findViewById(R.id.layout4);
        
        // Labels and icons share TabClickListener indices 0 to 3, in the same order as the pages
        // added to tabViews.
        messageTabLayout.setOnClickListener(new TabClickListener(this, 0));
		calendarTabLayout.setOnClickListener(new TabClickListener(this, 1));
		findingTabLayout.setOnClickListener(new TabClickListener(this, 2));
        settingsTabLayout.setOnClickListener(new TabClickListener(this, 3));
        
        messageTabImage = (ImageView) findViewById(R.id.img_message);
		calendarTabImage = (ImageView) findViewById(R.id.img_calendar);
		findingTabImage = (ImageView) findViewById(R.id.img_finding);
        settingsTabImage = (ImageView) findViewById(R.id.img_settings);
		nowTabImage = (ImageView) findViewById(R.id.img_tab_now);
		
		messageTabImage.setOnClickListener(new TabClickListener(this, 0));
        calendarTabImage.setOnClickListener(new TabClickListener(this, 1));
        findingTabImage.setOnClickListener(new TabClickListener(this, 2));
        settingsTabImage.setOnClickListener(new TabClickListener(this, 3));
        Display display = this.getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        display.getHeight();
        // Splits the display width into quarters, one per tab, e.g. 1080 gives 270, 540 and 810.
        tabEdge1 = displayWidth / 4;
        tabEdge2 = tabEdge1 * 2;
        tabEdge3 = tabEdge1 * 3;
		LayoutInflater mInflater = LayoutInflater.from(this);
		messageView = mInflater.inflate(
			R.layout.tab_message, null);
		View calendarView = mInflater.inflate(
			R.layout.tab_calendar_flipper, null);
		View discoveryView = mInflater.inflate(
			R.layout.tab_discovery, null);
        View settingsView = mInflater.inflate(
                R.layout.tab_usercenter, null);
		// Page order fixes the tab indices: 0 messages, 1 calendar, 2 discovery, 3 user center.
		ArrayList<View> tabViews = new ArrayList<View>();
		tabViews.add(messageView);
		tabViews.add(calendarView);
		tabViews.add(discoveryView);
        tabViews.add(settingsView);

		messageTabText = (TextView) findViewById(R.id.texttab_message);
		findingTabText = (TextView) findViewById(R.id.texttab_finding);
        settingsTabText = (TextView) findViewById(R.id.texttab_settings);
        calendarTabText = (TextView) findViewById(R.id.texttab_calendar);
		

		// Index 1 in updateTabColors is the message tab, the first page shown.
		updateTabColors(1);
   		MainPagerAdapter mAdapter = new MainPagerAdapter(this, tabViews);
		tabPager.setAdapter(mAdapter);
		
		bannerDao = new MessageInfoDao(this);
        // Reads recent messages, with 4 as the argument, as banner entries; each entry is cast to
        // BannerEntity below.
        banners = bannerDao.listRecentMessages(4);
        
        int pageCount = banners.size();
        
        int defaultPics[] = {R.drawable.gridview_bk};
        
        bannerViews = new ArrayList<View>();
        
        ImageView tmpView;
        int i;
        // No banners: a single placeholder image page keeps the banner pager non-empty.
        if(pageCount<=0) 
        {
            tmpView = new ImageView(this);        	
            tmpView.setImageResource(defaultPics[0]);
            tmpView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerViews.add(tmpView);	
        } else 
        {
        	bannerUrls = new String[banners.size()];
        	for(i = 0; i < banners.size(); i++){
        		bannerUrls[i] = ((BannerEntity)banners.get(i)).imgUrl;//image URL
        	}
		
			for(i = 0; i < banners.size(); i++) {
				tmpView = new ImageView(this);

                // Banner images are decoded from local files named by imgName under a fixed
                // directory, not fetched from the URLs.
                tmpView.setImageBitmap(FileAndImageUtils.decodeBitmapFile("/sdcard/hq/bimg/"+((BannerEntity)banners.get(i)).imgName));
                tmpView.setScaleType(ImageView.ScaleType.FIT_XY);
				bannerViews.add(tmpView);
			}
        }
		
		bannerPager = (ViewPager) messageView.findViewById(R.id.vpbanner);
	    bannerPager.setAdapter(new BannerPagerAdapter(this));
	    bannerPager.setOnPageChangeListener(new BannerPageListener(this));
	    
		messageList = (ListView)messageView.findViewById(R.id.msgacclist);
		accountAdapter = new MessageAdapter(this);
		messageList.setAdapter(accountAdapter);
		messageList.setOnItemClickListener(new MsgItemClickListener(this));
        accountText = (TextView)settingsView.findViewById(R.id.account);
        nicknameText = (TextView)settingsView.findViewById(R.id.nickname);
        addFriendButton = (ImageView)settingsView.findViewById(R.id.add_friend);
        registerButton = (ImageView)settingsView.findViewById(R.id.btnregister);
        int roleType=app.getRoleType();
        
        addFriendButton.setImageDrawable(getResources().getDrawable(roleType+R.drawable.fd10grandpa));
       
        
    	// Unregistered users see a red label and the register button; registered users see their
    	// account in black, with the label not clickable.
    	if(account == null || account.isEmpty())
    	{
    		nicknameText.setText("我");
    		accountText.setText("未注册");
    		accountText.setTextColor(Color.rgb(255,0,0));
    		registerButton.setVisibility(View.VISIBLE);
    	}else {
    		nicknameText.setText("我");
    		accountText.setText(account);
    		accountText.setTextColor(Color.rgb(0,0,0));
    		accountText.setClickable(false);
    		registerButton.setVisibility(View.INVISIBLE);
    	}
    	
    	gestureDetector = new GestureDetector(this);
		calendarFlipper = (ViewFlipper) calendarView.findViewById(R.id.flipper);
		// Clears the flipper so it holds only the grid added below at index 0.
		calendarFlipper.removeAllViews();
		
		 Display display_calendar = this.getWindowManager().getDefaultDisplay();
		 screenWidth = display_calendar.getWidth();
		 screenHeight = display_calendar.getHeight();
		
		calendarAdapter = new CalendarAdapter(this, getResources(), 
				monthOffset, yearOffset, curYear, curMonth, curDay, screenWidth, dailyInfoDao, app.getSubUid());
		setupGridView();
		calendarGrid.setAdapter(calendarAdapter);
		
		calendarFlipper.addView(calendarGrid, 0);
		// Today's cell is the start position plus the day minus 1, e.g. start 3 and day 15 give
		// 17. itemSelected then reads the day number back from that cell.
		calendarAdapter.selectedPosition = calendarAdapter.getStartPosition() + curDay -1;
		itemSelected = Integer.valueOf(calendarAdapter.getDateByPosition(calendarAdapter.selectedPosition).split("\\.")[0]);
        
				
		monthTitleView = (BorderText) calendarView.findViewById(R.id.toptext);
		
		updateMonthTitle(monthTitleView);
		
		prevMonthButton = (ImageView) calendarView.findViewById(R.id.imgPreviousMonth);
		nextMonthButton = (ImageView) calendarView.findViewById(R.id.imgNextMonth);		
		addRecordButton = (Button) calendarView.findViewById(R.id.btn_addudi);
		todayText = (TextView) calendarView.findViewById(R.id.today);
		accountAvatar = (ImageView) calendarView.findViewById(R.id.imgacc);

		// Sex "1" shows one avatar and any other value shows the other; the discovery avatar below
		// follows the same rule.
		if(app.getSex().equals("1"))
		  	accountAvatar.setImageResource(R.drawable.f12dad);
		else
		  	accountAvatar.setImageResource(R.drawable.f13mum);
		
		discoverAvatar = (ImageView) discoveryView.findViewById(R.id.imgacc_discover);
		if(app.getSex().equals("1"))
		  	discoverAvatar.setImageResource(R.drawable.f12dad);
		else
		  	discoverAvatar.setImageResource(R.drawable.f13mum);
		
		prevMonthButton.setOnClickListener(new MainClickListener(this));
        nextMonthButton.setOnClickListener(new MainClickListener(this));
        addRecordButton.setOnClickListener(new MainClickListener(this));
        todayText.setOnClickListener(new MainClickListener(this));
        accountAvatar.setOnClickListener(new MainClickListener(this));
        discoverAvatar.setOnClickListener(new MainClickListener(this));
		
        lunarTitleText = (TextView) calendarView.findViewById(R.id.txtTitleLunar);   
		
		suggestionList = (ListView) calendarView.findViewById(R.id.suplist);

		
		// The summary adapter starts on today's date and only loads data when a user exists.
		supplementAdapter = new DailyInfoSummaryAdapter(this, this.todayDate, this.dailyInfoDao);
		suggestionContainer = (LinearLayout)calendarView.findViewById(R.id.lllist);
		suggestionList.setAdapter(supplementAdapter);
        if(userInfoDao.countUsers()>0)
        {
        	supplementAdapter.refresh(app.getSubUid(), this.todayDate);
        }
		lunarTitle = calendarAdapter.getLunarDayByPosition(calendarAdapter.selectedPosition);
		
		lunarTitle = "农历"+calendarAdapter.lunarCalendar.getCyclicalYear(calendarAdapter.lunarCalendar.getLunarYear())+"（"+calendarAdapter.lunarCalendar.getAnimalYear(calendarAdapter.lunarCalendar.getLunarYear())+"）年"+calendarAdapter.lunarCalendar.getLunarMonth()+calendarAdapter.getLunarDayByPosition(calendarAdapter.selectedPosition);
		lunarTitleText.setText(lunarTitle);
		
		slidingPanel = (SlidingUpPanelLayout) calendarView.findViewById(R.id.sliding_layout);
		loginTopLayout = (RelativeLayout) calendarView.findViewById(R.id.login_top_layout);
		// Title bar height is a fixed 45 rather than a measured value.
		titleBarHeight = 45;
		Rect frame = new Rect();     // 获取Rect对象，用于存放Window相关数据
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int sbar = frame.top;
		// Estimated grid height of seven rows of width/7 - 10, e.g. width 720 gives (102 - 10) * 7
		// = 644.
		gridHeight = (screenWidth/7-10)*7;
		int ph = screenHeight-gridHeight-bottomBarHeight-titleBarHeight;
		// Height left below the status, title and bottom bars, e.g. 1280 - 100 - 45 - 50 = 1085;
		// resizeListToContent uses it as the minimum list height.
		panelContentHeight = screenHeight-bottomBarHeight-titleBarHeight-sbar;
		Log.i("main","bh:"+bottomBarHeight);
		Log.i("main", "ph:"+ph);
		// The collapsed panel height is a fixed 250, independent of the computed heights.
		slidingPanel.setPanelHeight(250);
		slidingPanel.setEnableDragViewTouchEvents(true);
		slidingPanel.setPanelSlideListener(new SlidingPanelListener(this));
		
    }
	@Override
	protected void onDestroy() {
		Log.e("Alex Doe","main-----onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// A horizontal drag of more than 50 px changes the month: leftward goes to the next month
		// and rightward to the previous, e.g. from x 300 to 200 is 100 and moves forward. Vertical
		// motion and velocity are ignored, and smaller drags return false.
		if(e1.getX()-e2.getX()>50){
			cal_nextmonth();
			return true;
		}else if(e1.getX()-e2.getX()<-50){
			cal_lastmonth();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	          long currentTime = System.currentTimeMillis();
	          // Back must be pressed twice within CaseConfig.timeout ms to leave. The first press
	          // shows a hint, stores the time and consumes the key. lastBackPressTime starts at 0,
	          // so the first press after launch gives the hint.
	          if ((currentTime - lastBackPressTime) > CaseConfig.timeout){
	                Toast.makeText(this, "再按一次退出程序...",
	                     Toast.LENGTH_SHORT).show();
	                lastBackPressTime = currentTime;
	                return true;
	          }else{
	                // A second press in time finishes the activity and still passes the key to
	                // super.
	                finish();
	          }
	     }
	     return super.onKeyDown(keyCode, event);
	 }
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(touchEnabled)
			return super.onTouchEvent(event);
		else
			return false;
	}
	
	@Override
	protected void onPause() {
		Log.e("Alex Doe","main-----onPause");
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		Log.e("Alex Doe","main-----onRestart");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Syncs only while the flag is set, so later resumes skip the sync until some code sets
		// needsSyncOnResume to true again.
		if(this.needsSyncOnResume) {
			this.syncMessages();
			this.needsSyncOnResume = false;
		}
		Log.e("Alex Doe","resume");
	}

    @Override  
    protected void onStart() { 
		Log.e("Alex Doe","main-----onStart");
        // Each start creates a new single-thread scheduler that runs RefreshRunnable after 1 s and
        // then every 4 s off the main thread. onStop shuts it down, so start and stop must stay
        // paired.
        scheduler = Executors.newSingleThreadScheduledExecutor(); 
        scheduler.scheduleAtFixedRate(new RefreshRunnable(this), 1, 4, TimeUnit.SECONDS); 
        super.onStart();  
    }  
    
    @Override
    protected void onStop() {  
		Log.e("Alex Doe","main-----onStop");
    	// shutdown stops further runs; a run already in progress may still finish.
    	scheduler.shutdown(); 
    	
        super.onStop();  
    }  
	

	/**
	 * Field initializers run before the constructor body, and each handler receives this activity.
	 */
	Handler mainHandler = new MainHandler(this);
	/**
	 * Handler for message-sync responses; syncMessages sets its expectArray flag before each
	 * request.
	 */
	private HttpResponseHandler messageSyncListener = new ArrayResponseHandler(this, this);
    private HttpResponseHandler recordSyncListener = new ObjectResponseHandler(this, this);
    
	//calendar
    private ViewFlipper calendarFlipper = null;
	
	GestureDetector gestureDetector = null;
	CalendarAdapter calendarAdapter = null;
	private GridView calendarGrid = null;
	
	private BorderText monthTitleView = null;
	
	private Drawable topDayDrawable = null;

	
	private int curYear = 0;
	private int curMonth = 0;
	private int curDay = 0;
	private String todayDate = "";
	
	/**
	 * Static, so the shown month offset carries over to a new instance of the activity in the same
	 * process; only goToToday resets it.
	 */
	private static int monthOffset = 0;
	private static int yearOffset = 0;
	private int selectedDay = 0;
	/**
	 * Selected day of month, counting from 1, kept across month changes.
	 */
	private int itemSelected = 0;
	/**
	 * Selected date in yyyy-MM-dd form; it starts as today.
	 */
	private String s_day = "";
	
	private long lastBackPressTime = 0;
	


    /**
     * Reads today's date from the device clock once, at construction. It formats the date as
     * yyyy-MM-dd and parses year, month and day from the parts, e.g. month "03" becomes 3.
     */
    public MainINurse()
    {
    	Date curdate = new Date();
	    
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf0.format(curdate);
		this.s_day = todayDate;
		curYear = Integer.parseInt(todayDate.split("-")[0]);
		curMonth = Integer.parseInt(todayDate.split("-")[1]);
		curDay = Integer.parseInt(todayDate.split("-")[2]);
		Log.i("main", "curdate:"+todayDate);
    }

}
