package app.clipboard;

/** A smart-action suggestion: its label, the text it acts on, and what runs when the user accepts it. */
public final class SmartAction {
    public final String label;
    public final String value;
    public final Runnable action;

    public SmartAction(String label, String value, Runnable action) {
        this.label = label;
        this.value = value;
        this.action = action;
    }
}
