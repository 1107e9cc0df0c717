/*
 * Runs GalleryPic.loadData(Uri) only once READ_EXTERNAL_STORAGE is held. If the permission is
 * already granted, loadDataWithCheck calls it at once. Otherwise it saves the Uri and a weak
 * reference to the activity as a pending request, then asks the system for the permission with
 * request code 0. The activity must forward its permission result to onRequestPermissionsResult
 * here, which runs the pending load if the permission was granted and then clears it.
 */
package com.selvoro.emojikeyboard.ui;

import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GalleryPicPermissionsDispatcher {
    private static final int REQUEST_LOADDATA = 0;

    private static final String[] PERMISSION_LOADDATA = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * A single static slot, so a second request made before the result arrives replaces the first,
     * and only the latest Uri is loaded.
     */
    private static GrantableRequest PENDING_LOADDATA;

    private GalleryPicPermissionsDispatcher() {}

    static void loadDataWithCheck(GalleryPic target, Uri img) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADDATA)) {
            target.loadData(img);
        } else {
            PENDING_LOADDATA = new LoadDataPermissionRequest(target, img);
            ActivityCompat.requestPermissions(target, PERMISSION_LOADDATA, REQUEST_LOADDATA);
        }
    }

    static void onRequestPermissionsResult(GalleryPic target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOADDATA:
                // For apps targeting below M, if the permission is still missing, this exits
                // before clearing the pending request.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADDATA)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_LOADDATA != null) {
                        PENDING_LOADDATA.grant();
                    }
                }
                // Cleared after a grant or a denial, so a later result cannot reuse a stale Uri.
                PENDING_LOADDATA = null;
                break;
            default:
                break;
        }
    }

    private static final class LoadDataPermissionRequest implements GrantableRequest {

        /**
         * Weak, so a pending request does not keep the activity alive; grant and proceed do
         * nothing once it has been collected.
         */
        private final WeakReference<GalleryPic> weakTarget;

        private final Uri img;

        private LoadDataPermissionRequest(GalleryPic target, Uri img) {
            this.weakTarget = new WeakReference<>(target);
            this.img = img;
        }

        @Override
        public void grant() {
            GalleryPic target = weakTarget.get();
            if (target == null) return;
            target.loadData(img);
        }

        @Override
        public void proceed() {
            GalleryPic target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer returns through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_LOADDATA, REQUEST_LOADDATA);
        }

        @Override
        public void cancel() {

        }
    }
}
