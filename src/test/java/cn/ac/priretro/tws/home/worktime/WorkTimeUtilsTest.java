/*
 * Checks that WorkTimeUtils.totalWorkTime sums stored work sessions as hours and minutes, counting
 * a session that has no end up to the current time.
 */
package cn.ac.priretro.tws.home.worktime;

import static org.junit.Assert.assertEquals;

import cn.ac.priretro.app_base.bean.db.WorkTimeBean;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkTimeUtilsTest {

    @Test
    public void endedSessionsCountOnceAndAnOpenOneCountsUpToNow() {
        WorkTimeBeanDao dao = AppComponent.getInstance().daoSession.getWorkTimeBeanDao();
        dao.deleteAll();
        long now = System.currentTimeMillis();
        // Two closed sessions: 5 h to 4 h ago is 60 min, and 3 h to 2.5 h ago is 30 min, so 01:30.
        dao.insert(new WorkTimeBean(null, String.valueOf(now - 5 * 3600_000L), String.valueOf(now - 4 * 3600_000L), "me"));
        dao.insert(new WorkTimeBean(null, String.valueOf(now - 3 * 3600_000L), String.valueOf(now - 2 * 3600_000L - 1800_000L), "me"));
        assertEquals("01:30", WorkTimeUtils.totalWorkTime());

        // End "0" leaves the session open; it started 10 min ago, so it adds 10 min and the total
        // becomes 01:40.
        dao.insert(new WorkTimeBean(null, String.valueOf(now - 600_000L), "0", "me"));
        assertEquals("01:40", WorkTimeUtils.totalWorkTime());
        dao.deleteAll();
    }
}
