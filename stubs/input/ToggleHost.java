// Stand-in for material's toggling end icon host (MultiClickListener kind 3).
package input;

public interface ToggleHost {
    void toggle();
}
