/*
 * Checks the blood pressure table's round trip through BloodPressureDao, run in a plain
 * Application: a stored reading reads back by user and date, counts as unuploaded until marked,
 * and a day with no row yields an empty entity.
 */
package cn.net.qualeza.inurse.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.net.qualeza.inurse.db.entity.BloodPressureEntity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BloodPressureDaoTest {

	@Test
	public void storedReadingComesBackAndMissingDayIsEmpty() {
		BloodPressureDao dao = new BloodPressureDao(RuntimeEnvironment.getApplication());
		BloodPressureEntity bp = new BloodPressureEntity();
		bp.userId = "u1";
		bp.date = "2024-03-01";
		bp.time = "08:30";
		bp.high = "135";
		bp.low = "85";
		dao.insert(bp);

		BloodPressureEntity read = dao.getByUserAndDate("u1", "2024-03-01");
		assertFalse(read.isEmpty());
		assertEquals("135", read.high);
		assertEquals("85", read.low);
		// The new row counts as unuploaded until markUploaded stores the entity with isUpload set
		// to "1".
		assertEquals(1, dao.getUnuploaded().size());
		read.isUpload = "1";
		dao.markUploaded(read);
		assertEquals(0, dao.getUnuploaded().size());

		// A missing day gives an empty entity, not null, and that entity still carries the date
		// that was asked for.
		BloodPressureEntity none = dao.getByUserAndDate("u1", "2024-03-02");
		assertTrue(none.isEmpty());
		assertEquals("2024-03-02", none.date);
	}
}
