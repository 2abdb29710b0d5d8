package cn.net.qualeza.inurse;

import cn.net.qualeza.inurse.db.entity.UserDailyInfoEntity;

import com.baidu.frontia.FrontiaApplication;

/**
 * 全局参数：用户信息、界面状态等
 * 
 *
 */
public class INurseApp extends FrontiaApplication {
	/**
	 * Strings start empty rather than null, so getters return empty text before login or sync.
	 */
	private String nickname = "";
	private String avatarUrl = "";
	private boolean loggedIn = false;
	private String token = "";
	private String userId = "";
	private UserDailyInfoEntity dailyInfo;
	/**
	 * Keeps the main activity referenced until it is replaced, so set it again when that activity
	 * is recreated.
	 */
	private MainINurse mainActivity;
	private int unreadCount = 0; //未读通知数量
	/**
	 * Starts at 3; PageChangeListener sets it to 2 when the user id is "1" and back to 3
	 * otherwise.
	 */
	private int pageCount = 3;
	private boolean notifyEnabled = false; //是否允许推送
	private boolean soundEnabled = true; //推送是否播放声音

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setMainActivity(MainINurse activity) {
		this.mainActivity = activity;
	}

	public void setDailyInfo(UserDailyInfoEntity dailyInfo) {
		this.dailyInfo = dailyInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
	
	public boolean isSoundEnabled() {
		return this.soundEnabled;
	}

	public String getUserRole() {
		return userId;
	}

	public void setUnreadCount(int count) {
		this.unreadCount = count;
	}

	

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotifyEnabled(boolean flag) {
		this.notifyEnabled = flag;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isNotifyEnabled() {
		return this.notifyEnabled;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public String getToken() {
		return token;
	}

	public UserDailyInfoEntity getDailyInfo() {
		return dailyInfo;
	}

	public MainINurse getMainActivity() {
		return mainActivity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
