package jp.co.caltarex.minimaru_drive;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.AppDbHelper;

/**
 * Base of the tests that run the app: Robolectric makes a fresh application for each test, so the
 * data singletons that hold the last one's database are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void dropSingletons() throws Exception {
        for (Class<?> cls : new Class<?>[]{AppDataManager.class, AppDbHelper.class}) {
            java.lang.reflect.Field field = cls.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected MyApplication app() {
        return (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
    }
}
