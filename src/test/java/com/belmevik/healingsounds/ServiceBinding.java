/*
 * Robolectric binder registered as the answer to bindService for MediaService. The service is
 * built, created and bound only on the first transaction or service() call, and every call after
 * that is forwarded to the IBinder its onBind returned. Its media session is also registered with
 * BridgedTransportControls, so controller commands reach the session's callback.
 */
package com.belmevik.healingsounds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.media.MediaBrowserServiceCompat;

import com.belmevik.healingsounds.services.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Lets a screen bind MediaService as the system would: the service is created when the first
 * call reaches it, after the screen has set up what the service reads at its start.
 */
public class ServiceBinding extends Binder {

    private ServiceController<MediaService> controller;
    private IBinder target;

    public static ServiceBinding install(Application app) {
        ServiceBinding binding = new ServiceBinding();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), binding);
        return binding;
    }

    public MediaService service() {
        target();
        return controller.get();
    }

    /**
     * Creates the service once and returns the cached binder on later calls. onBind gets the
     * browser-service action because MediaBrowserServiceCompat hands out its binder only for that
     * action.
     */
    private IBinder target() {
        if (target == null) {
            controller = Robolectric.buildService(MediaService.class).create();
            target = controller.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE));
            try {
                // mSession is a MediaSessionCompat; its platform MediaSession supplies the token
                // the shadow's map is keyed by.
                java.lang.reflect.Field session = MediaService.class.getDeclaredField("mSession");
                session.setAccessible(true);
                BridgedTransportControls.register((android.media.session.MediaSession)
                        ((android.support.v4.media.session.MediaSessionCompat) session.get(controller.get())).getMediaSession());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return target;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return target().transact(code, data, reply, flags);
    }
}
