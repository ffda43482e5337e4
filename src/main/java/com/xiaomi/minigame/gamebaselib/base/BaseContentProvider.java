/*
 * Makes the ContentProvider entry points final and forwards each one to an overridable content*
 * hook. Each hook has an empty default: 0 for delete/update and null elsewhere. Before getType,
 * insert, query and call, a provider can block until the application object exists and then until
 * its creation has finished, as chosen by the two abstract flags. Each wait gives up after about
 * 600 ms and the hook runs anyway, so hooks must cope with a partly initialised application.
 * delete and update never wait.
 */
package com.xiaomi.minigame.gamebaselib.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;

public abstract class BaseContentProvider extends ContentProvider {

    @Override
    public final int delete(@NonNull final Uri uri,
                            @Nullable final String selection,
                            @Nullable final String[] selectionArgs) {
        // Unlike insert, query, getType and call, this path does no waiting before the hook runs.
        return contentDelete(uri, selection, selectionArgs);
    }

    /**
     * The default reports 0 affected rows. Subclasses override this to support deletion.
     */
    public int contentDelete(@NonNull Uri uri,
                             @Nullable String selection,
                             @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public final String getType(@NonNull final Uri uri) {
        // The two waits run in order: first for the application instance, then for creation to
        // finish. If both flags are set, the worst case is roughly 1.2 s.
        if (shouldWaitApplicationCreate()) {
            waitForApplicationCreate();
        }
        if (shouldWaitApplicationCreateFinished()) {
            waitForApplicationCreateFinished();
        }
        return getContentType(uri);
    }

    @Nullable
    public String getContentType(@NonNull final Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        if (shouldWaitApplicationCreate()) {
            waitForApplicationCreate();
        }
        if (shouldWaitApplicationCreateFinished()) {
            waitForApplicationCreateFinished();
        }
        return contentInsert(uri, values);
    }

    @Nullable
    public Uri contentInsert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull final Uri uri,
                              @Nullable final String[] projection,
                              @Nullable final String selection,
                              @Nullable final String[] selectionArgs,
                              @Nullable final String sortOrder) {
        if (shouldWaitApplicationCreate()) {
            waitForApplicationCreate();
        }
        if (shouldWaitApplicationCreateFinished()) {
            waitForApplicationCreateFinished();
        }
        return contentQuery(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    public Cursor contentQuery(@NonNull final Uri uri,
                               @Nullable final String[] projection,
                               @Nullable final String selection,
                               @Nullable final String[] selectionArgs,
                               @Nullable final String sortOrder) {
        return null;
    }

    @Override
    public final int update(@NonNull final Uri uri,
                            @Nullable final ContentValues values,
                            @Nullable final String selection,
                            @Nullable final String[] selectionArgs) {
        return contentUpdate(uri, values, selection, selectionArgs);
    }

    public int contentUpdate(@NonNull Uri uri,
                             @Nullable ContentValues values,
                             @Nullable String selection,
                             @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public final Bundle call(@NonNull final String authority,
                             @NonNull final String method,
                             @Nullable final String arg,
                             @Nullable final Bundle extras) {
        if (shouldWaitApplicationCreate()) {
            waitForApplicationCreate();
        }
        if (shouldWaitApplicationCreateFinished()) {
            waitForApplicationCreateFinished();
        }
        return contentCall(authority, method, arg, extras);
    }

    /**
     * This overload forwards to the three-argument hook without the authority. A subclass that
     * overrides only contentCall(method, arg, extras) therefore serves both call forms.
     */
    @Nullable
    public Bundle contentCall(@NonNull final String authority,
                              @NonNull final String method,
                              @Nullable final String arg,
                              @Nullable final Bundle extras) {
        return contentCall(method, arg, extras);
    }

    /**
     * Unlike the other entry points this one is not final. A subclass override replaces the wait
     * logic along with the delegation.
     */
    @Nullable
    @Override
    public Bundle call(@NonNull final String method,
                       @Nullable final String arg,
                       @Nullable final Bundle extras) {
        if (shouldWaitApplicationCreate()) {
            waitForApplicationCreate();
        }
        if (shouldWaitApplicationCreateFinished()) {
            waitForApplicationCreateFinished();
        }
        return contentCall(method, arg, extras);
    }

    @Nullable
    public Bundle contentCall(@NonNull final String method,
                              @Nullable final String arg,
                              @Nullable final Bundle extras) {
        return null;
    }

    /**
     * True once ApplicationGame holds a non-null Application.
     */
    private boolean checkApplicationCreate() {
        return ApplicationGame.getInstance().getApplication() != null;
    }

    private boolean checkApplicationCreateFinished() {
        return ApplicationGame.getInstance().isApplicationCreateFinished();
    }

    /**
     * Polls up to 30 times with 20 ms sleeps, about 600 ms at most, then returns silently whether
     * or not the check passed. An interrupt cuts short only the current sleep, and polling
     * continues.
     */
    public void waitForApplicationCreate() {
        for (int i = 0; i < 30; i++) {
            if (checkApplicationCreate()) {
                break;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Has the same 30 × 20 ms budget, counted separately from waitForApplicationCreate.
     */
    public void waitForApplicationCreateFinished() {
        for (int i = 0; i < 30; i++) {
            if (checkApplicationCreateFinished()) {
                break;
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Read on every getType, insert, query and call, so a subclass can decide per call whether
     * blocking is needed.
     */
    public abstract boolean shouldWaitApplicationCreate();

    public abstract boolean shouldWaitApplicationCreateFinished();
}
