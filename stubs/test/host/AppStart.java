/*
 * The start: Robolectric is this app's host here. It starts the API server replacement on
 * loopback, points the app's settings at it, launches SplashActivity with the real App from the
 * manifest, lets the startup requests and the bundle download finish, follows the app into
 * MainActivity and prints what happened. Run: mvn -q test -Dtest=AppStart
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.common.keys.PrefKeys;
import app.common.util.SharedPrefs;
import app.config.ApiConfig;
import app.imageupload.ImageUploader;

import com.quanozo.holidays.MainActivity;
import com.quanozo.holidays.module.launcher.SplashActivity;
import com.quanozo.holidays.module.weex.update.BackInterrupterData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** What the start reached. */
    public static final class Launch {
        public ApiServer server;
        public SplashActivity splash;
        public MainActivity main;
    }

    @Test
    public void start() throws Exception {
        Launch launch = launch();
        System.out.println("requests answered: " + launch.server.requests);
        System.out.println("bundle version saved: " + SharedPrefs.get(launch.main, PrefKeys.KEY_WEEX_VERSION, 1));
        System.out.println("start image saved: " + SharedPrefs.get(launch.main, PrefKeys.KEY_SPLASH_IMG_URL, ""));
        System.out.println("quit-button data: " + (BackInterrupterData.backInterrupter != null));
        System.out.println("screen reached: " + launch.main.getClass().getSimpleName() + " showing " + launch.main.bundleUrl
                + (launch.main.getContainer().getChildCount() > 0 ? ", page rendered" : ", page not rendered"));
        launch.server.close();
    }

    public static Launch launch() throws Exception {
        Launch launch = new Launch();
        launch.server = ApiServer.start();
        ApiConfig.baseUrl = launch.server.baseUrl;
        ImageUploader.INSTANCE.setUploadUrl(launch.server.baseUrl + "check/upload");
        launch.splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            idle(100);
            next = shadowOf(launch.splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash did not move on; requests: " + launch.server.requests);
        }
        launch.main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        return launch;
    }

    /** Runs what is due on the main thread and moves its clock on, while the network answers. */
    public static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(20);
    }
}
