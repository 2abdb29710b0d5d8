/*
 * Adds a family account for the logged-in user. accountType holds the chosen relation and starts
 * at 100, meaning nothing has been chosen yet. btn_faccage opens an age wheel for relations 0 to 3
 * or a birth-date picker for relations 4 and 5. onActivityResult turns the picked value into age
 * and shows it in ageView. btn_faccadd refuses blocked, empty or duplicate cases, then sends age
 * and sex to the register API with registerCallback. accountId and isMainAccount are set in
 * onCreate, before any button handler runs.
 */
package cn.net.qualeza.inurse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.qualeza.inurse.INurseApp;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.dailyinfo.FamilyIconAdapter;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.db.UserRelationDao;
import cn.net.qualeza.inurse.db.entity.FamilyAccountEntity;
import cn.net.qualeza.inurse.network.ApiRequest;
import cn.net.qualeza.inurse.network.HttpResponseHandler;
import cn.net.qualeza.inurse.ui.wheel.WheelCommonActivity;
import cn.net.qualeza.inurse.ui.wheel.WheelDatewithSettingActivity;
import cn.net.qualeza.inurse.utilities.FileAndImageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyAccountAddActivity extends Activity 
{
	TextView ageView;
	UserInfoDao infoDb;
	UserRelationDao accountDb;
	private GridView gridView;
	FamilyIconAdapter gridAdapter;
	
	// 添加亲属参数
	String accountId;
	String age = "";
	String sex = "";
	private String isMainAccount = ""; //0或1
	/**
	 * Relations 0 to 5 are checked against existing accounts. The value 100 makes btn_faccage
	 * prompt the user to choose a family member first.
	 */
	public int accountType = 100;//亲属关系默认值
	
	private HttpResponseHandler registerCallback = new FamilyAccountAddCallback(this, this);
	String selectedDate = "";
	
	Handler handler = new FamilyAccountAddResultCallback(this,this);
	
	/**
	 * The last birth dates picked for relations 4 and 5. Each one becomes the picker's starting
	 * date when that relation's picker opens again.
	 */
	private String sonBirthDate = "";
	private String daughterBirthDate = "";
	
	/**
	 * 根据出生日期计算现在的实际年龄
	 * 
	 * @param date
	 *            出生日期
	 * @return 年龄
	 */
	public int calculateAge(Date date)
	{
		// Returns whole years from date to today, or -1 when date is null. Example: today is the
		// 10th of month 3, and the birth date is the 11th of month 3 twenty-four years earlier;
		// the year gap is 24, but the birthday has not come yet, so the result is 23.
		Calendar cal = Calendar.getInstance(Locale.CHINA);

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		try
		{
			cal.setTime(date);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return -1;
		}
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// A birth year equal to or later than the current year gives 0 rather than a negative age.
		if (yearNow <= yearBirth)
		{
			age = 0;
		}
		else
		{
			if (yearNow > yearBirth)
			{
				// One year comes off the gap only while this year's birthday is still ahead,
				// either in a later month or later in the same month.
				if (monthNow <= monthBirth)
				{
					if (monthNow < monthBirth)
					{
						age--;
					}
					else
					{
						if (dayOfMonthNow < dayOfMonthBirth)
						{
							age--;
						}
					}
				}
			}
		}
		return age;
	}
	
	/**
	 * Finds the first family member of the given relation type, then derives that member's current
	 * age as text. For types below 4, the stored age is moved forward by the calendar years since
	 * the age modify date, or since the user date if no modify date parses. Example: a stored "30"
	 * modified two calendar years ago gives "32". Other types use a parseable birthday through
	 * calculateAge, and otherwise take the same aging path. A non-numeric stored age is returned
	 * unchanged.
	 */
	public String getValueByType(int type)
	{
		List<FamilyAccountEntity> list = accountDb.getUserRelations(accountId);
		String accId = null;
		// 得到成员中某一成员的信息
		for (int j = 0; j < list.size(); j++)
		{
			if (list.get(j).relation == type)
			{
				accId = list.get(j).familyUserId;
				break;
			}
		}
		String temp = "";
		if (type < 4)
		{
			temp = infoDb.getUserAge(accId);
			// 如果存在编辑日期
			Date cDate = WheelDatewithSettingActivity.parseDate(infoDb.getUserAgeModifyDate(accId));
			if (null == cDate)
			{
				// cDate等于注册时间
				cDate = WheelDatewithSettingActivity.parseDate(infoDb.getUserDate(accId));
			}
			if (null != cDate)
			{
				int year = getYearDiff(cDate);
				if (year < 0)
				{
					temp = null;
				}
				else
				{
					try
					{
						int age = Integer.parseInt(temp);
						temp = String.valueOf(year + age);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			String birthday = infoDb.getUserBirthday(accId);
			Date birthDate = WheelDatewithSettingActivity.parseDate(birthday);
			if (null != birthDate)
			{

				int year = calculateAge(birthDate);
				if (year < 0)
				{
					temp = null;
				}
				else
				{
					temp = String.valueOf(year);
				}
			}
			else
			{
				temp = infoDb.getUserAge(accId);
				// 如果存在编辑日期
				Date cDate = WheelDatewithSettingActivity.parseDate(infoDb.getUserAgeModifyDate(accId));
				if (null == cDate)
				{
					// cDate等于注册时间
					cDate = WheelDatewithSettingActivity.parseDate(infoDb.getUserDate(accId));
				}
				if (null != cDate)
				{
					int year = getYearDiff(cDate);
					if (year < 0)
					{
						temp = null;
					}
					else
					{
						try
						{
							int age = Integer.parseInt(temp);
							temp = String.valueOf(year + age);
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		return temp;
	}

	/**
	 * 打开出生日期选择界面
	 *
	 * @param requestCode
	 * @param date 默认显示的日期
	 */
	public void openDatePicker(int requestCode, String date)
	{
		// Opens the birth-date wheel with a year range from 18 years ago to this year. The request
		// code is sent as an extra and also used for the result, so onActivityResult receives it
		// back.
		Intent intent = new Intent();
		intent.setClass(this, WheelDatewithSettingActivity.class);
		intent.putExtra("title", "出生日期");


		int minyear = 0, maxyear = 0;

		Calendar cal = Calendar.getInstance(Locale.CHINA);
		minyear = cal.get(Calendar.YEAR);
		minyear -= 18;
		int y;
		try
		{
			// age is "" until a value is picked, and parseInt then throws, so the default year
			// falls back to six years ago.
			y = cal.get(Calendar.YEAR) - Integer.parseInt(age);
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			y = cal.get(Calendar.YEAR) - 6;
		}
		maxyear = cal.get(Calendar.YEAR);
		intent.putExtra("minyear", minyear);
		intent.putExtra("maxyear", maxyear);
		// A blank or null date is replaced by 1 January of the computed year. With age "5", that
		// is the year five years back, written as year-01-01.
		if (null != date && !date.trim().isEmpty())
		{
			intent.putExtra("date", date);
		}
		else
		{
			intent.putExtra("date",
					new StringBuilder().append(String.valueOf(y)).append("-01-01").toString());
		}

		intent.putExtra("requestCode", requestCode);
		startActivityForResult(intent, requestCode);

	}

	//记录年龄修改时间
	public void recordDate(String age)
	{
		// Stores today's date, formatted yyyy-MM-dd, together with the given age through
		// updateUserAgeModifyDate.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		Date data = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		String time = sdf.format(data);
		infoDb.updateUserAgeModifyDate(time, age);
	}
	
	public int getYearDiff(Date cDate)
	{
		// Compares only year fields: a date in last December gives 1 even a few days later.
		// Returns -1 for null, and clamps a later year to 0.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		int cY = cal.get(Calendar.YEAR);
		try
		{
			cal.setTime(cDate);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return -1;
		}
		int cCY = cal.get(Calendar.YEAR);
		int diff = cY - cCY;
		if (diff < 0)
		{
			// 所选日期大于程序当前日期
			diff = 0;
		}
		return diff;
	}
	
	public void btn_back(View v)
    {
		setResult(RESULT_CANCELED);
    	finish();
    }
	/**
	 * Relation 2 while isMainAccount is "1", and relation 3 while it is "0", are refused before
	 * any other check.
	 */
	public void btn_faccadd(View v)
    {
		//如果已经存在该成员且标记为主帐户，不能添加
		if ((accountType == 2 && isMainAccount.equals("1")) || (accountType == 3 && isMainAccount.equals("0"))) 
		{
			Toast.makeText(getApplicationContext(), "该账户已经存在且是主账户，不能添加为亲情账户！", Toast.LENGTH_SHORT)
			.show();
		} 
		else 
		{						
			// Every cancelled or invalid pick in onActivityResult resets age to "", and this check
			// blocks registration in that state.
			if (age == "") 
			{
				Toast.makeText(getApplicationContext(), "请输入年龄！",
				Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				// 检查是否存在该亲属账户
				switch (accountType) 
				{
				case 0:					
				case 1:				
				case 2:				
				case 3:				
				case 4:				
				case 5:
					if (accountDb.countUserRelations(accountId,String.valueOf(accountType)) > 0) 
					{
						Toast.makeText(getApplicationContext(), "该情亲账号已经存在！",
						Toast.LENGTH_SHORT).show();
						return;
					}
					break;
				}				
				
				if (!FileAndImageUtils.isNetworkConnected(this))
				{
					// 提示用户网络未就绪
					FileAndImageUtils.showNetworkSettingsDialog(this);
				}
				else
				{
					// 注册亲属
					registerCallback.showProgress("正在注册该情亲账号...");
					ApiRequest.sendRegisterBasic(age, sex, registerCallback);
				}
			}
		}
    }
	
	/**
	 * In the blocked main-account case, the warning is shown and the view displays the account's
	 * own stored age, aged forward as in getValueByType. In every other case, duplicate relations
	 * are refused and then the matching picker opens.
	 */
	public void btn_faccage(View v)
    {
		//如果已经存在该成员且标记为主帐户，不允许写入家庭成员列表
		if ((accountType == 2 && this.isMainAccount.equals("1")) || (accountType == 3 && this.isMainAccount.equals("0"))) 
		{
			// 该亲属账号已经存在且为主账户
			Toast.makeText(getApplicationContext(), "该账户已经存在且是主账户，不能添加为亲情账户！", Toast.LENGTH_SHORT)
			.show();
			
			String temp = infoDb.getUserAge(accountId);
			
			//如果存在编辑日期
			Date cDate = WheelDatewithSettingActivity.parseDate(infoDb.getUserAgeModifyDate(accountId));
			if (null == cDate) 
			{
				//cDate等于注册时间
				cDate = WheelDatewithSettingActivity.parseDate(infoDb.getUserDate(accountId));
			}
			
			if (null != cDate) 
			{
				int year = getYearDiff(cDate);
				if (year < 0) 
				{
					ageView.setText("");
					return;
				}
				int age;
				try 
				{
					age = Integer.parseInt(temp);
					temp = String.valueOf(year + age);
				} 
				catch (NumberFormatException e) 
				{
					e.printStackTrace();
				}
			}					
			// When the stored age is not numeric, the raw stored text is shown with the unit
			// appended.
			ageView.setText(new StringBuilder().append(temp).append("岁").toString());
		} 
		else 
		{
			//引出对话框，选择年龄
			if (accountDb.countUserRelations(accountId,String.valueOf(accountType)) > 0) 
			{
				Toast.makeText(getApplicationContext(), "该情亲账号已经存在！",Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent();
			// Relations 0 and 1 use request code 10 and relations 2 and 3 use code 11, both with
			// the same age wheel. Relations 4 and 5 use the date picker with codes 12 and 13.
			switch (accountType) 
			{
			case 0:
			case 1:
				intent.setClass(this, WheelCommonActivity.class);
				intent.putExtra("requestCode", 10);
				intent.putExtra("title", "年龄");		
				startActivityForResult(intent, 10);
				break;
				
			case 2:
			case 3:
				intent.setClass(this, WheelCommonActivity.class);
				intent.putExtra("requestCode", 11);
				intent.putExtra("title", "年龄");
				startActivityForResult(intent, 11);
				break;
				
			case 4:
				this.openDatePicker(12,sonBirthDate);
				break;
				
			case 5:
				this.openDatePicker(13,daughterBirthDate);
				break;
				
			case 100://尚未选择亲属关系
				Toast.makeText(getApplicationContext(), "该选择需要添加的家人！",Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}	
		}

    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 1 means a value was picked. Any other code clears age and the view, so
		// btn_faccadd will refuse to register.
		Log.e("", "requestCode " + requestCode);
		switch (requestCode) 
		{
		case 10:
		case 11:
			if (resultCode == 1)
			{
            	Bundle extras = data.getExtras();
            	String text = extras.getString("result");
            	ageView.setText(new StringBuilder().append(text).append("岁").toString());
            	// Codes 10 and 11 take the wheel's text as the age directly, with no date
            	// arithmetic.
            	age = String.valueOf(text);

			}
			else
			{
				age = "";
				ageView.setText("");
			}
			break;
		case 12:
			{
				if (resultCode == 1)
				{
	            	Bundle extras = data.getExtras();
	            	String text = extras.getString("result");
	            	Date selectDate = WheelDatewithSettingActivity.parseDate(text);
	            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	            	// The picked date is reformatted as yyyy-MM-dd and remembered for relation 4,
	            	// so the next picker for that relation opens on it.
	            	this.selectedDate = sdf.format(selectDate);
	            	
	            	this.sonBirthDate = this.selectedDate;
	            	
	    			int ageYears = this.calculateAge(selectDate);
	    			if (ageYears < 0)
	    			{
	    				age = "";
	    				ageView.setText("");   
	    				// A negative age from calculateAge leaves the switch with age empty.
	    				break;
	    			}
	    			else
	    			{
	    				age = String.valueOf(ageYears);
		            	ageView.setText(new StringBuilder().append(age).append("岁 ").toString());

	    			}
				}
				else
				{
					age = "";
					ageView.setText("");
				}
			}
			break;
		case 13:
			{ 
				if (resultCode == 1)
				{
	            	Bundle extras = data.getExtras();
	            	String text = extras.getString("result");
	            	Date selectDate = WheelDatewithSettingActivity.parseDate(text);
	            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	            	this.selectedDate = sdf.format(selectDate);
	            	// Relation 5 keeps its own remembered birth date, separate from relation 4.
	            	this.daughterBirthDate = this.selectedDate;
	            	
	    			int ageYears = this.calculateAge(selectDate);
	    			if (ageYears < 0)
	    			{
	    				age = "";
	    				ageView.setText("");   
	    				break;
	    			}
	    			else
	    			{
	    				age = String.valueOf(ageYears);
	    				ageView.setText(new StringBuilder().append(age).append("岁 ").toString());
	    			}
				}
				else
				{
					age = "";
					ageView.setText("");
				}
			}	
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_acc_add);	
		INurseApp app = (INurseApp) getApplication();
		// Same restart as above: when isRestartNeeded() is true, the process exits here.
		if (app.isRestartNeeded()) 
		{
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			System.exit(0);
		}

		// accountId comes from getUid() and isMainAccount from getSex(). The relation
		// checks compare the latter with "0" and "1".
		this.accountId = app.getUid();
		this.isMainAccount = app.getSex();
		// Both store objects are created here, so every handler that reads relations or user info
		// depends on onCreate having run first.
		infoDb = new UserInfoDao(this);
		accountDb = new UserRelationDao(this);
		this.ageView = (TextView)this.findViewById(R.id.faccadd_age);
		gridAdapter = new FamilyIconAdapter(FamilyAccountAddActivity.this, app.getSex()); 		
		gridView = (GridView)findViewById(R.id.faagv);
		gridView.setAdapter(gridAdapter);
		gridView.setSelection(0);
		// Taps on the relation icons are handled by RelationSelectListener, which receives this
		// activity.
		gridView.setOnItemClickListener(new RelationSelectListener(this));		
    }
	
}
