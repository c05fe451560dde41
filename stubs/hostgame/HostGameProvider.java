package hostgame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the store app's host-game content provider, which is not on this machine: getAuth
 * answers with a cursor whose extras carry the user it was given, or are empty when it has none (as a
 * new bundle, the way extras arrive from the host's process);
 * kill_<package> records the package that the host would kill.
 */
public final class HostGameProvider extends ContentProvider {
    public String uid;
    public String token;
    public String type;
    public String nick;
    public String killedPackage;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().startsWith("/kill_")) {
            killedPackage = uri.getPath().substring("/kill_".length());
            return null;
        }
        if (!"/getAuth".equals(uri.getPath())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[0]);
        Bundle extras = new Bundle();
        if (uid != null) {
            extras.putString("user_info_sdk_id", uid);
            extras.putString("user_info_sdk_token", token);
            extras.putString("user_info_sdk_type", type);
            extras.putString("user_info_sdk_nick", nick);
        }
        cursor.setExtras(extras);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
