/*
 * Host stand-in: starts the app as a device would, under Robolectric, with the payments backend
 * stand-in running. It creates the application from the manifest, does what the device does at
 * start (Firebase's init provider), launches the launcher activity as a tap on the app's icon
 * would, follows the screens it opens and prints the one that shows, with its texts.
 * Run: mvn -q test -Dtest=StartApp [-Dbackend.tokens=token1,token2]
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.nornerix.nordarel.network.NetworkUtil;

import backend.PaymentsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        new PaymentsBackend(URI.create(NetworkUtil.BASE_URL).getPort(), Paths.get("target/backend"),
                Arrays.asList(System.getProperty("backend.tokens", "").split(",")));
        android.app.Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started " + screen.getSimpleName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        System.out.print(texts(activity.getWindow().getDecorView()));
    }

    /** The texts that show under the view, one a line. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
