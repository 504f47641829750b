// Stand-in for androidx.documentfile's DocumentFile over a document tree, worked through DocumentsContract. The
// library itself queries in the selection form, which Robolectric hands unchanged to a DocumentsProvider, and
// a DocumentsProvider refuses that form.
package androidx.documentfile.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Log;

public final class DocumentFile {
    private final Context context;
    private final Uri uri;

    private DocumentFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        String id = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, id));
    }

    public Uri getUri() {
        return uri;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    // The Bundle form (API 26+) is the one a DocumentsProvider serves directly.
    private Cursor query(Uri uri, String[] columns) {
        return Build.VERSION.SDK_INT >= 26 ? resolver().query(uri, columns, (Bundle) null, null)
                : resolver().query(uri, columns, null, null, null);
    }

    // The child with this display name, or null
    public DocumentFile findFile(String name) {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
        // One query reads each child's ID and display name together, while the library lists the
        // children first and then queries each one's name separately; either way the first child
        // with a matching name is returned.
        try (Cursor c = query(children, columns)) {
            while (c != null && c.moveToNext()) {
                if (name.equals(c.getString(1))) {
                    return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0)));
                }
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        }
        return null;
    }

    public DocumentFile createDirectory(String name) {
        return createFile(DocumentsContract.Document.MIME_TYPE_DIR, name);
    }

    public DocumentFile createFile(String mimeType, String name) {
        try {
            Uri created = DocumentsContract.createDocument(resolver(), uri, mimeType, name);
            return created == null ? null : new DocumentFile(context, created);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean exists() {
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID};
        try (Cursor c = query(uri, columns)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
