// Stand-in for an R8-merged class (R8 name r_2) with two roles:
// androidx.documentfile's DocumentFile over a document tree (g the Context, h the document Uri), worked through
// DocumentsContract; and androidx.biometric's BiometricManager (g the platform BiometricManager, h the Context).
package androidx.biometric;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;

public final class r_2 {
    public final Object g;
    public final Object h;

    r_2(Context context, Uri uri) {
        g = context;
        h = uri;
    }

    public r_2(q_2 injector) {
        g = Build.VERSION.SDK_INT >= 29 ? injector.a.getSystemService(BiometricManager.class) : null;
        h = injector.a;
    }

    // canAuthenticate for biometrics (below API 29 through the fingerprint manager)
    public int b() {
        if (g != null) {
            BiometricManager manager = (BiometricManager) g;
            return Build.VERSION.SDK_INT >= 30 ? manager.canAuthenticate(0xff) : manager.canAuthenticate();
        }
        FingerprintManager fingerprints = ((Context) h).getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) return 12;
        return fingerprints.hasEnrolledFingerprints() ? 0 : 11;
    }

    // DocumentFile.fromTreeUri
    public static r_2 C(Context context, Uri treeUri) {
        String id = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new r_2(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, id));
    }

    private ContentResolver resolver() {
        return ((Context) g).getContentResolver();
    }

    // The Bundle form (API 26+) is the one a DocumentsProvider serves directly.
    private Cursor query(Uri uri, String[] columns) {
        return Build.VERSION.SDK_INT >= 26 ? resolver().query(uri, columns, (Bundle) null, null)
                : resolver().query(uri, columns, null, null, null);
    }

    // findFile: the child with this display name, or null
    public r_2 z(String name) {
        Uri uri = (Uri) h;
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
        try (Cursor c = query(children, columns)) {
            while (c != null && c.moveToNext()) {
                if (name.equals(c.getString(1))) {
                    return new r_2((Context) g, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)));
                }
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        }
        return null;
    }

    // createDirectory
    public r_2 f(String name) {
        return h(DocumentsContract.Document.MIME_TYPE_DIR, name);
    }

    // createFile
    public r_2 h(String mimeType, String name) {
        try {
            Uri uri = DocumentsContract.createDocument(resolver(), (Uri) h, mimeType, name);
            return uri == null ? null : new r_2((Context) g, uri);
        } catch (Exception e) {
            return null;
        }
    }

    // exists
    public boolean y() {
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID};
        try (Cursor c = query((Uri) h, columns)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
