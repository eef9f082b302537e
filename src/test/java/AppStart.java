/*
 * Drives the app from launch to the main screen under Robolectric and reports what that screen
 * shows. start brings up the backend through TestSupport and launches Startscreen. It then uses
 * launch to build each activity from the next started intent, first the onboarding and then
 * MainActivity. Once the settings hold COUNTRY_CODE, it prints the title, the bottom navigation
 * entries and each menu button's state, and draws the window into target/main-screen.png. main
 * runs this test through JUnit and turns its result into the exit code.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortevel.base.learningapp.CustomViews.MainMenuButton;
import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.OnBoarding.OnBoardingActivity;
import com.nortevel.base.learningapp.Startscreen;
import com.simplestock.julian.aktienapp.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import support.TestSupport;

/**
 * The start: runs the app the way its host does. Robolectric launches Startscreen with the
 * backend stand-in up, goes through the onboarding of a first run to the main screen, prints what
 * that screen shows and saves a picture of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    public static void main(String[] args) {
        // The class runs under its @RunWith runner, so Robolectric sets up its environment just as
        // in a test run.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A started activity is not created on its own: launch waits for the intent the previous
     * activity started, then builds that activity from it and takes it through its lifecycle with
     * setup.
     */
    private static <T extends Activity> T launch(Class<T> type) {
        // A one-element array, so that the lambda can hand out the intent it found.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = TestSupport.nextStarted()) != null);
        System.out.println("Started: " + next[0].getComponent().getShortClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        Robolectric.buildActivity(Startscreen.class).setup();
        OnBoardingActivity onboarding = launch(OnBoardingActivity.class);
        View next = onboarding.findViewById(R.id.onBoardingButton);
        // Four clicks on the same button page through the onboarding; idling the main looper after
        // each one lets its posted work run before the next click.
        for (int page = 0; page < 4; page++) {
            next.performClick();
            shadowOf(onboarding.getMainLooper()).idle();
        }
        MainActivity main = launch(MainActivity.class);
        // Waits until COUNTRY_CODE is in the settings, so that the main screen is read only after
        // that value has been stored.
        TestSupport.idleUntil(() -> TestSupport.settings().contains("COUNTRY_CODE"));

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottomnav)).getMenu();
        StringBuilder items = new StringBuilder("Bottom navigation:");
        for (int i = 0; i < menu.size(); i++) {
            items.append(" [").append(menu.getItem(i).getTitle()).append(']');
        }
        System.out.println(items);
        printButtons(main.findViewById(R.id.fragment_container));

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the laid-out window size; the configured 360 by 640 dp at xxhdpi, a
        // scale of 3, gives a screen of 1080 by 1920 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: target/main-screen.png");
    }

    /**
     * Searches depth first in the same way as setPremiumPending: each MainMenuButton prints its
     * id's resource entry name and latest state, and a button is not searched for children. A
     * button without an id would make getResourceEntryName throw.
     */
    private static void printButtons(View view) {
        if (view instanceof MainMenuButton) {
            MainMenuButton button = (MainMenuButton) view;
            System.out.println("Menu button " + view.getResources().getResourceEntryName(view.getId())
                    + ": " + button.getLatestState());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
