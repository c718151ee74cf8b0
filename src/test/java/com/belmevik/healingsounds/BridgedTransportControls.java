/*
 * Robolectric shadow of the platform TransportControls that sends each play, pause, stop, seek and
 * custom-action call to the callback of the MediaSession whose token matches the controller's. A
 * session must be passed to register before its controller's commands can reach it.
 */
package com.belmevik.healingsounds;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's media sessions drop the commands of a controller. This shadow hands them to the
 * callback of the session the controller was made for, as the system's session service does.
 */
@Implements(MediaController.TransportControls.class)
public class BridgedTransportControls {

    private static final Map<MediaSession.Token, MediaSession> sessions = new HashMap<>();

    @RealObject
    private MediaController.TransportControls realControls;

    public static void register(MediaSession session) {
        sessions.put(session.getSessionToken(), session);
    }

    /**
     * Reaches the enclosing MediaController through the field this$0 and looks up the session
     * registered for its token. It then reads mCallback twice: the session holds a handler whose
     * own mCallback is the app's MediaSession.Callback. An unregistered token gives a null
     * session, and field then throws a NullPointerException.
     */
    private MediaSession.Callback callback() {
        try {
            Field outer = realControls.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            MediaSession session = sessions.get(((MediaController) outer.get(realControls)).getSessionToken());
            Object handler = field(session, "mCallback");
            return (MediaSession.Callback) field(handler, "mCallback");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds only fields declared on the object's exact class, so an inherited field is not found.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Implementation
    protected void play() {
        callback().onPlay();
    }

    @Implementation
    protected void pause() {
        callback().onPause();
    }

    @Implementation
    protected void stop() {
        callback().onStop();
    }

    @Implementation
    protected void seekTo(long position) {
        callback().onSeekTo(position);
    }

    @Implementation
    protected void sendCustomAction(String action, Bundle args) {
        callback().onCustomAction(action, args);
    }
}
