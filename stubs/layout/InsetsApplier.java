// Stand-in for an androidx marker interface that PaddingInsetsListener implements; nothing calls a member of it.
package layout;

public interface InsetsApplier {}
