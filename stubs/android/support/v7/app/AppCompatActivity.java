// Stand-in: an alias of the old support library's AppCompatActivity, which uCrop's UCropActivity
// extends (on a phone build Jetifier maps it to androidx). It lets UCrop.start() run here.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
