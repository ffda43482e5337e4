package miuix.appcompat.app;

/**
 * Stand-in for the activity base of the vendor UI kit (miuix), which no registry serves: AndroidX's
 * AppCompatActivity.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
