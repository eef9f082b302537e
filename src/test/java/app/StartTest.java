package app;

import static org.junit.Assert.assertEquals;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.content.Intent;

import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.OnBoarding.OnBoardingActivity;
import com.nortevel.base.learningapp.Startscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private String startedFrom() {
        Robolectric.buildActivity(Startscreen.class).setup();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = TestSupport.nextStarted()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void firstRunOpensOnboardingThenMainScreen() {
        assertEquals(OnBoardingActivity.class.getName(), startedFrom());
        settings().edit().putBoolean("OnBoardingDone", true).commit();
        assertEquals(MainActivity.class.getName(), startedFrom());
    }
}
