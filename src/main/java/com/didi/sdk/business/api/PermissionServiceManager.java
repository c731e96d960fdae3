/*
 * Maps the driver's three states to permission scenes and checks them without prompting. Scenes
 * builds its fixed arrays once: offline needs the microphone, and online needs the microphone plus
 * fine location. Serving reuses that very online object. Both check methods reduce to
 * PermissionService.checkPermission over the scene's names and answer synchronously on the
 * caller's thread.
 */
package com.didi.sdk.business.api;

import android.Manifest;

/**
 * Checks the permissions of the driver's scenes: the microphone always (the trip recording), the
 * location as well while online or serving.
 */
public final class PermissionServiceManager {

    private static final PermissionServiceManager INSTANCE = new PermissionServiceManager();

    private final Scenes scenes = new Scenes();

    private PermissionServiceManager() {
    }

    public static PermissionServiceManager getInstance() {
        return INSTANCE;
    }

    public PermissionServiceProvider.SceneController getSceneController() {
        return scenes;
    }

    /**
     * Tells the callback whether the scene's permissions are all granted; the driver is not asked.
     */
    public void checkPermission(PermissionServiceProvider.PermissionScene scene, boolean fast,
                                PermissionServiceProvider.CheckCallback callback) {
        // Exactly one of onGranted or onDenied fires, before this method returns.
        if (checkPermissionQuietly(scene, fast)) {
            callback.onGranted(scene);
        } else {
            callback.onDenied(scene);
        }
    }

    public boolean checkPermissionQuietly(PermissionServiceProvider.PermissionScene scene, boolean fast) {
        return PermissionService.getInstance().checkPermission(scene.getPermissions(), false);
    }

    private static final class Scene implements PermissionServiceProvider.PermissionScene {

        private final String[] permissions;

        Scene(String... permissions) {
            this.permissions = permissions;
        }

        @Override
        public String[] getPermissions() {
            // This is the scene's own array, not a copy, so callers must treat it as read-only.
            return permissions;
        }
    }

    private static final class Scenes implements PermissionServiceProvider.SceneController {

        private final Scene offline = new Scene(Manifest.permission.RECORD_AUDIO);
        private final Scene online = new Scene(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION);
        /**
         * Serving shares the online instance, so servingScene() == onlineScene() holds and both
         * check the microphone plus fine location.
         */
        private final Scene serving = online;

        @Override
        public PermissionServiceProvider.PermissionScene offlineScene() {
            return offline;
        }

        @Override
        public PermissionServiceProvider.PermissionScene onlineScene() {
            return online;
        }

        @Override
        public PermissionServiceProvider.PermissionScene servingScene() {
            return serving;
        }

        /**
         * The caller names the scene with each check, so nothing here depends on the one applied.
         */
        @Override
        public void applyScene(PermissionServiceProvider.PermissionScene scene) {
        }
    }
}
