package C4;

import android.app.Activity;

/** Stand-in for the engine's activity binding (renamed by the shrinker), holding the activity. */
public final class d_2 implements J4.b_2 {
    public final Activity a;

    public d_2(Activity activity) {
        this.a = activity;
    }
}
