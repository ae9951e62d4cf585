/*
 * Checks a permission for a pid and uid in two stages: first the runtime permission, then the app
 * op that the permission maps to, if there is one. checkSelfPermission passes this process's own
 * pid, uid and package into that general check.
 */
package lifecycle;

import android.content.Context;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

public final class PermissionChecker {

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
    public static int checkPackagePermission(Context context, String permission, int pid, int uid, String pkg) {
        String opPkg;
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no matching app op is decided by the runtime check alone.
        if (permissionToOp == null) {
            return 0;
        }
        // With no package given, the first package reported for the uid is used. A uid with no
        // packages counts as denied (-1).
        if (pkg == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            opPkg = packagesForUid[0];
        } else {
            opPkg = pkg;
        }
        int myUid = Process.myUid();
        String packageName = context.getPackageName();
        // If the uid is this process's uid and v2.c_2.a returns true for the two package names,
        // checkOrNoteProxyOp decides. Otherwise AppOpsManagerCompat.b decides. A result of 0 from
        // either means granted.
        if ((myUid == uid && v2.c_2.a(packageName, opPkg)
                ? AppOpsManagerCompat.checkOrNoteProxyOp(context, uid, permissionToOp, opPkg)
                : AppOpsManagerCompat.b(context, permissionToOp, opPkg)) == 0) {
            return 0;
        }
        return -2;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPackagePermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
