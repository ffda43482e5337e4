package miuix.appcompat.app;

/**
 * Stand-in for the activity base of the vendor UI kit (miuix), which no registry serves: AndroidX's
 * AppCompatActivity; getAppCompatActionBar() is the kit's action bar over AndroidX's.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    private ActionBar appCompatActionBar;

    public ActionBar getAppCompatActionBar() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return null;
        }
        if (appCompatActionBar == null) {
            appCompatActionBar = new ActionBar(supportActionBar);
        }
        return appCompatActionBar;
    }
}
