/*
 * Stand-in for androidx.core's ContextCompat, which no registry reachable here serves: only the
 * member the SDK calls, handing on to the framework's own permission check.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
