/*
 * Supplies filter cursors for the search list from tableCCPPro, optionally limited to rows with
 * Favorite = 1. A null or empty constraint returns all qualifying rows, newest DateTime first.
 * Otherwise the constraint is trimmed and lowercased, only rows whose lowercased Message contains
 * it are returned, and matches at the start rank ahead of other matches, then DateTime descending.
 */
package app.clipboard;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.zenmeria.clipboardcopypasterpro.SearchActivity;

public final class SearchQueryProvider implements FilterQueryProvider {
    public final SearchActivity activity;
    public final boolean favoritesOnly;

    public SearchQueryProvider(SearchActivity activity, boolean favoritesOnly) {
        this.activity = activity;
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        SearchActivity act = activity;
        boolean fav = favoritesOnly;
        // If no constraint (null or empty), return all items.
        if (constraint == null || constraint.length() == 0) {
            if (!fav) {
                return act.database.rawQuery(
                        "SELECT * FROM tableCCPPro ORDER BY DateTime DESC", null);
            } else {
                return act.database.rawQuery(
                        "SELECT * FROM tableCCPPro WHERE Favorite = 1 ORDER BY DateTime DESC", null);
            }
        }

        // Trim, lowercase and prepare search pattern with wildcards
        String query = constraint.toString().trim().toLowerCase();
        String startsWithPattern = query + "%";
        String containsPattern = "%" + query + "%";

        // Custom sorting: items starting with the query first, then contains, then others
        String orderBy = " ORDER BY CASE " +
                "WHEN LOWER(Message) LIKE ? THEN 0 " +  // Starts with the term
                "WHEN LOWER(Message) LIKE ? THEN 1 " +  // Contains the term
                "ELSE 2 END, DateTime DESC";

        if (!fav) {
            String sql = "SELECT * FROM tableCCPPro WHERE LOWER(Message) LIKE ?" + orderBy;
            // Placeholders bind in order: the WHERE clause takes the contains pattern, then the
            // two CASE tests take the starts-with and contains patterns.
            return act.database.rawQuery(sql, new String[]{containsPattern, startsWithPattern, containsPattern});
        } else {
            String sql = "SELECT * FROM tableCCPPro WHERE Favorite = 1 AND LOWER(Message) LIKE ?" + orderBy;
            return act.database.rawQuery(sql, new String[]{containsPattern, startsWithPattern, containsPattern});
        }
    }
}
