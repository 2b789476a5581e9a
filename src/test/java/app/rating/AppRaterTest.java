package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browse2.ViewHandlerProvider;
import app.user.UserManager;

/** The rating prompt on the Music tab, for an account the speakers' cloud asks to prompt (one that has not answered). */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /** Signs in with the account (accounts.properties' newcomer, which has not answered), then taps the Music tab; the sheet the app started, or null. */
    private static Intent signInAndOpenMusic() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        SignIn.submit(SignIn.account("newcomer.email"), SignIn.account("newcomer.password"));
        AppStart.waitUntil(500, UserManager::isLoggedIn);
        Activity activity = (Activity) ViewHandlerProvider.getHandler();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // what was started before the tap is not its
        }
        AppStart.backToTabs(root); // off the account pages
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(2000);
        return shadowOf(activity).peekNextStartedActivityForResult() == null ? null : shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The Music tab asks the account for a rating; "No thanks" is kept by the cloud, so on a later run it is not asked again. */
    @Test
    public void theMusicTabAsksForARatingAndNoThanksIsKept() throws Exception {
        Intent sheet = signInAndOpenMusic();
        assertNotNull(sheet);
        assertEquals(EntryActionActivity.class.getName(), sheet.getComponent().getClassName());
        Activity rater = Robolectric.buildActivity(EntryActionActivity.class, sheet).setup().get();
        assertNotNull(AppStart.shown(rater.getWindow().getDecorView(), rater.getString(R.string.rate_app_title)));
        AppStart.tap(AppStart.shown(rater.getWindow().getDecorView(), rater.getString(R.string.rate_app_no_thanks)));
        AppStart.idle(1000); // the list's click follows the touch
        shadowOf((Activity) ViewHandlerProvider.getHandler()).receiveResult(sheet, shadowOf(rater).getResultCode(), shadowOf(rater).getResultIntent());
        AppStart.idle(1000);

        assertNull(signInAndOpenMusic()); // a later run
    }

    /** "Write a review", on a phone with the store, opens the store's page of this app (its package name). */
    @Test
    public void writeAReviewOpensTheStorePageOfTheApp() throws Exception {
        Intent sheet = signInAndOpenMusic();
        Activity rater = Robolectric.buildActivity(EntryActionActivity.class, sheet).setup().get();
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rater.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        shadowOf(rater.getPackageManager()).addResolveInfoForIntent(page, store);
        AppStart.tap(AppStart.shown(rater.getWindow().getDecorView(), rater.getString(R.string.rate_app_write_review)));
        AppStart.idle(1000);
        Activity activity = (Activity) ViewHandlerProvider.getHandler();
        shadowOf(activity).receiveResult(sheet, shadowOf(rater).getResultCode(), shadowOf(rater).getResultIntent());
        AppStart.idle(1000);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(activity).getNextStartedActivity(); // what else the app started
        }
        assertNotNull(opened);
        assertEquals(page.getData(), opened.getData());
    }
}
