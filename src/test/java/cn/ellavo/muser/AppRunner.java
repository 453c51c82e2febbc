/*
 * Robolectric test that plays the launcher. It copies chosen system properties into the User
 * preferences, starts the app and opens the user centre. It then draws the whole window into a
 * bitmap, writes that as a PNG and prints every visible non-empty text, depth first.
 */
package cn.ellavo.muser;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.ellavo.muser.page.MainTabActivity;

/**
 * Does the host's part for the README's start command: launches the app against the server at
 * AddressData.URLhead, chooses the user-centre tab, waits for its requests, saves
 * target/usercenter.png and prints the texts shown. -Duser_id=, -Dname=, -Didentity=,
 * -DshenheLogin=, -Dperson_id= store a login first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class AppRunner {

    @Test
    public void run() throws Exception {
        SharedPreferences.Editor edit = AppHarness.prefs().edit();
        for (String key : new String[] {"user_id", "name", "identity", "shenheLogin", "person_id"}) {
            if (System.getProperty(key) != null) {
                edit.putString(key, System.getProperty(key));
            }
        }
        // commit() writes synchronously, so the values are stored before start() reads them.
        edit.commit();
        MainTabActivity main = AppHarness.start();
        AppHarness.openUserCenter(main);
        View window = main.getWindow().getDecorView();
        // The decor view is already laid out at the size set by the qualifiers above, so width and
        // height are not zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist; otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/usercenter.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(window);
        System.out.println("Screenshot: target/usercenter.png");
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops here and the texts of a GONE
        // panel are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("| " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
