/*
 * Drives the case folder screens with real files and database rows. photo() writes an image under
 * the app's files/case directory and a matching MedicalCaseDao row for one sub user. The tests
 * then open CaseFolderActivity and check the dated folder list, the photo pager it starts, the
 * day-record list, the deletes logged through DeleteTableDao and the thumbnail strip's fling.
 * Photos differ only in pixel width, so width() tells which bitmap a tile or page shows. row() and
 * grid() give laid-out folder rows, so their tiles exist as children.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import cn.net.qualeza.inurse.MyGridView;
import cn.net.qualeza.inurse.R;
import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.db.BloodPressureDao;
import cn.net.qualeza.inurse.db.DeleteTableDao;
import cn.net.qualeza.inurse.db.MedicalCaseDao;
import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;
import cn.net.qualeza.inurse.db.entity.CaseEntity;
import cn.net.qualeza.inurse.db.entity.DeleteRecord;

/** Issue 10: the case folder's grid of dated folders, its photo pager, day records and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CaseFolderTest {
	private static final String USER = "u10";
	private File dir;

	@Before
	public void setUp() throws Exception {
		// Records are stored under USER, and the screens are expected to list them for the app's
		// sub user, so the two must match before any photo row is written.
		TestSupport.app().setSubUid(USER);
		dir = new File(TestSupport.app().getFilesDir(), "case");
		dir.mkdirs();
	}

	@Test
	public void foldersByDateOpenTheirPhotosAndTheDaysRecords() throws Exception {
		photo("2024-05-01", "10:00:00", "a.png", 40);
		photo("2024-05-01", "11:00:00", "b.png", 60);
		// Photo c is 50 by 30 pixels. Orientation 6 is the EXIF value for a 90 degree turn, so
		// shown upright its bitmap is 30 wide, as asserted below.
		ExifInterface exif = new ExifInterface(photo("2024-05-03", "09:00:00", "c.jpg", 50).getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // taken with the phone turned
		exif.saveAttributes();
		BloodPressureEntity bp = new BloodPressureEntity();
		bp.userId = USER;
		bp.date = "2024-05-03";
		bp.time = "08:00";
		bp.high = "135";
		bp.low = "85";
		new BloodPressureDao(TestSupport.app()).insert(bp);

		CaseFolderActivity folder = Robolectric.buildActivity(CaseFolderActivity.class).setup().get();
		ListView folders = (ListView) folder.findViewById(R.id.casefolder_listView);
		// Two distinct dates give two folders, newest first.
		assertEquals(2, folders.getAdapter().getCount());
		View newest = row(folders, 0);
		View older = row(folders, 1);
		assertEquals("2024-05-03", text(newest, R.id.casefolder_date_tv));
		assertEquals("2024-05-01", text(older, R.id.casefolder_date_tv));
		// The newer date also has a blood pressure row, which adds a records tile at position 0
		// before the photo.
		assertEquals(2, grid(newest).getChildCount()); // the day's records tile and c
		assertEquals(30, width(grid(newest).getChildAt(1))); // c shown upright
		assertEquals(2, grid(older).getChildCount());

		// a photo opens the folder's photos at that photo, and the pager pages to the other one
		MyGridView tiles = grid(older);
		// The click passes position 1, so the pager must open on item 1 and show the same bitmap
		// as tile 1.
		tiles.performItemClick(tiles.getChildAt(1), 1, 0);
		Intent view = shadowOf(folder).getNextStartedActivityForResult().intent;
		// The paths are compared as sets, so their order in the extra is not checked.
		assertEquals(new HashSet<String>(Arrays.asList(dir + "/a.png", dir + "/b.png")),
				new HashSet<String>(view.getStringArrayListExtra("path")));
		CaseImageViewActivity_ViewPager pages = Robolectric.buildActivity(CaseImageViewActivity_ViewPager.class, view)
				.setup().get();
		CasePicViewPager pager = (CasePicViewPager) pages.findViewById(R.id.casefolder_viewPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(width(tiles.getChildAt(1)), width(pager.findViewWithTag("1")));
		// A rightward drag from x 40 to x 280 pages back from item 1 to item 0.
		TestSupport.swipe(pager, 40, 100, 280, 100);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(width(tiles.getChildAt(0)), width(pager.findViewWithTag("0")));

		// the records tile opens the day's records
		tiles = grid(newest);
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		Intent records = shadowOf(folder).getNextStartedActivityForResult().intent;
		// The records tile passes the folder's date as currentDateIndex, and the day-record screen
		// lists that day.
		assertEquals("2024-05-03", records.getStringExtra("currentDateIndex"));
		CaseFolderDailyInfoActivity day = Robolectric.buildActivity(CaseFolderDailyInfoActivity.class, records)
				.setup().get();
		ListView days = (ListView) day.findViewById(R.id.casefolder_dailyinfo_listView);
		assertEquals(1, days.getAdapter().getCount());
		View dayRow = days.getAdapter().getView(0, null, days);
		assertEquals("2024-05-03", text(dayRow, R.id.casefolder_daily_listitem_date_tv));
		assertEquals("血压: 135/85 mmHg", text(dayRow, R.id.casefolder_daily_listitem_bp_tv));
	}

	@Test
	public void deletingAFoldersLastPhotoRemovesFolderFileAndRowAndLogsIt() throws Exception {
		photo("2024-05-01", "10:00:00", "a.png", 40);
		File c = photo("2024-05-03", "09:00:00", "c.png", 50);

		CaseFolderActivity folder = Robolectric.buildActivity(CaseFolderActivity.class).setup().get();
		ListView folders = (ListView) folder.findViewById(R.id.casefolder_listView);
		// Row 0 is the 2024-05-03 folder. With no blood pressure row it has no records tile, so
		// tile 0 is photo c.
		MyGridView tiles = grid(row(folders, 0));
		// long press, then the context menu's 删除
		assertFalse(tiles.getOnItemLongClickListener().onItemLongClick(tiles, tiles.getChildAt(0), 0, 0));
		folder.onContextItemSelected(new RoboMenuItem(0));

		assertEquals(1, folders.getAdapter().getCount());
		assertEquals("2024-05-01", text(row(folders, 0), R.id.casefolder_date_tv));
		// The delete removes the file and the database row, and because that was the folder's last
		// photo it also removes the folder row.
		assertFalse(c.exists());
		assertEquals(0, new MedicalCaseDao(folder).countByUserAndDate(USER, "2024-05-03"));
		// logged() reads the user, the photo's date and time, and delete kind 5.
		assertEquals(USER + " 2024-05-03 09:00:00 5", logged(folder));
	}

	@Test
	public void aPhotoGoneWhileViewingIsDroppedAndLoggedOnReturn() throws Exception {
		File a = photo("2024-05-01", "10:00:00", "a.png", 40);

		CaseFolderActivity folder = Robolectric.buildActivity(CaseFolderActivity.class).setup().get();
		ListView folders = (ListView) folder.findViewById(R.id.casefolder_listView);
		MyGridView tiles = grid(row(folders, 0));
		tiles.performItemClick(tiles.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult view = shadowOf(folder).getNextStartedActivityForResult();
		// receiveResult below delivers to the request started here, under this code.
		assertEquals(9978653, view.requestCode);
		// The file vanishes while the viewer is open. On the result, the folder is expected to
		// drop the record whose file is gone, show the empty-list hint and log the delete.
		a.delete();
		shadowOf(folder).receiveResult(view.intent, 0, null);

		assertEquals(0, folders.getAdapter().getCount());
		assertEquals(View.VISIBLE, folder.findViewById(R.id.casefolder_tap_info_tv).getVisibility());
		assertEquals(USER + " 2024-05-01 10:00:00 5", logged(folder));
	}

	@Test
	public void aFlingInAThumbnailStripRunsOnWhenAnotherStripOpens() throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			// This gives names 0.png to 3.png and times 10:00:00 to 10:00:03. Each photo is 200 px
			// wide, so the strip has room to scroll.
			paths.add(photo("2024-05-01", "10:00:0" + i, i + ".png", 200).getPath());
		}
		Intent open = new Intent().putStringArrayListExtra("path", paths);
		HorizontalListView strip = (HorizontalListView) Robolectric.buildActivity(CaseImageViewActivity.class, open)
				.setup().get().findViewById(R.id.caseimageview_hor);
		long t = SystemClock.uptimeMillis(); // a 100 px drag that ends in a fling
		// Five moves of 20 px, one every 20 ms, take x from 280 to 180. The finger lifts at 100
		// ms, quickly enough to leave a fling.
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 50, 0));
		for (int i = 1; i <= 5; i++) {
			strip.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 280 - i * 20, 50, 0));
		}
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 180, 50, 0));
		// A second viewer opens while the first strip's fling is still pending; runDelayed then
		// runs the posted scroll steps.
		Robolectric.buildActivity(CaseImageViewActivity.class, open).setup();
		TestSupport.runDelayed();
		assertTrue(strip.currentX > 100); // scrolled on past the 100 px dragged
	}

	/** A photo of the given width stored for the user as the day-record editor stores one. */
	private File photo(String date, String time, String name, int width) throws Exception {
		// name.substring(2) takes the format after a one-letter base and the dot: "a.png" gives
		// png and "c.jpg" gives jpg. Names must therefore have a one-character base.
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), name.substring(2), f);
		CaseEntity rec = new CaseEntity();
		rec.userId = USER;
		rec.date = date;
		rec.time = time;
		// The record keeps the directory, with its trailing slash, apart from the file name; the
		// paths asserted above have the form dir + "/a.png".
		rec.img = dir + "/";
		rec.title = name;
		new MedicalCaseDao(TestSupport.app()).insert(rec);
		return f;
	}

	private static String logged(CaseFolderActivity folder) {
		// Only the first logged delete is read.
		DeleteRecord r = (DeleteRecord) new DeleteTableDao(folder).loadAll().get(0);
		return r.userId + " " + r.date + " " + r.delTime + " " + r.delType;
	}

	private static int width(View tileOrPage) {
		// Some views are the ImageView itself, while others wrap it under R.id.iv.
		ImageView image = tileOrPage instanceof ImageView ? (ImageView) tileOrPage
				: (ImageView) tileOrPage.findViewById(R.id.iv);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	/** The folder row at position as the list shows it, laid out so its grid has its tiles. */
	private static View row(ListView folders, int position) {
		View v = folders.getAdapter().getView(position, null, folders);
		// An exact 480 px width and an unspecified height let the row's grid measure all its
		// tiles. layout then places them, so getChildAt finds them.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	private static MyGridView grid(View row) {
		return (MyGridView) row.findViewById(R.id.casefolder_listitem_gridview);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
